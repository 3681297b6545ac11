package bos.consoar.photoeditor.ui;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * 字体大小
 *
 */
class FontSizeListener implements DiscreteSeekBar.OnProgressChangeListener {
    /**
     * Starts from the view's font size and applies the latest slider value only in onStopTrackingTouch, so
     * intermediate values never reach the view.
     */
    final DoodleImageActivity activity;
    int fontSize;

    FontSizeListener(DoodleImageActivity activity) {
        this.activity = activity;
        fontSize = this.activity.doodleView.getFontSize();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        fontSize = progress;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        activity.doodleView.setFontSize(fontSize);
    }
}
