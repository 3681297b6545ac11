/*
 * Scales between dp and pixels by the display density and reads the screen height in pixels.
 */
package bos.consoar.photoeditor.support.util;

import android.content.Context;

/**
 * Converts between dp and pixels, and measures the screen.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 4 dp at density 2.625 is 10.5, which rounds to 11.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
