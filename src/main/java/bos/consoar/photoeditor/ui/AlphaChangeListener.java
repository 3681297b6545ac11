/*
 * Keeps the activity's alpha channel in step with a seek bar. Each progress change is written to
 * the shared activity field, and the hex box and preview swatch are then rebuilt from all four
 * channel fields. The red, green and blue listeners must keep their own fields current.
 */
package bos.consoar.photoeditor.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

class AlphaChangeListener implements SeekBar.OnSeekBarChangeListener {
    final DoodleImageActivity activity;
    final EditText hexText;
    final View colorPreview;

    AlphaChangeListener(DoodleImageActivity activity, EditText hexText, View colorPreview) {
        this.activity = activity;
        this.hexText = hexText;
        this.colorPreview = colorPreview;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stored on the activity rather than locally because the other channel listeners and
        // ColorConfirmCallback all read alphaValue.
        activity.alphaValue = progress;
        // Each channel is padded to two lowercase hex digits with alpha first, so alpha 255, red
        // 16, green 0, blue 171 gives ff1000ab.
        hexText.setText(String.format("%02x%02x%02x%02x", activity.alphaValue, activity.redValue, activity.greenValue, activity.blueValue));
        colorPreview.setBackgroundColor(Color.argb(activity.alphaValue, activity.redValue, activity.greenValue, activity.blueValue));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
