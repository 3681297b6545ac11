/*
 * Handles the editor action on the hex field. It parses the typed text with ColorUtils, stores the
 * result as both paint and last color, then moves the four channel bars and repaints the preview
 * swatch to match.
 */
package bos.consoar.photoeditor.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import bos.consoar.photoeditor.support.util.ColorUtils;

class HexColorEditorListener implements TextView.OnEditorActionListener {
    final DoodleImageActivity activity;
    final SeekBar alphaBar;
    final SeekBar redBar;
    final SeekBar greenBar;
    final SeekBar blueBar;
    final View colorPreview;

    /**
     * The parameters come in red, green, blue, alpha, preview order, unlike the field order, so
     * callers must pass the bars in exactly this sequence.
     */
    HexColorEditorListener(DoodleImageActivity activity, SeekBar red, SeekBar green, SeekBar blue, SeekBar alpha, View preview) {
        this.activity = activity;
        this.redBar = red;
        this.greenBar = green;
        this.blueBar = blue;
        this.alphaBar = alpha;
        this.colorPreview = preview;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int color = ColorUtils.parseColor(v.getText().toString());
        activity.paintColor = color;
        activity.lastColor = color;
        // SeekBar.setProgress notifies any change listener on the bar with fromUser false whenever
        // the value changes. The hex text may therefore be rewritten while these four calls run.
        redBar.setProgress(Color.red(activity.paintColor));
        greenBar.setProgress(Color.green(activity.paintColor));
        blueBar.setProgress(Color.blue(activity.paintColor));
        alphaBar.setProgress(Color.alpha(activity.paintColor));
        colorPreview.setBackgroundColor(activity.paintColor);
        // Returning false leaves the action unconsumed, so the framework's default handling for it
        // still runs.
        return false;
    }
}
