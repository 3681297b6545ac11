/*
 * Button callback for a MaterialDialog. Pressing the button it is attached to finishes the doodle
 * activity, whichever dialog or action fired it, since both arguments are ignored.
 */
package bos.consoar.photoeditor.ui;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class LeaveWithoutSavingCallback implements MaterialDialog.SingleButtonCallback {
    final DoodleImageActivity activity;

    LeaveWithoutSavingCallback(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // Closes the whole activity, not just the dialog.
        activity.finish();
    }
}
