package bos.consoar.photoeditor.ui;

import android.view.View;

class ImageLoadCallback implements com.a.a.a.h {
    final DoodleImageActivity activity;

    ImageLoadCallback(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.a.n source) {
    }

    @Override
    public void b(com.a.a.a.n source) {
        // Starts SaveImageTask with no arguments, then shows the doodle view; a and c do nothing.
        activity.new SaveImageTask().execute(new String[0]);
        activity.doodleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void c(com.a.a.a.n source) {
    }
}
