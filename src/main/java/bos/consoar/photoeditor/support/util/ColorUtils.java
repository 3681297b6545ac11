package bos.consoar.photoeditor.support.util;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Reads a colour written as hex digits, "aarrggbb" or "rrggbb".
     */
    public static int parseColor(String hex) {
        return Color.parseColor("#" + hex.trim());
    }

    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
