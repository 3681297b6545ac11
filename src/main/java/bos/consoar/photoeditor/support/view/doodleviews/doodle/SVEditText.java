/*
 * Makes an edit field with a transparent background that starts GONE, so it neither shows nor
 * takes any layout space until some caller makes it visible.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

/**
 * The text field of the text tool: the doodle view places it where the user tapped, and what is
 * typed becomes a text shape. Hidden until then.
 */
public class SVEditText extends EditText {

    public SVEditText(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setVisibility(View.GONE);
    }
}
