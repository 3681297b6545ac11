/*
 * Robolectric tests of the editor's two pickers on a 200 by 150 white picture. The first picker is
 * the tool list; the second is the paint dialog, with colour swatches, width, mosaic, blur and
 * font sliders, and a nested custom colour picker. Each test opens a dialog by clicking its
 * toolbar button and acts on the dialog's views. It then checks either the activity's state or
 * what a drag leaves on the shown picture. Helpers take the newest shown dialog, so a dialog must
 * be dismissed before the next one opens in the same test.
 */
package bos.consoar.photoeditor.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.support.util.DensityUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {

    private DoodleImageActivity activity;

    @Before
    public void openWhitePicture() throws Exception {
        activity = TestSupport.startEditor(TestSupport.picture("white.png", 200, 150, Color.WHITE, Bitmap.CompressFormat.PNG));
    }

    private MaterialDialog open(int button) {
        activity.findViewById(button).performClick();
        TestSupport.settle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void pickTool(int index) {
        MaterialDialog tools = open(R.id.shape_picker);
        // The list must hold all ten tools, since indices 6 to 8 are picked below.
        assertEquals(10, tools.getItems().size());
        // Scrolling first lays the row out, because findViewHolderForAdapterPosition returns null
        // for a position that is not laid out.
        tools.getRecyclerView().scrollToPosition(index);
        TestSupport.settle();
        tools.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
        TestSupport.settle();
    }

    /** A finger down on the bar at fraction of its width, and up again. */
    private static void slide(SeekBar bar, float fraction) {
        long time = SystemClock.uptimeMillis();
        // x lies in the track between the paddings: on a bar 200 wide with 16 of padding on each
        // side, 0.5 gives 16 + 0.5 × 168 = 100.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // Down then up at the same x, one millisecond apart, moves the bar to that spot and ends
        // tracking, which is when the release listeners run.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 1, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    private int drawnColour() {
        // (140,75) is the midpoint of the drag from (100,20) to (180,130), so a fill shows its
        // colour there while an outline leaves white.
        TestSupport.drawOnPicture(activity, 100, 20, 180, 130);
        return TestSupport.shown(activity).getPixel(140, 75);
    }

    @Test
    public void theToolListSetsTheToolAndItsIcon() {
        pickTool(2);

        // Index 2 is the rectangle outline tool, whose icon replaces the button's.
        assertEquals(R.drawable.doodle_rect_white_24dp,
                shadowOf(((android.widget.ImageButton) activity.findViewById(R.id.shape_picker)).getDrawable()).getCreatedFromResId());
        // A rectangle's outline leaves its inside as it was.
        assertEquals(Color.WHITE, drawnColour());
        assertTrue(activity.doodleView.hasChanges());
    }

    @Test
    public void aSwatchSetsTheColourAndClosesTheDialog() {
        MaterialDialog dialog = open(R.id.paint_picker);
        GridView grid = dialog.getCustomView().findViewById(R.id.color_grid);
        assertEquals(12, grid.getAdapter().getCount());
        // The current colour, the third, is marked.
        assertEquals(0x6633B5E5, ((ColorDrawable) grid.getChildAt(2).getBackground()).getColor());

        // Picking swatch 6 both closes the dialog and sets the colour the next drawing uses.
        grid.performItemClick(grid.getChildAt(6), 6, 6);

        assertFalse(dialog.isShowing());
        assertEquals(0xFF2196F3, drawnColour());
    }

    @Test
    public void theWidthSliderSetsThePenSizeInDp() {
        MaterialDialog dialog = open(R.id.paint_picker);
        SeekBar width = dialog.getCustomView().findViewById(R.id.seekBar);
        assertEquals(View.VISIBLE, dialog.getCustomView().findViewById(R.id.width_layout).getVisibility());

        slide(width, 0.5f);

        // Half the bar gives 20 dp, and the size indicator is laid out twice that wide.
        int size = DensityUtils.dpToPx(activity, 20);
        assertEquals(size, activity.paintSize);
        assertEquals(size * 2, activity.findViewById(R.id.paint_size).getLayoutParams().width);
        TestSupport.drawOnPicture(activity, 20, 100, 180, 100);
        // A horizontal stroke along y = 100 is size thick: 2 px inside its half width is red, and
        // 2 px outside is white.
        assertEquals(0xFFF44336, TestSupport.shown(activity).getPixel(100, 100 + size / 2 - 2));
        assertEquals(Color.WHITE, TestSupport.shown(activity).getPixel(100, 100 + size / 2 + 2));
    }

    @Test
    public void mosaicBlurAndFontRowsShowForTheirToolsAndApplyOnRelease() {
        // Each row holds the tool index, the row that tool shows, and that row's slider.
        int[][] rows = {{6, R.id.mosaic_layout, R.id.mosaic_seekBar}, {7, R.id.blur_layout, R.id.blur_seekBar},
                {8, R.id.font_layout, R.id.font_seekBar}};
        for (int[] row : rows) {
            pickTool(row[0]);
            View dialog = open(R.id.paint_picker).getCustomView();
            assertEquals(View.VISIBLE, dialog.findViewById(row[1]).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.width_layout).getVisibility());
            // Only the font tool, index 8, keeps the colour row visible.
            assertEquals(row[0] == 8, dialog.findViewById(R.id.color_layout).getVisibility() == View.VISIBLE);
            SeekBar bar = dialog.findViewById(row[2]);
            slide(bar, 0.2f);
            int set = row[0] == 6 ? activity.doodleView.getMosaicSize()
                    : row[0] == 7 ? activity.doodleView.getBlurRange() : activity.doodleView.getFontSize();
            // After release the view's value must equal the bar's progress, with no scaling.
            assertEquals(bar.getProgress(), set);
            // Dismissing lets the next open() find the fresh dialog as the newest.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void releasingTheBlurSliderUntouchedKeepsTheBlurRange() {
        activity.doodleView.setBlurRange(3);
        // The bar passed is null, and the release must still leave the range set just before it at
        // 3.
        new BlurRangeListener(activity).onStopTrackingTouch(null);
        assertEquals(3, activity.doodleView.getBlurRange());
    }

    private MaterialDialog openCustomColour() {
        open(R.id.paint_picker).getCustomView().findViewById(R.id.color_custom).performClick();
        TestSupport.settle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theCustomColourComesFromTheBarsOrTheHexField() {
        MaterialDialog custom = openCustomColour();
        View picker = custom.getCustomView();
        EditText hex = picker.findViewById(R.id.colorHex);
        // The field starts from the current pen colour as eight lowercase hex digits, alpha first.
        assertEquals("fff44336", hex.getText().toString());

        ((SeekBar) picker.findViewById(R.id.redSeekBar)).setProgress(0);
        // Moving a bar rewrites both the field and the preview at once: red 0 turns f4 into 00.
        assertEquals("ff004336", hex.getText().toString());
        assertEquals(0xFF004336, ((ColorDrawable) picker.findViewById(R.id.colorView).getBackground()).getColor());

        hex.setText("ff00ff00");
        // Done on the keyboard parses the field back into the bars: green ff is 255 and blue 00 is
        // 0.
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(255, ((SeekBar) picker.findViewById(R.id.greenSeekBar)).getProgress());
        assertEquals(0, ((SeekBar) picker.findViewById(R.id.blueSeekBar)).getProgress());

        custom.getActionButton(DialogAction.POSITIVE).performClick();
        // Also closes the paint dialog still open under the picker, before the next drawing.
        ShadowDialog.getShownDialogs().forEach(android.app.Dialog::dismiss);
        assertEquals(0xFF00FF00, drawnColour());
    }

    @Test
    public void aShortHexLeavesTheLeadingChannelsAtZero() {
        View picker = openCustomColour().getCustomView();
        EditText hex = picker.findViewById(R.id.colorHex);
        // Four digits fill only the last two channels, as if padded on the left to 000080ff.
        hex.setText("80ff");
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(0, ((SeekBar) picker.findViewById(R.id.alphaSeekBar)).getProgress());
        assertEquals(0x80, ((SeekBar) picker.findViewById(R.id.greenSeekBar)).getProgress());
        assertEquals(0xFF, ((SeekBar) picker.findViewById(R.id.blueSeekBar)).getProgress());
    }
}
