/*
 * Runs on confirming the custom color dialog. It packs the four shared channel fields into one
 * color and makes it the paint, last and selected color. It then shows that color on the custom
 * color view and hands it to the doodle view.
 */
package bos.consoar.photoeditor.ui;

import android.graphics.Color;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 自定义颜色对话框，确定后
 *
 */
class ColorConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final DoodleImageActivity activity;

    ColorConfirmCallback(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // Color.argb takes alpha first; alpha 255, red 255, green 0 and blue 0 gives opaque red,
        // 0xFFFF0000.
        activity.paintColor = Color.argb(activity.alphaValue, activity.redValue, activity.greenValue, activity.blueValue);
        activity.lastColor = activity.paintColor;
        activity.selectedColor = activity.paintColor;
        DoodleImageActivity.applyColorToView(activity.customColorView, activity.paintColor);
        activity.doodleView.setColor(activity.paintColor);
    }
}
