/*
 * On click, sends an ACTION_PICK intent for any image subtype and starts it for a result. The
 * activity's gallery request code is passed, so onActivityResult can tell this reply apart from
 * others.
 */
package bos.consoar.photoeditor.ui;

import android.content.Intent;
import android.view.View;

/**
 * Asks the gallery for a picture; ChoicePictureActivity opens it when the result comes back
 * under requestGallery.
 */
class GalleryListener implements View.OnClickListener {

    final ChoicePictureActivity activity;

    GalleryListener(ChoicePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, activity.requestGallery);
    }
}
