/*
 * Stand-in for startup.hook.ActivityHook, an outside start-up hook whose code is not to be had.
 * ChoicePictureActivity hands it the start screen and reads nothing back, so it only notes the
 * activity in the log.
 */
package startup.hook;

import android.app.Activity;
import android.util.Log;

public final class ActivityHook {

    private ActivityHook() {
    }

    public static void attach(Activity activity) {
        Log.d("ActivityHook", "attached to " + activity.getClass().getName());
    }
}
