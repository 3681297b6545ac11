/*
 * A tap on a color in the list makes that color the paint color on the activity, doodle view and
 * size picker, then closes the color dialog. Unlike the custom dialog, it leaves lastColor and
 * selectedColor as they were.
 */
package bos.consoar.photoeditor.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 颜色列表Item
 *
 */
class ColorItemClickListener implements AdapterView.OnItemClickListener {
    final DoodleImageActivity activity;

    ColorItemClickListener(DoodleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the adapter index, so the list rows must match the
        // adapter's order.
        int color = activity.colorAdapter.getColor(position);
        activity.paintColor = color;
        activity.doodleView.setColor(color);
        activity.sizePicker.setColor(color);
        activity.colorDialog.dismiss();
    }
}
