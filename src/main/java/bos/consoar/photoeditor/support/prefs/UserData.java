/*
 * Keeps one flag in a private preference file named user_data.
 */
package bos.consoar.photoeditor.support.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app remembers of its user: whether the first-run guide is still to be shown.
 */
public class UserData {

    private static final String KEY_FIRST_RUN = "first_run";

    private final SharedPreferences preferences;

    public UserData(Context context) {
        preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    public boolean isFirstRun() {
        // With nothing stored yet the flag reads true, so a fresh install counts as a first run.
        return preferences.getBoolean(KEY_FIRST_RUN, true);
    }

    public void setFirstRun(boolean firstRun) {
        // apply saves in the background, while reads see the new value at once.
        preferences.edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }
}
