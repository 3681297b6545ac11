/*
 * Click handler that copies the current paint color into selectedColor and then opens the color
 * dialog through the activity.
 */
package bos.consoar.photoeditor.ui;

import android.view.View;

/**
 * 使用颜色
 *
 */
class ApplyColorClickListener implements View.OnClickListener {
    final DoodleImageActivity activity;

    ApplyColorClickListener(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedColor = activity.paintColor;
        activity.showColorDialog();
    }
}
