/*
 * Robolectric test of the first-run guide. The editor, started on a 200 by 150 picture, adds a
 * ShowcaseView to its window's decor view over the toolbar's edit toggle and keeps the picture
 * hidden until that overlay is closed. Helpers find the overlay among the decor's direct children,
 * render the whole window, and collect visible text. A later start must show no guide, so the
 * first-run state outlives the first activity.
 */
package bos.consoar.photoeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnero.overlay.widget.ShowcaseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.support.ToolbarPointProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest {

    private File picture;

    @Before
    public void makePicture() throws Exception {
        picture = TestSupport.picture("guide.png", 200, 150, Color.WHITE, Bitmap.CompressFormat.PNG);
        TestSupport.runTasksInline();
    }

    /** Starts the editor as on a first run, unless an earlier start has been. */
    private DoodleImageActivity start() {
        // The same path each time, so the second start differs only by what the first remembered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoodleImageActivity.class).putExtra("uri", picture.getPath());
        DoodleImageActivity activity = Robolectric.buildActivity(DoodleImageActivity.class, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    private static ShowcaseView guide(DoodleImageActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ShowcaseView) {
                return (ShowcaseView) decor.getChildAt(i);
            }
        }
        // Null means no guide is shown.
        return null;
    }

    private static Bitmap screen(DoodleImageActivity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static String text(ViewGroup group) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                // Each visible text ends with '|', so one hint and no button text reads as the
                // hint followed by a single '|'.
                text.append(((TextView) child).getText()).append('|');
            }
        }
        return text.toString();
    }

    @Test
    public void theFirstStartShowsTheGuideOverTheEditToggleThenThePicture() {
        DoodleImageActivity activity = start();
        ShowcaseView guide = guide(activity);
        assertNotNull(guide);
        assertEquals(View.INVISIBLE, activity.doodleView.getVisibility());
        // No picture is shown while the guide is up.
        assertNull(TestSupport.shown(activity));
        // Its text and no button.
        assertEquals(activity.getString(R.string.main_first_run_hit) + "|", text(guide));
        // Toolbar item 3 is the highlighted toggle, and its window point is where the clear spot
        // lies.
        Point item = new ToolbarPointProvider(activity.getToolbar(), 3).getPoint();
        assertNotNull(item);
        Bitmap covered = screen(activity);

        // A touch on the highlight leaves it; one outside closes it.
        TestSupport.drag(guide, new float[]{item.x, item.y});
        TestSupport.settle();
        assertNotNull(guide(activity));
        // Bottom left, far from the highlight, so this touch closes the guide.
        TestSupport.drag(guide, new float[]{5, guide.getHeight() - 5});
        TestSupport.settle();

        assertNull(guide(activity));
        assertEquals(View.VISIBLE, activity.doodleView.getVisibility());
        // Closing the guide shows the picture at its 200 width.
        assertEquals(200, TestSupport.shown(activity).getWidth());
        Bitmap open = screen(activity);
        // The overlay dimmed the bottom bar and left the toggle clear.
        assertNotEquals(open.getPixel(5, open.getHeight() - 5), covered.getPixel(5, open.getHeight() - 5));
        assertEquals(open.getPixel(item.x, item.y), covered.getPixel(item.x, item.y));

        DoodleImageActivity second = start();
        // The second start skips the guide and shows the picture at once.
        assertNull(guide(second));
        assertTrue(second.doodleView.getVisibility() == View.VISIBLE && TestSupport.shown(second) != null);
    }
}
