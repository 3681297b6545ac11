/*
 * Shows a settings fragment under the base activity's toolbar and finishes when the up arrow is
 * pressed. It also implements the directory chooser's listener, so it receives the chosen path or
 * the cancel and passes each on to static methods of SettingsFragment.
 */
package bos.consoar.photoeditor.ui.activity;

import android.os.Bundle;

import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.ui.base.BaseActivity;
import bos.consoar.photoeditor.ui.fragment.SettingsFragment;

import net.rdrei.android.dirchooser.DirectoryChooserFragment;

/**
 * Hosts the settings, and hands the folder picked in the directory chooser to them.
 */
public class SettingsActivity extends BaseActivity implements DirectoryChooserFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getToolbar().setNavigationOnClickListener(new FinishClickListener(this));
        // Only on first creation: after a configuration change the fragment manager restores the
        // fragment itself, and replacing it here would swap the restored one for a fresh instance.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected int getTitleResId() {
        return R.string.setting;
    }

    @Override
    public void onSelectDirectory(String path) {
        // These fragment methods are static, so no fragment instance is looked up here.
        SettingsFragment.updateOutputDirectory(path);
    }

    @Override
    public void onCancelChooser() {
        SettingsFragment.dismissChooser();
    }
}
