/*
 * Parses hex colour text and swaps the alpha byte of a colour.
 */
package bos.consoar.photoeditor.support.util;

/**
 * Colour helpers.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Reads a colour written as the hex digits "aarrggbb"; missing leading digits count as 0.
     */
    public static int parseColor(String hex) {
        // Parsing as long lets values above 7fffffff fit before the cast keeps the low 32 bits:
        // "ff000000" gives -16777216.
        return (int) Long.parseLong("0" + hex.trim(), 16);
    }

    public static int withAlpha(int color, int alpha) {
        // Example: alpha 0x80 on 0x123456 gives 0x80123456.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
