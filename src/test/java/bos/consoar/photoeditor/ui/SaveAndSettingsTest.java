/*
 * Tests saving, sharing, leaving the editor and the settings screen under Robolectric with native
 * graphics, so saved files decode to real pixels that can be checked. Every test begins the same
 * way: an output folder is stored in AppSettings, the editor opens a 200x150 white picture, and
 * one filled rectangle is dragged over it, which leaves the drawing unsaved. save(),
 * sharedIntent() and the settings helpers drive the editor's menu and the preference fragment,
 * then read back editor.savedPath, toasts and started intents. The later checks in each test rely
 * on the earlier steps having run in the order shown.
 */
package bos.consoar.photoeditor.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.rdrei.android.dirchooser.DirectoryChooserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.support.prefs.AppSettings;
import bos.consoar.photoeditor.support.view.doodleviews.DoodleSurfaceView.PaintType;
import bos.consoar.photoeditor.ui.activity.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndSettingsTest {

    /**
     * The application context, so the AppSettings written here are the ones the editor and a
     * SettingsActivity built in the same test read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Only a path; nothing here creates it, so a save that succeeds must create the folder itself.
     */
    private final File folder = new File(context.getCacheDir(), "chosen");
    private DoodleImageActivity editor;

    @Before
    public void drawOnAPicture() throws Exception {
        // Stored before the editor is built, so every save in a test goes into folder unless the
        // test changes the setting.
        new AppSettings(context).setOtherOutputDirectory(folder.getPath());
        editor = TestSupport.startEditor(TestSupport.picture("white.png", 200, 150, Color.WHITE, Bitmap.CompressFormat.PNG));
        // Set before the drag so that it leaves a rectangle filled from (100,50) to (180,130) in
        // picture coordinates. The pixel checks at (140,90) inside it and (60,90) outside it
        // depend on this.
        editor.doodleView.setType(PaintType.FilledRect);
        TestSupport.drawOnPicture(editor, 100, 50, 180, 130);
    }

    /**
     * Gives null when the save fails. settle() must run before savedPath is read, because the
     * save's result only arrives through the main looper.
     */
    private String save() {
        shadowOf(editor).clickMenuItem(4);
        TestSupport.settle();
        return editor.savedPath;
    }

    private Intent sharedIntent() {
        // Each call takes the next started activity off the queue. The share item always wraps its
        // ACTION_SEND in a chooser, and the real intent is in EXTRA_INTENT.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static PreferenceFragment fragment(SettingsActivity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
    }

    private static void click(Preference preference) {
        // Calls the app's click handler directly, without the preference framework. If the
        // preference has no click listener, this fails with a NullPointerException.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void savingWritesTheDrawingIntoTheOutputFolder() {
        String path = save();

        assertEquals(folder, new File(path).getParentFile());
        assertEquals(String.format(editor.getString(R.string.save_success), path), ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(200, saved.getWidth());
        // (140,90) is the midpoint of the drag, so it lies inside the filled rectangle.
        assertTrue(Color.red(saved.getPixel(140, 90)) > 220 && Color.green(saved.getPixel(140, 90)) < 100);
        // The black square that picture() draws is 200/4 = 50 pixels wide, so (60,90) is still
        // white. Only the green channel is checked to show that the fill did not spread there.
        assertTrue(Color.green(saved.getPixel(60, 90)) > 240);
    }

    @Test
    public void aFolderThatCannotBeMadeFailsTheSave() throws Exception {
        // A plain file now holds folder's path, so no directory can be made there, and the save
        // reports failure instead of writing.
        assertTrue(folder.createNewFile());

        assertNull(save());
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theQualityChosenInSettingsIsTheQualitySavedAt() {
        // The size of a save made at whatever quality was in effect before the setting changes.
        long best = new File(save()).length();
        ListPreference quality = (ListPreference) fragment(settings()).findPreference("other_output_image_quality");
        // What the list does when the user picks its last entry.
        assertTrue(quality.getOnPreferenceChangeListener().onPreferenceChange(quality, "3"));
        // Calling the change listener by hand does not store the value, so it is set separately;
        // the summary and the next save both read this stored value.
        quality.setValue("3");
        assertEquals("Low (60)", quality.getSummary());

        assertTrue(new File(save()).length() < best);
    }

    @Test
    public void shareOffersTheSavedFile() {
        String path = save();
        // No settle here: the drawing is already saved, so the share starts at once with that
        // file.
        shadowOf(editor).clickMenuItem(5);

        Intent send = sharedIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Drawn on after the save, the picture is saved anew before it is shared.
        TestSupport.drawOnPicture(editor, 10, 100, 60, 140);
        // The drawing is unsaved again, so share saves first and needs the looper to run. The new
        // file has a new path, and pixel (35,120) lies inside the second filled rectangle.
        shadowOf(editor).clickMenuItem(5);
        TestSupport.settle();
        assertNotEquals(path, editor.savedPath);
        assertEquals(Uri.fromFile(new File(editor.savedPath)), sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(Color.green(BitmapFactory.decodeFile(editor.savedPath).getPixel(35, 120)) < 100);
    }

    @Test
    public void shareBeforeSavingSavesFirst() {
        // The drag in setup left the drawing unsaved, so share must write a file before it can
        // offer one.
        shadowOf(editor).clickMenuItem(5);
        TestSupport.settle();

        assertTrue(new File(editor.savedPath).isFile());
        assertEquals(Uri.fromFile(new File(editor.savedPath)), sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backAsksOnlyWhileTheDrawingIsUnsaved() {
        editor.onBackPressed();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(editor.isFinishing());
        // The negative button dismisses the dialog and keeps the editor open.
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backLeavesASavedDrawingAtOnceButAsksAgainOnceDrawnOn() {
        save();
        TestSupport.drawOnPicture(editor, 10, 100, 60, 140);
        editor.onBackPressed();
        // Drawing after the save makes the picture unsaved again, so back shows the dialog instead
        // of finishing.
        assertFalse(editor.isFinishing());

        save();
        // Right after a save nothing is unsaved, so back finishes without a dialog.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theChosenFolderBecomesTheSettingAndWhereTheNextSaveGoes() {
        shadowOf(editor).clickMenuItem(6);
        // Robolectric only records the start and does not launch the activity, so the test builds
        // its own SettingsActivity below.
        assertEquals(SettingsActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        SettingsActivity activity = settings();
        Preference output = fragment(activity).findPreference("other_output_directory");
        // The summary shows the folder stored in setup.
        assertEquals(folder.getPath(), output.getSummary());

        click(output);
        // Runs the transaction that adds the chooser fragment, so that the fragment and its view
        // exist before they are looked up.
        activity.getFragmentManager().executePendingTransactions();
        DirectoryChooserFragment chooser = (DirectoryChooserFragment) activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DirectoryChooserFragment).findFirst().get();
        // The chooser opens on the storage root; its confirm button picks that folder.
        File other = Environment.getExternalStorageDirectory();
        chooser.getView().findViewById(net.rdrei.android.dirchooser.R.id.btnConfirm).performClick();

        // Confirming the chooser updates both the summary and the stored setting, and the editor
        // reads that setting on its next save.
        assertEquals(other.getPath(), output.getSummary());
        assertEquals(other, new File(save()).getParentFile());
    }

    @Test
    public void versionDonateAndEmailItemsDoWhatTheySay() {
        SettingsActivity activity = settings();
        PreferenceFragment settings = fragment(activity);
        // The version item's summary is compared with a fixed text.
        assertEquals("1.0 (1)", settings.findPreference("other_version").getSummary());

        click(settings.findPreference("other_donate"));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("donate@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.other_donate_copy_finished), ShadowToast.getTextOfLatestToast());

        click(settings.findPreference("other_email"));
        // The email item also starts a chooser; the ACTION_SENDTO intent with a mailto address is
        // inside it.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void theToolbarArrowLeavesTheSettings() {
        SettingsActivity activity = settings();
        android.support.v7.widget.Toolbar toolbar = activity.getToolbar();
        // Clicks every ImageButton in the toolbar, because the navigation arrow has no id to look
        // it up by.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
