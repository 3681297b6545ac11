package bos.consoar.photoeditor.ui;

import android.view.View;

import com.alnero.overlay.widget.ShowcaseListener;
import com.alnero.overlay.widget.ShowcaseView;

class ImageLoadCallback implements ShowcaseListener {
    final DoodleImageActivity activity;

    ImageLoadCallback(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(ShowcaseView source) {
    }

    @Override
    public void onDismiss(ShowcaseView source) {
        // Starts LoadImageTask with no arguments, then shows the doodle view; onShow and onSkip do nothing.
        activity.new LoadImageTask().execute();
        activity.doodleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSkip(ShowcaseView source) {
    }
}
