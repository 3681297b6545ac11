/*
 * Applies the tool picked in the paint type dialog. It records the index as the activity's tool
 * type and first makes the color and width rows visible. Each index then sets the doodle view's
 * paint type and the shape button icon, and shows or hides rows for that tool. Indices 0 to 9 map
 * to Path, Line, Rect, Circle, FilledRect, FilledCircle, Mosaic, Blur, Font and Arrow, and any
 * other index falls back to Path. Every layout field is null-checked, so any of these rows may be
 * absent.
 */
package bos.consoar.photoeditor.ui;

import android.view.View;
import android.widget.LinearLayout;

import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.support.view.doodleviews.DoodleSurfaceView;
import com.afollestad.materialdialogs.MaterialDialog;

class PaintTypeSelectListener implements MaterialDialog.ListCallback {
    final PaintTypeClickListener parent;

    PaintTypeSelectListener(PaintTypeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // This is the zero-based row of the dialog list, stored unchanged.
        parent.activity.toolType = which;
        // The color and width rows are reset to visible before the switch, so rows hidden by an
        // earlier choice come back; the cases below then hide the ones their tool does not use.
        if (parent.activity.colorLayout != null)
            parent.activity.colorLayout.setVisibility(LinearLayout.VISIBLE);
        if (parent.activity.widthLayout != null)
            parent.activity.widthLayout.setVisibility(LinearLayout.VISIBLE);
        switch (which) {
            // Although default is written first, every case label is still matched before it, so
            // only indices outside 0 to 9 land here and get the same Path setup as 0.
            default:
                parent.activity.doodleView.setType(DoodleSurfaceView.PaintType.Path);
                parent.activity.shapePicker.setImageResource(R.drawable.doodle_path_white_24dp);
                break;
            // Path, Line, Rect and Circle change only the paint type and icon, keeping both the
            // color and width rows visible.
            case 0:
                parent.activity.doodleView.setType(DoodleSurfaceView.PaintType.Path);
                parent.activity.shapePicker.setImageResource(R.drawable.doodle_path_white_24dp);
                break;
            case 1:
                parent.activity.doodleView.setType(DoodleSurfaceView.PaintType.Line);
                parent.activity.shapePicker.setImageResource(R.drawable.doodle_line_white_24dp);
                break;
            case 2:
                parent.activity.doodleView.setType(DoodleSurfaceView.PaintType.Rect);
                parent.activity.shapePicker.setImageResource(R.drawable.doodle_rect_white_24dp);
                break;
            case 3:
                parent.activity.doodleView.setType(DoodleSurfaceView.PaintType.Circle);
                parent.activity.shapePicker.setImageResource(R.drawable.doodle_cricle_white_24dp);
                break;
            case 4:
                parent.activity.doodleView.setType(DoodleSurfaceView.PaintType.FilledRect);
                parent.activity.shapePicker.setImageResource(R.drawable.doodle_fillrect_white_24dp);
                // A filled rectangle hides only the width row; the color row stays visible.
                if (parent.activity.widthLayout != null)
                    parent.activity.widthLayout.setVisibility(LinearLayout.GONE);
                break;
            case 5:
                parent.activity.doodleView.setType(DoodleSurfaceView.PaintType.FilledCircle);
                parent.activity.shapePicker.setImageResource(R.drawable.doodle_fillcircle_white_24dp);
                if (parent.activity.widthLayout != null)
                    parent.activity.widthLayout.setVisibility(LinearLayout.GONE);
                break;
            case 6:
                parent.activity.doodleView.setType(DoodleSurfaceView.PaintType.Mosaic);
                parent.activity.shapePicker.setImageResource(R.drawable.doodle_mosaic_white_24dp);
                // Mosaic shows its own size row and hides both the color and width rows. For
                // example, picking index 6 leaves colorLayout and widthLayout GONE and
                // mosaicLayout VISIBLE.
                if (parent.activity.mosaicLayout != null)
                    parent.activity.mosaicLayout.setVisibility(View.VISIBLE);
                if (parent.activity.colorLayout != null)
                    parent.activity.colorLayout.setVisibility(LinearLayout.GONE);
                if (parent.activity.widthLayout != null)
                    parent.activity.widthLayout.setVisibility(LinearLayout.GONE);
                break;
            case 7:
                parent.activity.doodleView.setType(DoodleSurfaceView.PaintType.Blur);
                parent.activity.shapePicker.setImageResource(R.drawable.doodle_blur_white_24dp);
                // Blur follows the mosaic pattern: its range row is shown, and the color and width
                // rows are hidden.
                if (parent.activity.blurLayout != null)
                    parent.activity.blurLayout.setVisibility(View.VISIBLE);
                if (parent.activity.colorLayout != null)
                    parent.activity.colorLayout.setVisibility(LinearLayout.GONE);
                if (parent.activity.widthLayout != null)
                    parent.activity.widthLayout.setVisibility(LinearLayout.GONE);
                break;
            case 8:
                // Font shows its own row and hides the width row, while the color row stays
                // visible.
                if (parent.activity.fontLayout != null)
                    parent.activity.fontLayout.setVisibility(View.VISIBLE);
                if (parent.activity.widthLayout != null)
                    parent.activity.widthLayout.setVisibility(LinearLayout.GONE);

                parent.activity.doodleView.setType(DoodleSurfaceView.PaintType.Font);
                parent.activity.shapePicker.setImageResource(R.drawable.doodle_font_white_24dp);
                break;
            case 9:
                // Arrow only hides the width row, so the color row stays.
                if (parent.activity.widthLayout != null)
                    parent.activity.widthLayout.setVisibility(LinearLayout.GONE);
                parent.activity.doodleView.setType(DoodleSurfaceView.PaintType.Arrow);
                parent.activity.shapePicker.setImageResource(R.drawable.doodle_arrow_white_24dp);
                break;
        }
    }
}
