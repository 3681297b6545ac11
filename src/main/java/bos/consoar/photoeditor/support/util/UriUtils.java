/*
 * Resolves a picture URI to a path in one of two ways. The first asks the media store for the
 * URI's DATA column. The second takes a file URI's path as it is, and for any other URI copies the
 * content stream into one file of the cache.
 */
package bos.consoar.photoeditor.support.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the URI of a picture that another app hands over into a file path.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The file behind a media store URI; null when the media store does not know the URI.
     */
    public static String getMediaPathFromUri(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor and skips the close when query returned null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 when the provider has no such column.
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * The path of a file URI; for any other URI, a copy of its content in the app's cache. Null
     * when there is no URI or its content cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // One fixed name: each copy overwrites the last, so a path handed out earlier then shows
        // the new content.
        File copy = new File(context.getCacheDir(), "shared_image");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            // The cache file has already been opened and emptied by this point.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // read returns -1 at the end, so the loop needs no other stop.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
