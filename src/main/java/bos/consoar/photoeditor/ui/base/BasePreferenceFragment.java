/*
 * Base for preference screens: onCreate inflates the XML from getPreferencesResId and then calls
 * setupPreferences, so subclasses can look up their preferences there. addListeners makes the
 * fragment both the change listener and the click listener of each preference passed.
 */
package bos.consoar.photoeditor.ui.base;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

/**
 * 设置选项的基础Fragment
 */
public abstract class BasePreferenceFragment extends
        PreferenceFragment implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(getPreferencesResId());
        setupPreferences();
    }

    protected void addListeners(final Preference... preferences) {
        for (final Preference preference : preferences) {
            // A null entry among the preferences throws here.
            preference.setOnPreferenceChangeListener(this);
            preference.setOnPreferenceClickListener(this);
        }
    }

    protected abstract int getPreferencesResId();

    protected abstract void setupPreferences();

}
