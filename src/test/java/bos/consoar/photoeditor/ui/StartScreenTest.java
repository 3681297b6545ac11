package bos.consoar.photoeditor.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.support.util.ImageUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

    private ChoicePictureActivity activity;
    private ShadowActivity shadow;

    @Before
    public void startScreen() {
        // Must come before the activity is built, so tasks it starts while being created run on
        // the calling thread.
        TestSupport.runTasksInline();
        activity = Robolectric.buildActivity(ChoicePictureActivity.class).setup().get();
        // The first started activity is taken off the queue below. Without that, editorPath()
        // would read the permission screen instead of the editor.
        shadow = shadowOf(activity);
        // The platform's own screen that asks for the storage permission.
        shadow.getNextStartedActivity();
    }

    private String editorPath() {
        Intent started = shadow.getNextStartedActivity();
        assertEquals(DoodleImageActivity.class.getName(), started.getComponent().getClassName());
        // The extra is a file path, not a URI string; the tests compare it with File.getPath().
        return started.getStringExtra("uri");
    }

    @Test
    public void asksForStoragePermission() {
        // Only the second requested permission is checked, so the request must hold at least two.
        assertTrue(shadow.getLastRequestedPermission().requestedPermissions[1]
                .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void newPictureIsAWhiteScreenSizedImageOpenedInTheEditor() {
        activity.findViewById(R.id.new_picture).performClick();
        TestSupport.settle();

        Bitmap blank = BitmapFactory.decodeFile(editorPath());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, blank.getWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, blank.getHeight());
        // Checked at the centre, away from any corner.
        assertEquals(Color.WHITE, blank.getPixel(blank.getWidth() / 2, blank.getHeight() / 2));
    }

    @Test
    public void newPictureThatCannotBeSavedToastsAndOpensNothing() throws Exception {
        // A file where the temp image's folder must be.
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoDoodle");
        // Gives createNewFile a parent directory to write in. createNewFile returns false if the
        // file is already there, which would fail the assert.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());

        activity.findViewById(R.id.new_picture).performClick();
        TestSupport.settle();

        // Null means nothing was started after the failure.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(activity.getString(R.string.new_picture_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPictureOpensInTheEditor() throws Exception {
        File picture = TestSupport.picture("gallery.png", 40, 30, Color.RED, Bitmap.CompressFormat.PNG);
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());

        // Routes the result to onActivityResult with the request's code. A file URI reaches the
        // editor as its plain path.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertEquals(picture.getPath(), editorPath());
    }

    @Test
    public void galleryContentUriIsTheMediaStorePathElseACopyOfItsContent() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Uri known = Uri.parse("content://media/external/images/media/7");
        activity.onActivityResult(activity.requestGallery, Activity.RESULT_OK, new Intent().setData(known));
        // For a media-store URI, the editor gets the DATA column that the provider returns for id
        // 7, not a copy of the file.
        assertEquals("/sdcard/DCIM/7.jpg", editorPath());

        Uri other = Uri.parse("content://other.app/picture");
        // No provider exists for other.app, so the app must read the stream and copy it to a file.
        // The copy holding exactly these three bytes shows that nothing was decoded or re-encoded.
        shadowOf(activity.getContentResolver()).registerInputStream(other, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        activity.onActivityResult(activity.requestGallery, Activity.RESULT_OK, new Intent().setData(other));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(editorPath()).toPath()));
    }

    @Test
    public void galleryWithoutAPictureToasts() {
        // An OK result with no data URI starts nothing.
        activity.onActivityResult(activity.requestGallery, Activity.RESULT_OK, new Intent());

        assertNull(shadow.getNextStartedActivity());
        assertEquals(activity.getString(R.string.main_choice_image_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraWritesTheTempImageThatTheEditorOpens() {
        // On its way out the platform makes the output file and hands it to the media store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        activity.findViewById(R.id.take_picture).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The file already exists before the camera result arrives.
        File output = new File(ImageUtils.getTempImagePath(activity));
        assertTrue(output.isFile());

        // The result has no data, so the editor path must come from the temp image the app
        // prepared, not from the result.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);

        assertEquals(output.getPath(), editorPath());
    }

    @Test
    public void picturesSentOrEditedFromOtherAppsShowInTheEditor() throws Exception {
        File picture = TestSupport.picture("shared.png", 40, 30, Color.BLUE, Bitmap.CompressFormat.PNG);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(picture), "image/png");

        for (Intent intent : new Intent[]{send, edit}) {
            Bitmap shown = TestSupport.shown(TestSupport.startEditor(intent));
            assertEquals(40, shown.getWidth());
            // The black square is 40/4 = 10 pixels wide, so (30,20) shows the blue fill.
            assertEquals(Color.BLUE, shown.getPixel(30, 20));
        }
    }

    @Test
    public void editorShowsRotatedPicturesUprightAndLargeOnesSampledDown() throws Exception {
        Bitmap rotated = TestSupport.shown(TestSupport.startEditor(TestSupport.rotatedJpeg("rotated.jpg", 80, 40)));
        // The JPEG is stored 80x40 with a 90-degree EXIF tag, so the editor shows it 40 wide and
        // 80 tall.
        assertEquals(40, rotated.getWidth());
        assertEquals(80, rotated.getHeight());
        // The black corner of the stored image is at the top right once turned.
        assertTrue(Color.red(rotated.getPixel(35, 5)) < 40);
        assertTrue(Color.red(rotated.getPixel(5, 5)) > 200);

        int screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        File large = TestSupport.picture("large.png", screenWidth * 3, 600, Color.GREEN, Bitmap.CompressFormat.PNG);
        Bitmap sampled = TestSupport.shown(TestSupport.startEditor(large));
        // A picture three screens wide comes back at a quarter of each side, so the 600 rows
        // become 150. The expected width uses integer division, so it rounds down when
        // screenWidth*3 is not a multiple of 4.
        assertEquals(screenWidth * 3 / 4, sampled.getWidth());
        assertEquals(150, sampled.getHeight());
    }

    @Test
    public void unreadablePictureToasts() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        // Three bytes that no image decoder accepts.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});

        DoodleImageActivity editor = TestSupport.startEditor(broken);

        // A failed load leaves the view with no bitmap.
        assertNull(TestSupport.shown(editor));
        assertEquals(editor.getString(R.string.load_image_error), ShadowToast.getTextOfLatestToast());
    }

    /** The media store: knows one picture. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as started, so queries reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (uri.getLastPathSegment().equals("7")) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/7.jpg"});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call gets an empty Bundle rather than null.
            return new Bundle();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is ever stored: inserts give null, and deletes and updates change 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
