/*
 * Provides the shared steps of the UI tests: test pictures written to the cache directory, editor
 * starts with background tasks inline, and synthetic drags placed in picture coordinates.
 * startEditor sets up inline tasks before building the activity and runs settle() after it, so the
 * loaded picture is in place when it returns. onView maps a picture point to the view by the same
 * fit-and-centre rule for every drag, and drawOnPicture feeds those points to drag.
 */
package bos.consoar.photoeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import bos.consoar.photoeditor.support.prefs.UserData;
import bos.consoar.photoeditor.support.view.doodleviews.DoodleSurfaceView;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: pictures made for the run, the editor started as the start screen starts
 * it, touches, and running the app's background tasks to their end.
 */
final class TestSupport {

    private TestSupport() {
    }

    /** Background tasks run at once; settle() then delivers their results. */
    static void runTasksInline() {
        // startEditor calls this again each time, so tests that start an editor need no separate
        // call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void settle() {
        // Advances the paused main looper by one second, running everything posted or due within
        // it. A task delayed longer would not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A picture of one colour with a black square of a quarter of its width at its top left. */
    static File picture(String name, int width, int height, int color, Bitmap.CompressFormat format) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int x = 0; x < width / 4; x++) {
            // The square's side is width/4, cut off at the height. A 200x150 picture gets 50x50,
            // and 40x30 gets 10x10.
            for (int y = 0; y < Math.min(width / 4, height); y++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument, so only the JPEG pictures depend on it. A file of
            // the same name is overwritten.
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    static File rotatedJpeg(String name, int width, int height) throws IOException {
        File file = picture(name, width, height, Color.WHITE, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(file.getPath());
        // The pixels stay unrotated; only the orientation tag says to turn them, so a reader that
        // ignores EXIF shows the picture 80x40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    static DoodleImageActivity startEditor(Intent intent) {
        // Marks the first run as done before the editor is built, so first-run behaviour is kept
        // out of these tests.
        new UserData(RuntimeEnvironment.getApplication()).setFirstRun(false);
        runTasksInline();
        DoodleImageActivity activity = Robolectric.buildActivity(DoodleImageActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    static DoodleImageActivity startEditor(File picture) {
        // Passes the picture the same way the start screen does: its path in the "uri" extra.
        return startEditor(new Intent(RuntimeEnvironment.getApplication(), DoodleImageActivity.class)
                .putExtra("uri", picture.getPath()));
    }

    static Bitmap shown(DoodleImageActivity activity) {
        // Null when the picture could not be loaded.
        return activity.doodleView.getDisplayBitmapWithOutRender();
    }

    /** Where a point of the picture shown in the doodle view is on the view, unzoomed. */
    static float[] onView(DoodleSurfaceView view, float x, float y) {
        Bitmap picture = view.getDisplayBitmapWithOutRender();
        return onView(view, picture.getWidth(), picture.getHeight(), x, y);
    }

    /** Where a point of a picture fitted and centred in the view is on the view. */
    static float[] onView(View view, int width, int height, float x, float y) {
        // Fits the whole picture and centres it. In a 1080x1500 view a 200x150 picture gets scale
        // min(5.4, 10) = 5.4 and a vertical offset of (1500 - 810) / 2 = 345, so (100,50) maps to
        // (540,615). A view with no size yet gives scale 0, and every point maps to (0,0).
        float scale = Math.min(view.getWidth() / (float) width, view.getHeight() / (float) height);
        return new float[]{(view.getWidth() - width * scale) / 2 + x * scale, (view.getHeight() - height * scale) / 2 + y * scale};
    }

    /** One finger: down at the first point, through the others, up at the last. */
    static void drag(View view, float[]... points) {
        // All events share one down time, and their event times rise by 1 ms each. An empty points
        // array throws at the UP event.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The last point gets both a MOVE and the UP. A single point gives a DOWN and an UP at
            // the same place.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, points[i][0], points[i][1], 0));
        }
        float[] last = points[points.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + points.length, MotionEvent.ACTION_UP, last[0], last[1], 0));
    }

    /** Drags between two points of the picture. */
    static void drawOnPicture(DoodleImageActivity activity, float x1, float y1, float x2, float y2) {
        DoodleSurfaceView view = activity.doodleView;
        // Drags through the midpoint as well; for (100,50) to (180,130) that is (140,90).
        drag(view, onView(view, x1, y1), onView(view, (x1 + x2) / 2, (y1 + y2) / 2), onView(view, x2, y2));
    }
}
