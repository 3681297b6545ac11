/*
 * Settings screen for the output directory, output image quality, version, donation and feedback
 * entries. setupPreferences fills the static settings object, directory chooser and directory
 * preference; the static updateOutputDirectory and dismissChooser reach these from outside any
 * instance. onDestroy sets them back to null. Clicks open the directory chooser, copy the donation
 * address to the clipboard, or start an email chooser, and a quality change rewrites the summary
 * from the entry array.
 */
package bos.consoar.photoeditor.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.MenuItem;
import android.widget.Toast;

import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.support.prefs.AppSettings;
import bos.consoar.photoeditor.support.util.Logger;
import bos.consoar.photoeditor.ui.base.BasePreferenceFragment;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;

public class SettingsFragment extends BasePreferenceFragment {

    private static final String TAG = Logger.buildTag(SettingsFragment.class);

    // 输出目录选择器
    private static DirectoryChooserFragment directoryChooser;
    // 输出设置
    private static AppSettings outputSettings;
    // 输出路径设置项
    private static Preference outputDirPreference;
    // 输出质量设置项
    private ListPreference qualityPreference;
    /**
     * Display labels for the quality setting; both the stored value and newly chosen values are
     * used as indices into this array.
     */
    private String[] qualityEntries;
    // 软件版本设置项
    private Preference versionPreference;
    // 打赏设置项
    private Preference donatePreference;
    // 反馈设置项
    private Preference emailPreference;

    @Override
    protected int getPreferencesResId() {
        return R.xml.settings;
    }

    @Override
    protected void setupPreferences() {
        // These statics are valid only from here until onDestroy; calling updateOutputDirectory or
        // dismissChooser outside that window dereferences null.
        outputSettings = new AppSettings(getActivity().getApplicationContext());
        // A new chooser is built on each setup and replaces the previous static one.
        directoryChooser = DirectoryChooserFragment.newInstance(
                DirectoryChooserConfig.builder().newDirectoryName("DialogSample").build());
        outputDirPreference = findPreference("other_output_directory");
        outputDirPreference.setSummary(outputSettings.getOtherOutputDirectory());
        qualityPreference = (ListPreference) findPreference("other_output_image_quality");
        qualityEntries = getResources().getStringArray(R.array.output_image_quality_entries);
        // The stored quality is used as an array index, so it must lie between 0 and the number of
        // entries minus one.
        qualityPreference.setSummary(qualityEntries[outputSettings.getOtherOutputImageQuality()]);
        versionPreference = findPreference("other_version");
        emailPreference = findPreference("other_email");
        donatePreference = findPreference("other_donate");

        // 为设置项添加上监听接口
        addListeners(
                outputDirPreference,
                qualityPreference,
                versionPreference,
                emailPreference,
                donatePreference);

        // 将软件信息整理好，不是关键代码
        String versionName = getString(R.string.unknown);
        // The summary is built in two steps, e.g. "1.2" then "1.2 (5)". If the first lookup
        // throws, the summary stays the unknown string; if only the second throws, it keeps the
        // bare name.
        try {
            versionName = getActivity().getPackageManager().getPackageInfo
                    (getActivity().getPackageName(), 0).versionName;
            versionName = versionName + " (" +
                    getActivity().getPackageManager().getPackageInfo
                            (getActivity().getPackageName(), 0).versionCode + ")";
        } catch (Exception e){
            e.printStackTrace();
        }
        versionPreference.setSummary(versionName);
        donatePreference.setSummary(
                getString(R.string.other_donate_summary) + "donate@mail.example");
        emailPreference.setSummary("feedback@mail.example");

    }

    /**
     * The home arrow closes the hosting activity; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()){
            case android.R.id.home:
                // 如果选项中有向左箭头
                getActivity().finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onDestroy() {
        // Static callers must not run after this point, since these references are now null.
        directoryChooser = null;
        outputDirPreference = null;
        outputSettings = null;

        super.onDestroy();
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns true only for the donation and email entries; the directory entry and any other
        // preference return false.
        boolean handled = false;

        // 点击到设置项
        if (preference == outputDirPreference) {
            // 文件夹选择器显现
            directoryChooser.show(getFragmentManager(), null);
            handled = false;
        } else if (preference == donatePreference) {
            // 使用剪贴板
            ClipboardManager clipboard = (ClipboardManager)
                    getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip;

            // The plain-text clip, labeled Donate, holds only the donation address.
            clip = ClipData.newPlainText("Donate", "donate@mail.example");
            clipboard.setPrimaryClip(clip);

            Toast.makeText(getActivity(),
                    getString(R.string.other_donate_copy_finished), Toast.LENGTH_LONG).show();

            handled = true;
        } else if (preference == emailPreference) {

            // 发邮件
            Uri email = Uri.parse("mailto:"
                    + "feedback@mail.example"
                    + "?subject=" + Uri.encode(getString(R.string.feedback_subject)));

            // ACTION_SENDTO with a mailto URI targets email apps. The subject was passed through
            // Uri.encode, so spaces and reserved characters stay valid in the URI.
            Intent it = new Intent(Intent.ACTION_SENDTO);
            it.setData(email);
            startActivity(Intent.createChooser(it,
                    getString(R.string.send_email)));

            handled = true;
        }

        return handled;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new value arrives as the entry value string; e.g. "2" parses to index 2 and shows
        // qualityEntries[2], so entry values must be 0-based indices within the array. Returning
        // true lets the preference store the value.
        if (preference == qualityPreference) {
            // list从0开始，返回值即为下标
            qualityPreference.setSummary(qualityEntries[Integer.valueOf(newValue.toString())]);
        }
        return true;
    }

    /**
     * 更新输出路径设置及其summary内容，并关闭文件夹选择器
     * @param path 选择的文件夹路径
     */
    public static void updateOutputDirectory(final String path) {
        // Saves the path first, then shows it and closes the chooser; all three statics must have
        // been set by setupPreferences.
        outputSettings.setOtherOutputDirectory(path);
        outputDirPreference.setSummary(path);
        directoryChooser.dismiss();
    }

    /**
     * 关闭文件夹选择器
     */
    public static void dismissChooser(){
        // Needs setupPreferences to have run and onDestroy not yet, otherwise directoryChooser is
        // null.
        directoryChooser.dismiss();
    }

}
