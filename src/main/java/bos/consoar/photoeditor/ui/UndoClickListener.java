/*
 * Undo button handler: it asks the doodle view to undo and shows a short toast when the view
 * reports false.
 */
package bos.consoar.photoeditor.ui;

import android.view.View;
import android.widget.Toast;

import bos.consoar.photoeditor.soft.R;

/**
 * 撤消
 *
 */
class UndoClickListener implements View.OnClickListener {
    final DoodleImageActivity activity;

    UndoClickListener(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A true result gives no feedback here; only a false result shows the no_op_undo message.
        if (!activity.doodleView.undo()) {
            Toast.makeText(activity, activity.getString(R.string.no_op_undo), Toast.LENGTH_SHORT).show();
        }
    }
}
