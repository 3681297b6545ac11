/*
 * Reads and writes the app's default shared preferences; both settings are stored as strings.
 */
package bos.consoar.photoeditor.support.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The output settings, kept under the keys of xml/settings so the settings screen and saving
 * share them.
 */
public class AppSettings {

    private static final String KEY_OUTPUT_DIRECTORY = "other_output_directory";
    private static final String KEY_OUTPUT_IMAGE_QUALITY = "other_output_image_quality";

    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getOtherOutputDirectory() {
        // The default folder, Pictures/PhotoDoodle in shared storage, is used only while no
        // directory has been stored.
        String defaultDirectory = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "PhotoDoodle").getPath();
        return preferences.getString(KEY_OUTPUT_DIRECTORY, defaultDirectory);
    }

    public void setOtherOutputDirectory(String directory) {
        // apply updates the in-memory preferences at once and writes the file in the background.
        preferences.edit().putString(KEY_OUTPUT_DIRECTORY, directory).apply();
    }

    /**
     * The index of the chosen entry of output_image_quality_entries, as the list stores it.
     */
    public int getOtherOutputImageQuality() {
        // The list stores the index as text; text that is not a number makes parseInt throw
        // NumberFormatException, and with nothing stored the index is 0.
        return Integer.parseInt(preferences.getString(KEY_OUTPUT_IMAGE_QUALITY, "0"));
    }
}
