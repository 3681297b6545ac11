/*
 * Replaces the icon button's background with the theme's touch highlight; the static helper also
 * serves FlatButton.
 */
package bos.consoar.photoeditor.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An icon button of the editor's bottom bar: no raised frame, only the touch highlight.
 */
public class FlatImageButton extends ImageButton {

    public FlatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(touchHighlight(context));
    }

    static Drawable touchHighlight(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        // Null when the theme defines no such drawable, which leaves the button without a
        // background.
        Drawable highlight = attributes.getDrawable(0);
        // The typed array is recycled once it has been read; the drawable stays usable.
        attributes.recycle();
        return highlight;
    }
}
