/*
 * Tapping the shape button opens a list dialog filled from the paint_type_values array. The chosen
 * index goes to PaintTypeSelectListener, which reaches the activity through this listener's
 * activity field.
 */
package bos.consoar.photoeditor.ui;

import android.view.View;

import bos.consoar.photoeditor.soft.R;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 分类点击
 */
class PaintTypeClickListener implements View.OnClickListener {
    final DoodleImageActivity activity;

    PaintTypeClickListener(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new MaterialDialog.Builder(activity)
                .items(R.array.paint_type_values)
                .itemsCallback(new PaintTypeSelectListener(this))
                .show();
    }
}
