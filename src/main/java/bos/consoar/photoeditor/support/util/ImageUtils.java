/*
 * Decodes picture files with BitmapFactory, turning them upright by the EXIF rotation from
 * BitmapHelper, and writes bitmaps as JPEG. decodeScaledBitmap first measures the file without
 * decoding it and doubles a sample size until the upright size fits the bound. Both decode paths
 * share one private step that samples, then rotates. Saving goes through one private write step,
 * either to a fixed temp file or to a time-named file in the folder and at the quality that
 * AppSettings holds.
 */
package bos.consoar.photoeditor.support.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import bos.consoar.photoeditor.support.prefs.AppSettings;

/**
 * Reads picture files upright and at bounded sizes, and writes the temp image and saved pictures.
 */
public final class ImageUtils {

    /**
     * JPEG quality of each entry of output_image_quality_entries, by the index the setting stores.
     */
    private static final int[] OUTPUT_QUALITIES = {100, 90, 80, 60};

    private ImageUtils() {
    }

    /**
     * The stored size of the file, without decoding its pixels; -1 when it is no picture.
     */
    public static BitmapFactory.Options readImageBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeFile returns no bitmap and fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * The whole picture, turned upright by its EXIF rotation; null when it cannot be read.
     */
    public static Bitmap decodeRotatedBitmap(String path) {
        return decode(path, 1);
    }

    /**
     * The upright picture sampled down by a power of two until it fits maxWidth by maxHeight.
     */
    public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        // The scale is always a whole power of two, so the cast loses nothing.
        return decode(path, (int) getSampleScale(path, maxWidth, maxHeight));
    }

    /**
     * The power of two by which decodeScaledBitmap divides the upright size of the file.
     */
    public static float getSampleScale(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = readImageBounds(path);
        int width = options.outWidth;
        int height = options.outHeight;
        int rotation = BitmapHelper.readRotationDegree(path);
        // A quarter turn swaps the sides, so the bound is checked against the picture as it will
        // stand.
        if (rotation == 90 || rotation == 270) {
            width = options.outHeight;
            height = options.outWidth;
        }
        int sample = 1;
        // Example: 4000×3000 with rotation 90 is 3000×4000 upright; against 1080×1920 the sample
        // goes 1, 2, 4, where 750×1000 fits. The bounds of -1 from a file that is no picture stop
        // the loop at 1.
        while (width / sample > maxWidth || height / sample > maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap decode(String path, int sample) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // inSampleSize divides both sides before any rotation is applied.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int rotation = BitmapHelper.readRotationDegree(path);
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Filtering smooths the turned pixels; at 90 and 270 degrees the result also has width and
        // height swapped.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return its source unchanged, and then that single bitmap must not be
        // recycled.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Where a new blank picture and the camera's photo are kept until the editor opens them.
     */
    public static String getTempImagePath(Context context) {
        // One fixed file: each new temp picture overwrites the one before.
        return new File(Environment.getExternalStorageDirectory(), "PhotoDoodle/temp.jpg").getPath();
    }

    /**
     * Writes the bitmap as the temp image; the path, or null when writing failed.
     */
    public static String saveTempImage(Context context, Bitmap bitmap) {
        String path = getTempImagePath(context);
        return write(bitmap, new File(path), 100) ? path : null;
    }

    /**
     * Writes the bitmap into the output directory of the settings at the chosen quality; the
     * file's path, or null when writing failed.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        AppSettings settings = new AppSettings(context);
        // Named by local time to the millisecond, with Locale.US so the digits are ASCII; two
        // saves in the same millisecond share a name and the later one replaces the earlier.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(settings.getOtherOutputDirectory(), name);
        // The stored index picks the quality; an index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return write(bitmap, file, OUTPUT_QUALITIES[settings.getOtherOutputImageQuality()]) ? file.getPath() : null;
    }

    private static boolean write(Bitmap bitmap, File file, int quality) {
        if (bitmap == null) {
            return false;
        }
        File directory = file.getParentFile();
        // Missing folders are created; when that fails nothing is written.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The result of compress is returned; an IOException from opening, writing or closing
            // the file gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
