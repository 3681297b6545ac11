/*
 * Opens the share sheet for the activity's saved image once the save progress dialog closes, so
 * Share can run after a save that had to happen first.
 */
package bos.consoar.photoeditor.ui;

import android.content.DialogInterface;

import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.support.util.ShareUtils;

class ShareOnDismissListener implements DialogInterface.OnDismissListener {

    final DoodleImageActivity activity;

    ShareOnDismissListener(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // savedPath is read at dismissal time, after SaveImageTask has written it.
        ShareUtils.shareImage(activity, activity.getTitle().toString(), activity.getResources().getString(R.string.share),
                activity.getString(R.string.share_from_photoeditor), activity.savedPath);
    }
}
