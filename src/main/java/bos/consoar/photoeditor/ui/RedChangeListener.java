package bos.consoar.photoeditor.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

class RedChangeListener implements SeekBar.OnSeekBarChangeListener {
    final DoodleImageActivity activity;
    final EditText hexText;
    final View colorPreview;

    RedChangeListener(DoodleImageActivity activity, EditText hexText, View colorPreview) {
        this.activity = activity;
        this.hexText = hexText;
        this.colorPreview = colorPreview;
    }

    /**
     * fromUser is ignored, so the hex text and preview follow programmatic bar changes too.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.redValue = progress;
        // Alpha comes first, two lowercase hex digits per channel: alpha 255, red 16, green 0,
        // blue 128 gives "ff100080".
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
