/*
 * Turns the size slider's dp value into a pixel stroke width and applies it to both the doodle
 * surface and the size preview.
 */
package bos.consoar.photoeditor.ui;

import android.widget.LinearLayout;

import bos.consoar.photoeditor.support.util.DensityUtils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class SizeChangeListener implements DiscreteSeekBar.OnProgressChangeListener {

    final DoodleImageActivity activity;

    SizeChangeListener(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // For example, a value of 4 on a display with density 2.0 gives about 8 px, and the
        // preview becomes a 16 by 16 px square.
        activity.paintSize = DensityUtils.dpToPx(activity, value);
        activity.doodleView.setSize(activity.paintSize);
        activity.sizePicker.setLayoutParams(new LinearLayout.LayoutParams(activity.paintSize * 2, activity.paintSize * 2));
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
