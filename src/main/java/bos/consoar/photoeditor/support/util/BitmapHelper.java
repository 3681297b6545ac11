/*
 * Turns a file's EXIF orientation tag into a rotation of 0, 90, 180 or 270 degrees.
 */
package bos.consoar.photoeditor.support.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads how a picture file must be turned to stand upright.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    /**
     * The clockwise rotation, in degrees, that the file's EXIF orientation asks for; 0 when the
     * file has none or cannot be read.
     */
    public static int readRotationDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            // A missing tag reads as ORIENTATION_NORMAL, which gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored orientations and unknown values also give 0: only pure rotations are
                // reported.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be read is treated as upright.
            return 0;
        }
    }
}
