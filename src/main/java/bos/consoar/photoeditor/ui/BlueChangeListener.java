/*
 * Keeps the activity's blue channel in step with a seek bar. Each progress change is stored in the
 * shared blueValue field, then the hex text and preview are redrawn from all four shared channel
 * fields.
 */
package bos.consoar.photoeditor.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

class BlueChangeListener implements SeekBar.OnSeekBarChangeListener {
    final DoodleImageActivity activity;
    final EditText hexText;
    final View colorPreview;

    BlueChangeListener(DoodleImageActivity activity, EditText hexText, View colorPreview) {
        this.activity = activity;
        this.hexText = hexText;
        this.colorPreview = colorPreview;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The shared field is what ColorConfirmCallback later packs into the paint color.
        activity.blueValue = progress;
        // The text is rebuilt from every field, not just this progress, so it always shows the
        // full ARGB value; for example alpha 128, red 0, green 64 and blue 255 gives 800040ff.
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
