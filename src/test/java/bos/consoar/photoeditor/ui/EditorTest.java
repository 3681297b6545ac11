/*
 * Robolectric tests of the drawing view inside the editor on a 200 by 150 white picture. They
 * cover each tool's mark, the limits of mosaic and blur, typed text, undo and redo, look mode,
 * pinch zoom and the full-size bitmap. Tests draw through TestSupport in picture coordinates, read
 * the shown picture back and compare pixels, often against a copy taken before. Undo after each
 * mark returns the view to the untouched picture, so one test can try several tools in turn.
 */
package bos.consoar.photoeditor.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.support.prefs.AppSettings;
import bos.consoar.photoeditor.support.view.doodleviews.DoodleSurfaceView;
import bos.consoar.photoeditor.support.view.doodleviews.DoodleSurfaceView.PaintType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    private static final int RED = 0xFFF44336;

    private DoodleImageActivity activity;
    private DoodleSurfaceView view;

    @Before
    public void openWhitePicture() throws Exception {
        activity = TestSupport.startEditor(TestSupport.picture("white.png", 200, 150, Color.WHITE, Bitmap.CompressFormat.PNG));
        view = activity.doodleView;
    }

    private static boolean isRed(int pixel) {
        // A loose test, so that the default pen 0xFFF44336 (red 244, green 67), Color.RED and
        // blended edges all count.
        return Color.red(pixel) > 200 && Color.green(pixel) < 120;
    }

    /** Every pixel of a and b is the same outside the rectangle, within a pixel of its edges. */
    private static void assertSameOutside(Bitmap a, Bitmap b, int left, int top, int right, int bottom) {
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                // A one-pixel margin skips blended edges; with right and bottom at -9, no pixel is
                // skipped and the whole bitmaps are compared.
                if (x < left - 1 || x > right + 1 || y < top - 1 || y > bottom + 1) {
                    assertEquals("at " + x + "," + y, a.getPixel(x, y), b.getPixel(x, y));
                }
            }
        }
    }

    @Test
    public void eachToolDrawsWhereItIsDraggedAndNowhereElse() {
        Bitmap before = TestSupport.shown(activity);
        // The drag runs from (50,50) through (100,80) to (150,110) on the picture.
        int[][] drawnAt = {
                {Color.RED, 110, 86},        // Path: the pen follows the moves
                {Color.RED, 100, 80},        // Line
                {Color.RED, 50, 80},         // Rect: its left side ...
                {Color.WHITE, 100, 80},      // ... and not its inside
                {Color.RED, 100, 22},        // Circle: the top of its outline ...
                {Color.WHITE, 100, 80},      // ... and not its centre
                {Color.RED, 100, 80},        // FilledRect
                {Color.RED, 100, 80},        // FilledCircle
                {Color.RED, 140, 104},       // Arrow: its head
        };
        // Rect and Circle appear twice so that both their outline and their inside are sampled.
        PaintType[] types = {PaintType.Path, PaintType.Line, PaintType.Rect, PaintType.Rect, PaintType.Circle,
                PaintType.Circle, PaintType.FilledRect, PaintType.FilledCircle, PaintType.Arrow};
        for (int i = 0; i < types.length; i++) {
            view.setType(types[i]);
            TestSupport.drawOnPicture(activity, 50, 50, 150, 110);
            Bitmap after = TestSupport.shown(activity);
            // The drag is straight, y = 50 + 0.6 (x - 50), so the Path's (110,86) and the Arrow's
            // (140,104) lie on it. Circle's (100,22) fits an outline centred on the midpoint
            // (100,80) with radius half the diagonal, √(100² + 60²) / 2 ≈ 58.
            int pixel = after.getPixel(drawnAt[i][1], drawnAt[i][2]);
            assertEquals(types[i] + " at " + drawnAt[i][1], drawnAt[i][0] == Color.RED, isRed(pixel));
            // Two far corners must stay white for every tool.
            assertEquals(types[i].toString(), Color.WHITE, after.getPixel(190, 140));
            assertEquals(types[i].toString(), Color.WHITE, after.getPixel(190, 10));
            // Undo must succeed so the next tool starts from the white picture.
            assertTrue(view.undo());
        }
        assertSameOutside(before, TestSupport.shown(activity), 0, 0, -9, -9);
    }

    @Test
    public void aPenTapLeavesADot() {
        // A drag of a single point, with no move, must still leave a red dot where it fell.
        TestSupport.drag(view, TestSupport.onView(view, 120, 100));

        assertTrue(isRed(TestSupport.shown(activity).getPixel(120, 100)));
        assertTrue(view.hasChanges());
    }

    @Test
    public void mosaicAndBlurChangeTheDraggedRectangleOnly() {
        for (PaintType type : new PaintType[]{PaintType.Mosaic, PaintType.Blur}) {
            Bitmap before = TestSupport.shown(activity);
            view.setType(type);
            view.setMosaicSize(15);
            // Across the corner of the black square, which ends at 50.
            TestSupport.drawOnPicture(activity, 30, 30, 80, 80);
            Bitmap after = TestSupport.shown(activity);

            // Nothing outside the dragged rectangle may change, within one pixel of its edges.
            assertSameOutside(before, after, 30, 30, 80, 80);
            boolean changed = false;
            for (int x = 30; x < 80; x++) {
                // Row 40 crosses the square's edge at 50, so both effects change something there,
                // which plain white alone would not show.
                changed |= before.getPixel(x, 40) != after.getPixel(x, 40);
            }
            assertTrue(type.toString(), changed);
            assertTrue(view.undo());
        }
    }

    @Test
    public void mosaicBlocksFollowTheMosaicSize() {
        view.setType(PaintType.Mosaic);
        view.setMosaicSize(40);
        TestSupport.drawOnPicture(activity, 0, 0, 80, 80);
        Bitmap after = TestSupport.shown(activity);

        // One block of 40 takes one colour, the black one of the square's corner.
        assertEquals(after.getPixel(1, 1), after.getPixel(39, 39));
        // Block 0 to 39 lies inside the square, so its single colour is black.
        assertEquals(Color.BLACK, after.getPixel(39, 39));
    }

    private static int redIn(Bitmap picture, int left, int top, int right, int bottom) {
        // Counts red pixels in the half-open box from left to right and from top to bottom.
        int red = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                red += isRed(picture.getPixel(x, y)) ? 1 : 0;
            }
        }
        return red;
    }

    @Test
    public void typedTextIsDrawnLineUnderLineAndSavedEvenWhileStillInTheField() {
        // Saving writes under the cache directory, so activity.savedPath can be decoded below.
        new AppSettings(activity).setOtherOutputDirectory(new File(activity.getCacheDir(), "saved").getPath());
        view.setType(PaintType.Font);
        // With the Font tool, a tap opens the text field at that point instead of drawing.
        TestSupport.drag(view, TestSupport.onView(view, 40, 40));
        assertEquals(View.VISIBLE, activity.textEditor.getVisibility());
        activity.textEditor.setText("AB\nCD");

        // The next tap puts the text down and moves the field there.
        TestSupport.drag(view, TestSupport.onView(view, 130, 40));
        // The field is emptied, ready for the next text.
        assertEquals("", activity.textEditor.getText().toString());
        activity.textEditor.setText("Hi");
        // Menu item id 4 writes the picture to savedPath while Hi is still only in the field.
        shadowOf(activity).clickMenuItem(4);
        TestSupport.settle();

        for (Bitmap picture : new Bitmap[]{TestSupport.shown(activity), BitmapFactory.decodeFile(activity.savedPath)}) {
            // Rows 20 to 62 and 75 to 115 at x 40 hold the two lines, x 130 onward holds Hi, and
            // rows 120 and below stay clear.
            assertTrue(redIn(picture, 40, 20, 110, 62) > 20);
            assertTrue(redIn(picture, 40, 75, 110, 115) > 20);
            assertTrue(redIn(picture, 130, 20, 200, 62) > 20);
            assertEquals(0, redIn(picture, 0, 120, 200, 150));
        }
    }

    @Test
    public void undoAndRedoStepThroughTheShapes() {
        Bitmap before = TestSupport.shown(activity);
        view.setType(PaintType.FilledRect);
        TestSupport.drawOnPicture(activity, 60, 60, 120, 120);
        Bitmap drawn = TestSupport.shown(activity);

        activity.findViewById(R.id.undo).performClick();
        // Undo restores the exact pixels and clears hasChanges; redo brings the fill back.
        assertTrue(TestSupport.shown(activity).sameAs(before));
        assertFalse(view.hasChanges());
        activity.findViewById(R.id.redo).performClick();
        assertTrue(TestSupport.shown(activity).sameAs(drawn));

        // The stack holds one step, so a second redo and a second undo both find nothing and
        // toast.
        activity.findViewById(R.id.redo).performClick();
        assertEquals(activity.getString(R.string.no_op_rodo), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.undo).performClick();
        activity.findViewById(R.id.undo).performClick();
        assertEquals(activity.getString(R.string.no_op_undo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewShapeClearsRedo() {
        view.setType(PaintType.FilledRect);
        TestSupport.drawOnPicture(activity, 100, 10, 120, 30);
        view.undo();
        // Drawing after an undo drops the undone shape for good.
        TestSupport.drawOnPicture(activity, 100, 100, 120, 120);

        assertFalse(view.redo());
        assertEquals(Color.WHITE, TestSupport.shown(activity).getPixel(110, 20));
    }

    @Test
    public void lookModeStopsDrawingAndGreysTheTools() {
        Bitmap before = TestSupport.shown(activity);
        // Menu item 3 turns look mode on and item 2 turns it off. While it is on, drags leave the
        // picture alone, undo is disabled and the tool button is greyed to 0.3.
        shadowOf(activity).clickMenuItem(3);
        TestSupport.drawOnPicture(activity, 20, 20, 180, 130);

        assertTrue(TestSupport.shown(activity).sameAs(before));
        assertFalse(activity.findViewById(R.id.undo).isEnabled());
        assertEquals(0.3f, activity.findViewById(R.id.shape_picker).getAlpha(), 0.001f);

        TestSupport.settle();
        shadowOf(activity).clickMenuItem(2);
        assertTrue(activity.findViewById(R.id.undo).isEnabled());
    }

    @Test
    public void pinchZoomsAboutTheFingersAndTouchesLandOnThePictureBeneath() {
        float[] centre = TestSupport.onView(view, 100, 75);
        long time = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // The fingers go down at centre ± 20 and spread to ± 40, a 2× zoom about the centre; no
        // drawing may result.
        view.dispatchTouchEvent(pinch(time, MotionEvent.ACTION_DOWN, 1, fingers, centre, 0));
        // The second finger's pointer index goes in the action's index bits.
        view.dispatchTouchEvent(pinch(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, centre, 20));
        view.dispatchTouchEvent(pinch(time, MotionEvent.ACTION_MOVE, 2, fingers, centre, 40));
        view.dispatchTouchEvent(pinch(time, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, centre, 40));
        view.dispatchTouchEvent(pinch(time, MotionEvent.ACTION_UP, 1, fingers, centre, 40));
        assertFalse(view.hasChanges());

        // Zoomed twice: a tap 20 pixels right of the fingers is 10 of the fitted distance away.
        float fitted = TestSupport.onView(view, 101, 75)[0] - centre[0];
        // fitted is view pixels per picture pixel before the zoom, so 20 × fitted lands 20 picture
        // pixels right unzoomed and 10 after the zoom, at (110,75).
        TestSupport.drag(view, new float[]{centre[0] + 20 * fitted, centre[1]});

        Bitmap after = TestSupport.shown(activity);
        assertTrue(isRed(after.getPixel(110, 75)));
        // (120,75) stays white, so the tap did not land where it would have without the zoom.
        assertEquals(Color.WHITE, after.getPixel(120, 75));
    }

    /**
     * Both fingers sit on the centre's y, half to either side of its x; count says how many of the
     * two pointers the event carries.
     */
    private static MotionEvent pinch(long time, int action, int count, MotionEvent.PointerProperties[] fingers, float[] centre, float half) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = centre[0] - half;
        coords[1].x = centre[0] + half;
        coords[0].y = coords[1].y = centre[1];
        // Meta and button state are 0, precision 1, and device, edge flags, source and flags 0.
        return MotionEvent.obtain(time, time, action, count, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theOriginalBitmapHoldsTheDrawingsAtFullSize() throws Exception {
        // A picture twice the screen wide is shown at half, so shown points map to full size by ×
        // 2.
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 2;
        activity = TestSupport.startEditor(TestSupport.picture("wide.png", width, 300, Color.WHITE, Bitmap.CompressFormat.PNG));
        view = activity.doodleView;
        view.setType(PaintType.FilledRect);
        TestSupport.drawOnPicture(activity, 200, 100, 240, 140);
        view.setType(PaintType.Mosaic);
        TestSupport.drawOnPicture(activity, 60, 60, 100, 100);

        Bitmap original = view.getOriginalBitmap();

        assertEquals(width, original.getWidth());
        assertEquals(300, original.getHeight());
        // The fill drawn over shown 200 to 240 covers full 400 to 480: 440 is inside it and 380
        // outside.
        assertTrue(isRed(original.getPixel(440, 240)));
        assertEquals(Color.WHITE, original.getPixel(380, 240));
        // The mosaic over the black square's corner (at width / 4) reaches 200 at full size.
        assertNotEquals(Color.WHITE, original.getPixel(width / 4 + 4, 130));
        assertEquals(Color.WHITE, original.getPixel(width / 4 + 4, 210));
        // Drawing elsewhere leaves the square's black untouched.
        assertEquals(Color.BLACK, original.getPixel(10, 10));
    }
}
