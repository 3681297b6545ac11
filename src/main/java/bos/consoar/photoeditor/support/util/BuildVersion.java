/*
 * Compares the running API level with that of Android 6.0 (API 23), from which permissions are
 * asked at run time.
 */
package bos.consoar.photoeditor.support.util;

import android.os.Build;

/**
 * Tells which Android release the app runs on.
 */
public final class BuildVersion {

    private BuildVersion() {
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
