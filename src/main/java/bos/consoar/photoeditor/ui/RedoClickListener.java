/*
 * Redo button handler: it asks the doodle view to redo and shows a short toast when the view
 * reports false.
 */
package bos.consoar.photoeditor.ui;

import android.view.View;
import android.widget.Toast;

import bos.consoar.photoeditor.soft.R;

/**
 * 重做
 *
 */
class RedoClickListener implements View.OnClickListener {
    final DoodleImageActivity activity;

    RedoClickListener(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A true result gives no feedback here; only a false result shows the no_op_rodo message.
        if (!activity.doodleView.redo()) {
            Toast.makeText(activity, activity.getString(R.string.no_op_rodo), Toast.LENGTH_SHORT).show();
        }
    }
}
