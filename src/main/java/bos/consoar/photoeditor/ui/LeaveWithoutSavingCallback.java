package bos.consoar.photoeditor.ui;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class NegativeClickCallback implements MaterialDialog.SingleButtonCallback {
    final DoodleImageActivity activity;

    NegativeClickCallback(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // Closes the whole activity, not just the dialog.
        activity.finish();
    }
}
