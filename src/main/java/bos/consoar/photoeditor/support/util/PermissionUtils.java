/*
 * Checks the two storage permissions and, if either is missing, asks for both in one request; the
 * answer comes back to the activity's onRequestPermissionsResult with REQUEST_STORAGE.
 */
package bos.consoar.photoeditor.support.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the storage permissions that reading and saving pictures need.
 */
public final class PermissionUtils {

    public static final int REQUEST_STORAGE = 100;

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionUtils() {
    }

    public static void checkStoragePermissions(Activity activity) {
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
                // Stops after the first request, so one call never shows more than one prompt.
                return;
            }
        }
    }
}
