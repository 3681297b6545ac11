/*
 * Click listener that closes the SettingsActivity it was built with, whatever view was clicked.
 */
package bos.consoar.photoeditor.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    FinishClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
