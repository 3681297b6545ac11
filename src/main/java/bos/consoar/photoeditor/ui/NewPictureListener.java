/*
 * Click handler that starts a fresh CreateBlankImageTask, an inner class of the picture-choice
 * activity, created against that activity so the task can reach its state.
 */
package bos.consoar.photoeditor.ui;

import android.view.View;

class NewPictureListener implements View.OnClickListener {

    final ChoicePictureActivity activity;

    NewPictureListener(ChoicePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each click starts a new CreateBlankImageTask bound to the activity.
        activity.new CreateBlankImageTask().execute();
    }
}
