/*
 * Takes its background from the theme's selectableItemBackground, through the same helper as
 * FlatImageButton, in place of the framed button background.
 */
package bos.consoar.photoeditor.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A text button of the editor's bottom bar: no raised frame, only the touch highlight.
 */
public class FlatButton extends Button {

    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(FlatImageButton.touchHighlight(context));
    }
}
