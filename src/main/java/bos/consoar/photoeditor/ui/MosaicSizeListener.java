package bos.consoar.photoeditor.ui;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * 马赛克大小滑动
 *
 */
class MosaicSizeListener implements DiscreteSeekBar.OnProgressChangeListener {
    /**
     * Keeps the latest slider value; the doodle view only receives it in onStopTrackingTouch, not on every progress
     * change.
     */
    final DoodleImageActivity activity;
    int mosaicSize;

    MosaicSizeListener(DoodleImageActivity activity) {
        this.activity = activity;
        mosaicSize = this.activity.doodleView.getMosaicSize();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        mosaicSize = progress;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        activity.doodleView.setMosaicSize(mosaicSize);
    }
}
