/*
 * Opens the crop screen for the current drawing. The un-rendered display bitmap is parked on the
 * application singleton, while the intent carries only a mode string, and the result comes back
 * under request code 1.
 */
package bos.consoar.photoeditor.ui;

import android.content.Intent;
import android.view.View;

import bos.consoar.photoeditor.AppApplication;
import bos.consoar.photoeditor.ui.activity.CropImageActivity;

/**
 * 点击剪切按钮
 *
 */
class CropImageClickListener implements View.OnClickListener {
    final DoodleImageActivity activity;

    CropImageClickListener(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, CropImageActivity.class);
        i.putExtra("mode", "cropDisplayBitmap");
        // This must run before startActivityForResult so the bitmap is already stored when the
        // crop screen starts.
        AppApplication.getInstance().setBitmap(activity.doodleView.getDisplayBitmapWithOutRender());
        activity.startActivityForResult(i, 1);
    }
}
