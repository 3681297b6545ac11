/*
 * Bridges a discrete slider to the doodle view's blur range. The constructor seeds the value from
 * the view, each progress change updates only the local copy, and releasing the slider pushes that
 * copy to the view.
 */
package bos.consoar.photoeditor.ui;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class BlurRangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    /**
     * Keeps the latest slider value; setBlurRange is only called in onStopTrackingTouch, not on every progress
     * change.
     */
    final DoodleImageActivity activity;
    int blurRange;

    BlurRangeListener(DoodleImageActivity activity) {
        this.activity = activity;
        // Because doodleView is read here, it must already exist when this listener is built.
        // Seeding from the view means a touch that ends without any progress change just
        // re-applies the current range.
        blurRange = this.activity.doodleView.getBlurRange();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        blurRange = progress;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        activity.doodleView.setBlurRange(blurRange);
    }
}
