/*
 * Starts a camera capture that writes its picture to the activity's temp image path, creating that
 * path's parent directories first when the file doesn't exist yet; the result returns under
 * requestCamera.
 */
package bos.consoar.photoeditor.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import bos.consoar.photoeditor.support.util.ImageUtils;

import java.io.File;

class TakePhotoListener implements View.OnClickListener {

    final ChoicePictureActivity activity;

    TakePhotoListener(ChoicePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(ImageUtils.getTempImagePath(activity));
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        // The camera app writes the full image to this file URI rather than returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, activity.requestCamera);
    }
}
