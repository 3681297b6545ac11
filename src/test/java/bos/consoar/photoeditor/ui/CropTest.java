/*
 * Robolectric tests of the crop round trip. The editor's crop button starts the crop screen for a
 * result, and the test builds that screen from the same intent. It then drags the frame, saves or
 * cancels, and feeds the result back into the editor with receiveResult. The editor field is set
 * by openCrop, which must run before any result is delivered. Assertions cover the rectangles
 * returned as extras, the cropped picture both shown and kept at full size, undo of the crop,
 * survival across recreation, and decoding a file passed by path.
 */
package bos.consoar.photoeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import bos.consoar.photoeditor.AppApplication;
import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.support.view.cropviews.CropImageView;
import bos.consoar.photoeditor.ui.activity.CropImageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    /**
     * Twice the screen width, so the picture cannot be shown at its own size; the tests treat it
     * as shown at half, 150 high for its 300.
     */
    private final int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 2;

    /**
     * Set by openCrop; receiveResult must go to this same activity, the one that issued the
     * request.
     */
    private DoodleImageActivity editor;

    /** Opens the crop screen from the editor's crop button on a picture twice the screen's width. */
    private ShadowActivity.IntentForResult openCrop() throws Exception {
        editor = TestSupport.startEditor(TestSupport.picture("wide.png", width, 300, Color.WHITE, Bitmap.CompressFormat.PNG));
        editor.findViewById(R.id.image_crop).performClick();
        // Its intent both builds the crop screen and keys the later receiveResult call.
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    private static CropImageActivity crop(Intent intent) {
        // setup() drives the activity to resumed and visible, so its views are measured before any
        // drag or draw.
        return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
    }

    @Test
    public void theChosenPartBecomesThePictureAndUndoBringsTheWholeBack() throws Exception {
        ShadowActivity.IntentForResult request = openCrop();
        CropImageActivity cropActivity = crop(request.intent);
        ShadowActivity cropScreen = shadowOf(cropActivity);
        View frame = cropActivity.findViewById(R.id.cropImageView);
        // Shown size of the picture, width / 2 by 150; the drag points below are given in this
        // shown scale.
        int shownWidth = width / 2;
        // The frame starts around the whole picture: its corners are dragged in.
        TestSupport.drag(frame, TestSupport.onView(frame, shownWidth, 150, 0, 0), TestSupport.onView(frame, shownWidth, 150, 40, 40));
        TestSupport.drag(frame, TestSupport.onView(frame, shownWidth, 150, shownWidth, 150), TestSupport.onView(frame, shownWidth, 150, 150, 120));

        cropScreen.clickMenuItem(R.id.action_save);
        assertEquals(Activity.RESULT_OK, cropScreen.getResultCode());
        Intent result = cropScreen.getResultIntent();
        // Both rects are in shown pixels: the whole shown picture before, the dragged frame after,
        // with corner (0,0) moved to (40,40) and (shownWidth,150) moved to (150,120).
        assertEquals(new Rect(0, 0, shownWidth, 150), result.getParcelableExtra("cropBeforeRect"));
        assertEquals(new Rect(40, 40, 150, 120), result.getParcelableExtra("cropAfterRect"));

        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);

        // The black square of the picture's top left quarter ends at 80 on screen.
        Bitmap shown = TestSupport.shown(editor);
        // 110 by 80 is 150 - 40 by 120 - 40, the size of the after rect.
        assertEquals(110, shown.getWidth());
        assertEquals(80, shown.getHeight());
        assertEquals(Color.BLACK, shown.getPixel(10, 10));
        assertEquals(Color.WHITE, shown.getPixel(60, 60));
        Bitmap saved = editor.doodleView.getOriginalBitmap();
        // The kept bitmap is the crop at full size, twice the shown one: origin (80,80), 220 by
        // 160.
        assertEquals(220, saved.getWidth());
        assertEquals(160, saved.getHeight());
        // Saved (70,70) is full (150,150), which is shown (75,75), inside the square; saved
        // (90,90) is shown (85,85), outside it.
        assertEquals(Color.BLACK, saved.getPixel(70, 70));
        assertEquals(Color.WHITE, saved.getPixel(90, 90));

        // The crop is a single undo step, and undoing it restores the uncropped width.
        assertTrue(editor.doodleView.undo());
        assertEquals(shownWidth, TestSupport.shown(editor).getWidth());
    }

    @Test
    public void theBackArrowCancelsAndTheEditorStaysAsItWas() throws Exception {
        ShadowActivity.IntentForResult request = openCrop();
        CropImageActivity cropActivity = crop(request.intent);
        ShadowActivity cropScreen = shadowOf(cropActivity);

        // The toolbar's home arrow.
        cropScreen.clickMenuItem(android.R.id.home);

        assertTrue(cropActivity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, cropScreen.getResultCode());
        // A cancelled result carries no data, so the editor must accept a null intent and keep its
        // picture.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(width / 2, TestSupport.shown(editor).getWidth());
    }

    @Test
    public void afterATurnOfTheDeviceTheCropScreenStillShowsTheEditorsPicture() throws Exception {
        ShadowActivity.IntentForResult request = openCrop();
        // A turn destroys the crop screen and makes it anew from the same intent.
        CropImageActivity turned = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().recreate().get();
        // The application instance holds the bitmap the crop screen shows; recreation must leave
        // it unrecycled, or the frame could not draw it.
        assertFalse(AppApplication.getInstance().getBitmap().isRecycled());
        View frame = turned.findViewById(R.id.cropImageView);
        // Renders the recreated frame off screen, then samples the view point mapped from picture
        // point (40,40), which is inside the black square.
        Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(drawn));
        float[] inBlackSquare = TestSupport.onView(frame, width / 2, 150, 40, 40);
        assertEquals(Color.BLACK, drawn.getPixel((int) inBlackSquare[0], (int) inBlackSquare[1]));
    }

    @Test
    public void aFileIsShownScaledToAtMost4096AndAMissingOneToasts() throws Exception {
        // 5000 wide is over the 4096 limit, so one halving decodes 2500 pixels.
        File large = TestSupport.picture("long.png", 5000, 40, Color.WHITE, Bitmap.CompressFormat.PNG);
        // The file path goes in the uri extra, so the screen reads the picture from disk.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class).putExtra("uri", large.getPath());
        CropImageView view = crop(intent).findViewById(R.id.cropImageView);
        // Decoded at half size; the rects speak of the file's own pixels.
        assertEquals(new Rect(0, 0, 5000, 40), view.getImageRect());

        // putExtra changes the same intent, so only the path differs; a missing file must raise a
        // toast with the not-found text.
        crop(intent.putExtra("uri", new File(large.getParent(), "missing.png").getPath()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_found_picture), ShadowToast.getTextOfLatestToast());
    }
}
