/*
 * Keeps the activity's green channel in step with a seek bar. Each progress change stores
 * greenValue on the activity, then refreshes the hex text and preview swatch from all four shared
 * channel fields.
 */
package bos.consoar.photoeditor.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

class GreenChangeListener implements SeekBar.OnSeekBarChangeListener {
    final DoodleImageActivity activity;
    final EditText hexText;
    final View colorPreview;

    GreenChangeListener(DoodleImageActivity activity, EditText hexText, View colorPreview) {
        this.activity = activity;
        this.hexText = hexText;
        this.colorPreview = colorPreview;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value is shared so that ColorConfirmCallback can build the final color from it.
        activity.greenValue = progress;
        // The channels are written in alpha, red, green, blue order as two hex digits each; for
        // example alpha 255, red 0, green 200 and blue 10 gives ff00c80a.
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
