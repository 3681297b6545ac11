/*
 * Click handler that forwards a click on the custom color control to the doodle activity, which
 * then shows its color dialog.
 */
package bos.consoar.photoeditor.ui;

import android.view.View;

/**
 * 自定义颜色
 *
 */
class CustomColorClickListener implements View.OnClickListener {
    final DoodleImageActivity activity;

    CustomColorClickListener(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only opens the dialog; the paint color is not changed here.
        activity.showCustomColorDialog();
    }
}
