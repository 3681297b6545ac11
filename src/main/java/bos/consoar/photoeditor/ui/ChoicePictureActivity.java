/*
 * Lets the user start an edit from a gallery image, a camera photo or a new blank picture, then
 * opens DoodleImageActivity with a file path in the "uri" extra. onCreate wires three buttons to
 * listener classes and checks storage permission. onActivityResult turns gallery and camera
 * results into that path. CreateBlankImageTask renders a white, screen-sized bitmap on a
 * background thread and saves it. It then opens the editor or reports failure, using the
 * activity's progressDialog.
 */
package bos.consoar.photoeditor.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import bos.consoar.photoeditor.AppApplication;
import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.support.util.BuildVersion;
import bos.consoar.photoeditor.support.util.DensityUtils;
import bos.consoar.photoeditor.support.util.ImageUtils;
import bos.consoar.photoeditor.support.util.PermissionUtils;
import bos.consoar.photoeditor.support.util.UriUtils;

import startup.hook.ActivityHook;

public class ChoicePictureActivity extends AppCompatActivity {

    private ImageButton takePictureButton;
    private ImageButton galleryButton;
    private ImageButton newPictureButton;

    /**
     * Request codes matched in onActivityResult; the two values must stay distinct so gallery and
     * camera results can be told apart.
     */
    int requestGallery = 1;
    int requestCamera = 2;

    /**
     * Created once in onCreate and reused by CreateBlankImageTask, which shows it before the
     * background work and dismisses it afterwards.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only on API 19 (KitKat) and later, where these translucent window flags exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_picture);

        takePictureButton = findViewById(R.id.take_picture);
        galleryButton = findViewById(R.id.gallery);
        newPictureButton = findViewById(R.id.new_picture);

        progressDialog = new ProgressDialog(this);

        galleryButton.setOnClickListener(new GalleryListener(this));
        takePictureButton.setOnClickListener(new TakePhotoListener(this));
        newPictureButton.setOnClickListener(new NewPictureListener(this));

        // Runtime storage permission is checked only on Marshmallow or later, where runtime
        // permissions apply.
        if (BuildVersion.isMarshmallowOrLater())
            PermissionUtils.checkStoragePermissions(this);

        ActivityHook.attach(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code, and non-OK results such as a cancel, fall through
        // with no action.
        if (requestCode == requestGallery) {
            if (resultCode == Activity.RESULT_OK) {
                String imgPath;
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    // Tries the media-store path first and falls back to a general path lookup
                    // when that yields null; the fallback's result is used unchecked.
                    imgPath = UriUtils.getMediaPathFromUri(getApplicationContext(), uri);
                    if (imgPath == null) {
                        imgPath = UriUtils.getPathFromUri(getApplicationContext(), uri);
                    }
                    Intent intent = new Intent();
                    intent.setClass(ChoicePictureActivity.this, DoodleImageActivity.class);
                    // The "uri" extra carries a file path string, not a Uri object.
                    intent.putExtra("uri", imgPath);
                    startActivity(intent);
                    Toast.makeText(this, imgPath, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.main_choice_image_failed, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == requestCamera) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                intent.setClass(ChoicePictureActivity.this, DoodleImageActivity.class);
                // This branch ignores data and passes the fixed temp image path, so the captured
                // photo is expected at that path.
                intent.putExtra("uri", ImageUtils.getTempImagePath(this));
                startActivity(intent);
            }
        }
    }

    public class CreateBlankImageTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.initializing));
            // Not cancelable, so the dialog stays until onImageSaved dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 1920 screen needs about 8.3 MB.
            Bitmap bmp = Bitmap.createBitmap(AppApplication.getInstance().getScreenWidth(),
                    DensityUtils.getScreenHeight(ChoicePictureActivity.this),
                    Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.WHITE);
            // Returns the saved file path; onImageSaved treats a null result as failure.
            return ImageUtils.saveTempImage(ChoicePictureActivity.this, bmp);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String path) {
            onImageSaved(path);
        }

        protected void onImageSaved(String path) {
            // Dismissed before branching, so the dialog closes on both success and failure.
            progressDialog.dismiss();

            if (path != null) {
                Intent intent = new Intent();
                intent.setClass(ChoicePictureActivity.this, DoodleImageActivity.class);
                intent.putExtra("uri", path);
                startActivity(intent);
            } else {
                Toast.makeText(ChoicePictureActivity.this,
                        getString(R.string.new_picture_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
