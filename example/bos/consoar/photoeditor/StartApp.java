/*
 * Starts one activity of the app inside Robolectric from a plain main method and saves a
 * screenshot of it. main passes its arguments to the Host test through system properties, runs
 * that test with JUnit, prints every failure trace and exits with 0 only when the test passed.
 * Host.run builds an intent, resolves it against the app's manifest and sets the matching activity
 * up. It then runs the main looper until it is quiet, optionally taps once, draws the window's
 * decor view into a bitmap and writes that bitmap as PNG.
 */
package bos.consoar.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part: starts the launcher activity of the manifest and writes its window to a
 * PNG. Given an image file, it hands the image to the app as ACTION_EDIT of image/* instead, as the
 * system does for "edit with", touches the screen once to close the first-run guide, and writes
 * the editor's window.
 *
 * Usage: StartApp OUTPUT.png [IMAGE]
 */
public class StartApp {

    public static void main(String[] args) {
        // JUnit creates Host itself, so system properties are how the arguments reach it; they
        // must be set before runClasses.
        System.setProperty("startapp.output", args.length > 0 ? args[0] : "start-screen.png");
        System.setProperty("startapp.image", args.length > 1 ? args[1] : "");
        // runClasses returns only when the test has finished; any failure makes the exit code 1.
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode lets Canvas calls paint real pixels into the bitmap the run saves.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void run() throws Exception {
            File output = new File(System.getProperty("startapp.output")).getAbsoluteFile();
            String image = System.getProperty("startapp.image");
            Intent intent;
            if (image.isEmpty()) {
                // Limited to the app's own package so only its launcher activity can match.
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            } else {
                intent = new Intent(Intent.ACTION_EDIT)
                        .setDataAndType(Uri.fromFile(new File(image).getAbsoluteFile()), "image/*");
            }
            // Resolves against the manifest Robolectric loaded; when nothing matches, target is
            // null and the next line throws, which fails the run.
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(target.activityInfo.name);
            // setup drives the activity through create, start, post-create, resume and visible, so
            // its window is attached afterwards.
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            View screen = activity.getWindow().getDecorView();
            // Layout, posted work and animations finish here before the window is measured for the
            // bitmap.
            settle();
            if (!image.isEmpty()) {
                long now = SystemClock.uptimeMillis();
                // One tap at the bottom-left corner (x 1, last row), made of a down and an up with
                // the same time.
                screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, screen.getHeight() - 1, 0));
                screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, screen.getHeight() - 1, 0));
                // Lets the guide close before the picture is taken.
                settle();
            }
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream(output)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The written path is the run's only output on standard out.
            System.out.println(output.getPath());
        }

        /**
         * Lets background work and animations run until the main thread has nothing left to do.
         */
        private static void settle() throws InterruptedException {
            // 50 rounds of 100 ms advance the paused main looper by 5 s of clock time; the 20 ms
            // sleeps give other threads about 1 s of real time to post their results.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        }
    }
}
