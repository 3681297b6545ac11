/*
 * Hosts a photo doodle editor. It resolves an image path from a share, edit or internal launch
 * intent, decodes a size-capped bitmap off the main thread, and hands it to a DoodleSurfaceView
 * together with paint size, colour and type. Toolbar menu items switch between editing and a
 * view-only mode, save the composed image in a background task, and share it, saving first when
 * nothing has been saved yet. savedPath is the state that links save, share and Back. A colour
 * dialog and a custom ARGB picker feed paint settings back through small listener classes that
 * write into this activity's package-visible fields.
 */
package bos.consoar.photoeditor.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bos.consoar.photoeditor.AppApplication;
import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.support.ResourceIds;
import bos.consoar.photoeditor.support.ToolbarPointProvider;
import bos.consoar.photoeditor.support.prefs.UserData;
import bos.consoar.photoeditor.support.util.BitmapHelper;
import bos.consoar.photoeditor.support.util.DensityUtils;
import bos.consoar.photoeditor.support.util.ImageUtils;
import bos.consoar.photoeditor.support.util.Logger;
import bos.consoar.photoeditor.support.util.ShareUtils;
import bos.consoar.photoeditor.support.util.UriUtils;
import bos.consoar.photoeditor.support.view.FlatButton;
import bos.consoar.photoeditor.support.view.FlatImageButton;
import bos.consoar.photoeditor.support.view.Point;
import bos.consoar.photoeditor.support.view.doodleviews.DoodleSurfaceView;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.SVEditText;
import bos.consoar.photoeditor.ui.activity.SettingsActivity;
import bos.consoar.photoeditor.ui.base.BaseActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alnero.overlay.widget.ShowcaseView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class DoodleImageActivity extends BaseActivity {

    private static final String TAG = Logger.buildTag(DoodleImageActivity.class);
    /**
     * Widest allowed decoded image in pixels, read once when the class loads; the matching height
     * cap is the literal 1280 in decodeScaledBitmap and computeScale.
     */
    private static final int maxImageSize = AppApplication.getInstance().getScreenWidth();
    ImageView customColorView;
    LinearLayout blurLayout;
    LinearLayout widthLayout;
    LinearLayout colorLayout;
    LinearLayout fontLayout;
    /**
     * Chooses which rows showColorDialog shows: 4 and 5 hide the width row, 6 shows only mosaic, 7
     * only blur, 8 adds font, and any other value shows colour and width.
     */
    int toolType;
    LinearLayout mosaicLayout;
    ColorAdapter colorAdapter;
    MaterialDialog colorDialog;
    DoodleSurfaceView doodleView;
    /**
     * True while drawing is allowed; onCreateOptionsMenu reads it to pick which mode item to show.
     */
    private boolean editMode = true;
    private String imagePath;
    /**
     * Path of the most recent save, or null; SaveImageTask writes it, sets it to null when a save
     * fails, and Share and Back read it.
     */
    public String savedPath;
    private Bitmap bitmap;
    private int[] colorPalette = new int[0];
    private FlatButton paintPicker;
    private FlatImageButton undoButton;
    private FlatImageButton redoButton;
    public SVEditText textEditor;
    Point sizePicker;
    FlatImageButton shapePicker;
    private FlatImageButton cropButton;
    private ProgressDialog progressDialog;
    int paintColor;
    private LinearLayout bottomLayout;
    private DoodleSurfaceView.PaintType paintType;
    int paintSize;
    private int baseSize;
    private float scale;
    private GridView colorGrid;
    int blueValue;
    int greenValue;
    int redValue;
    int alphaValue;
    /**
     * When this equals selectedColor, showColorDialog highlights the custom colour swatch.
     */
    int lastColor;
    protected int selectedColor;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only one mode item is shown at a time: id 2 appears in view-only mode and returns to
        // editing, id 3 appears in edit mode and switches to view-only; the handler calls
        // invalidateOptionsMenu so this list is rebuilt after each switch.
        if (!editMode) {
            menu.add(0, 2, 1, getResources().getString(R.string.look)).setIcon(R.drawable.ic_lookmode_white_24dp)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        } else {
            menu.add(0, 3, 1, getResources().getString(R.string.edit)).setIcon(R.drawable.ic_editmode_white_24dp)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        menu.add(0, 4, 2, getResources().getString(R.string.save)).setIcon(R.drawable.ic_save_white_24dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, 5, 3, getResources().getString(R.string.share)).setIcon(R.drawable.ic_share_white_24dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, 6, 4, getResources().getString(R.string.setting)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // Clears any share listener left by an earlier Share, so a later dismissal such as a plain
        // save doesn't also open the share sheet; case 5 installs it again when needed.
        progressDialog.setOnDismissListener(null);

        switch (item.getItemId()) {
            case 2:
                editMode = true;
                doodleView.setEditModeEnabled(editMode);
                invalidateOptionsMenu();
                // Bottom tool buttons follow the mode, so view-only mode also blocks crop, undo
                // and redo.
                setToolsEnabled(true);
                break;

            case 3:
                editMode = false;
                doodleView.setEditModeEnabled(editMode);
                invalidateOptionsMenu();
                setToolsEnabled(false);
                break;

            case 4:
                // SaveImageTask sets savedPath, which lets a later Share skip saving and lets Back
                // exit without a prompt until the doodle view clears it on the next change.
                new SaveImageTask().execute();
                break;

            case 5: {
                if (savedPath != null) {
                    ShareUtils.shareImage(this, getTitle().toString(), getResources().getString(R.string.share),
                            getString(R.string.share_from_photoeditor), savedPath);
                } else {
                    // save first, then share once the progress dialog is dismissed
                    progressDialog.setOnDismissListener(new ShareOnDismissListener(this));
                    new SaveImageTask().execute();
                }
            }
            
            break;

            case 6: {
                Intent showSettingsIntent = new Intent();
                showSettingsIntent.setClass(this, SettingsActivity.class);
                startActivity(showSettingsIntent);
                break;
            }

            // Home is consumed with no action, in line with the up button disabled in onCreate.
            case android.R.id.home:

                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doodle_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);

            try {
                // Reads the toolbar's private navigation button field by reflection to make it
                // unclickable; when the field is absent or inaccessible the error is only printed,
                // and the icon is still removed below.
                Field navButtonField = getToolbar().getClass().getDeclaredField("mNavButtonView");
                navButtonField.setAccessible(true);
                View navButton = (View) navButtonField.get(getToolbar());
                navButton.setClickable(false);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            getToolbar().setNavigationIcon(null);
        }

        // Drops the window background, so only the layout paints the screen.
        getWindow().setBackgroundDrawable(null);
        
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Three launch routes: a share (ACTION_SEND) carries the image in EXTRA_STREAM, an edit
        // (ACTION_EDIT) carries it in the intent data, and any other start passes a path string in
        // the "uri" extra. For both URI routes the media-store lookup is tried first, and
        // getPathFromUri is the fallback when it yields null.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    
                    imagePath = UriUtils.getMediaPathFromUri(getApplicationContext(), imageUri);
                }
                
                if (null == imagePath) {
                    
                    imagePath = UriUtils.getPathFromUri(getApplicationContext(), imageUri);
                }
            }
        } else if (Intent.ACTION_EDIT.equals(action) && type != null) {
            
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getData();
                if (imageUri != null) {
                    
                    imagePath = UriUtils.getMediaPathFromUri(getApplicationContext(), imageUri);
                }
                
                if (null == imagePath) {
                    
                    imagePath = UriUtils.getPathFromUri(getApplicationContext(), imageUri);
                }
            }
        } else {
            imagePath = getIntent().getStringExtra("uri");
        }

        // initPaintDefaults must run before initViews. initViews sizes and colours the preview from
        // paintSize and paintColor, and computeScale needs the imagePath resolved above.
        initPaintDefaults();
        initViews();

        UserData userData = new UserData(getApplicationContext());
        // On first launch a one-time showcase points at a toolbar item and the doodle surface
        // stays hidden; LoadImageTask isn't started here in that case, and the showcase listener
        // gets the activity instead. Later launches load the image at once.
        if (userData.isFirstRun()) {
            userData.setFirstRun(false);

            doodleView.setVisibility(View.INVISIBLE);

            ShowcaseView sv = new ShowcaseView.Builder(DoodleImageActivity.this)
                    .hideOnTouchOutside()
                    .setTarget(new ToolbarPointProvider(getToolbar(), 3))
                    .setStyle(R.style.CustomShowcaseTheme)
                    .setContentText(getString(R.string.main_first_run_hit))
                    .build();
            sv.setOnShowcaseEventListener(new ImageLoadCallback(this));
            sv.hideButton();

        } else {
            new LoadImageTask().execute();
        }

        /*Used for Text Tool*/
        textEditor = new SVEditText(this);
        textEditor.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Adds the editor on top of the activity layout at wrap-content size, not inside it.
        addContentView(textEditor, params);

        // Must come after the editor is created, because hideSoftKeyboard uses its window token.
        hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only while an input method is active; HIDE_NOT_ALWAYS leaves the keyboard up if it
        // was shown with SHOW_FORCED.
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(textEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume, not only at creation.
        hideSoftKeyboard();
    }

    @Override
    public void onBackPressed () {
        // Prompts only when nothing has been saved since the last change and the surface reports
        // changes; otherwise Back exits immediately.
        if (savedPath == null && doodleView.hasChanges()) {
            new MaterialDialog.Builder(this)
            .title(R.string.no_save_hit_title)
            .content(R.string.no_save_hit_content)
            .positiveText(R.string.ok)
            .negativeText(R.string.cancel)
            .onPositive(new LeaveWithoutSavingCallback(this))
            .show();
        }
        else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Frees the decoded bitmap and the surface's resources before the base teardown, and
        // dismisses a showing progress dialog so it isn't left attached to a destroyed activity's
        // window.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        doodleView.release();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        System.gc();
        super.onDestroy();
    }

    private void initPaintDefaults() {
        
        // Needs imagePath already set, which is why onCreate resolves the intent before calling
        // this.
        computeScale(imagePath);
        baseSize = 0;
        toolType = 0;

        // Default stroke is 4 dp converted to pixels, drawn as a freehand path in color_paint_3.
        paintSize = DensityUtils.dpToPx(this, 4.0F);
        paintType = DoodleSurfaceView.PaintType.Path;
        paintColor = getResources().getColor(R.color.color_paint_3);  

        // The palette has one entry per id in ResourceIds.idsPrimary, in the same order;
        // ColorAdapter copies it when it is first created.
        colorPalette = new int[ResourceIds.idsPrimary.length];
        for (int i = 0; i < ResourceIds.idsPrimary.length; i++) {
            colorPalette[i] = getResources().getColor(ResourceIds.idsPrimary[i]);
        }
    }

    private void initViews() {

        progressDialog = new ProgressDialog(this);
        doodleView = findViewById(R.id.doodle_surfaceview_vertical);
        // Starts in edit mode to match editMode's initial value, and gives the surface a
        // back-reference to this activity.
        doodleView.setEditModeEnabled(true);
        doodleView.setDoodleImageActivity(this);

        bottomLayout = findViewById(R.id.bottom_layout);
        paintPicker = findViewById(R.id.paint_picker);
        sizePicker = findViewById(R.id.paint_size);
        shapePicker = findViewById(R.id.shape_picker);
        cropButton = findViewById(R.id.image_crop);
        undoButton = findViewById(R.id.undo);
        redoButton = findViewById(R.id.redo);

        // The size preview is a square twice the stroke width on each side, so an 8 px stroke
        // gives a 16 by 16 px preview; SizeChangeListener resizes it the same way.
        sizePicker.setLayoutParams(new LinearLayout.LayoutParams(paintSize * 2, paintSize * 2));
        sizePicker.setColor(paintColor);

        setToolsEnabled(true);

        paintPicker.setOnClickListener(new ApplyColorClickListener(this));

        shapePicker.setOnClickListener(new PaintTypeClickListener(this));
            cropButton.setOnClickListener(new CropImageClickListener(this));
            undoButton.setOnClickListener(new UndoClickListener(this));
            redoButton.setOnClickListener(new RedoClickListener(this));
    }

    /**
     * paintPicker is enabled or disabled but never dimmed, and sizePicker is dimmed to 0.5 without
     * its enabled state changing; the other buttons are both disabled and dimmed to 0.3.
     */
    private void setToolsEnabled(boolean enabled) {
        paintPicker.setEnabled(enabled);
        shapePicker.setEnabled(enabled);
        cropButton.setEnabled(enabled);
        undoButton.setEnabled(enabled);
        redoButton.setEnabled(enabled);

        if (!enabled) {
            shapePicker.setAlpha(0.3f);
            cropButton.setAlpha(0.3f);
            sizePicker.setAlpha(0.5f);
            undoButton.setAlpha(0.3f);
            redoButton.setAlpha(0.3f);
        } else {
            shapePicker.setAlpha(1.0f);
            cropButton.setAlpha(1.0f);
            sizePicker.setAlpha(1.0f);
            undoButton.setAlpha(1.0f);
            redoButton.setAlpha(1.0f);
        }
    }

    /**
     * Decodes the image on a background thread, then on the main thread applies the current paint
     * settings and the image to the surface. The progress dialog can't be cancelled, so the user
     * can't act before the bitmap arrives.
     */
    public class LoadImageTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.initializing));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            bitmap = decodeScaledBitmap(imagePath);
            // The decoded image travels through the bitmap field, not the return value, so
            // onImageLoaded always receives null.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onLoadProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            onImageLoaded(result);
        }

        protected void onLoadProgress(Integer... values) {
        }

        protected void onImageLoaded(String result) {
            doodleView.setSize(paintSize);
            doodleView.setColor(paintColor);
            doodleView.setType(paintType);
            doodleView.setImagePath(imagePath);
            doodleView.setMaxZoom(6);

            // A failed decode leaves bitmap null; only a toast reports it, and the dialog is still
            // dismissed.
            if (bitmap != null) {
                doodleView.setBitmap(bitmap);
            } else {
                Toast.makeText(DoodleImageActivity.this, getString(R.string.load_image_error), Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }

    public class SaveImageTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Commits any text still being typed into the drawing on the main thread before the
            // background snapshot, so that text appears in the saved file.
            doodleView.commitText();
            progressDialog.setMessage(getString(R.string.saving));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return saveImage(params);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onSaveProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            showSaveResult(result);
        }

        protected String saveImage(String... params) {
            // Saves the surface's original bitmap through ImageUtils and recycles that bitmap once
            // it is written.
            Bitmap bitmap = doodleView.getOriginalBitmap();
            String savedPath = ImageUtils.saveBitmap(DoodleImageActivity.this, bitmap);

            if (bitmap != null) {
                bitmap.recycle();
            }

            // Written from the background thread; a failed save returns null and so also clears
            // any earlier savedPath.
            DoodleImageActivity.this.savedPath = savedPath;
            return savedPath;
        }

        protected void onSaveProgress(Integer... values) {
        }

        protected void showSaveResult(String result) {
            // Dismissing here also fires a ShareOnDismissListener that case 5 may have installed.
            progressDialog.dismiss();

            if (result != null) {
                // save_success is a format string that receives the saved path.
                String fullPath = String.format(getString(R.string.save_success), result);
                Toast.makeText(DoodleImageActivity.this, fullPath, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DoodleImageActivity.this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Bitmap decodeScaledBitmap(final String imagePath) {
        final BitmapFactory.Options opts = ImageUtils.readImageBounds(imagePath);
        int bitmapWidth = opts.outWidth;
        int bitmapHeight = opts.outHeight;

        // For 90 or 270 degree rotation the stored width and height are swapped, so the limits
        // apply to the image as it is displayed.
        int rotate = BitmapHelper.readRotationDegree(imagePath);
        if (rotate == 90 || rotate == 270) {
            bitmapWidth = opts.outHeight;
            bitmapHeight = opts.outWidth;
        }

        // Images no wider than maxImageSize and no taller than 1280 after orientation are decoded
        // at full size with rotation applied, and larger ones are decoded scaled to those bounds.
        // For example, a stored 1000 by 2000 photo rotated 90 degrees counts as 2000 wide and 1000
        // high, so with a 1080 px screen it takes the scaled branch.
        return (bitmapHeight <= 1280 && bitmapWidth <= maxImageSize) ? ImageUtils.decodeRotatedBitmap(imagePath) :
                ImageUtils.decodeScaledBitmap(imagePath, maxImageSize, 1280);
    }

    private void computeScale(final String imagePath) {
        final BitmapFactory.Options opts = ImageUtils.readImageBounds(imagePath);
        int bitmapWidth = opts.outWidth;
        int bitmapHeight = opts.outHeight;

        int rotate = BitmapHelper.readRotationDegree(imagePath);
        if (rotate == 90 || rotate == 270) {
            bitmapWidth = opts.outHeight;
            bitmapHeight = opts.outWidth;
        }

        // Repeats decodeScaledBitmap's bounds test without decoding pixels: 1 when the image fits,
        // otherwise the sample scale from ImageUtils, so the value is known before LoadImageTask
        // runs.
        scale = (bitmapHeight <= 1280 && bitmapWidth <= maxImageSize) ? 1 :
                ImageUtils.getSampleScale(imagePath, maxImageSize, 1280);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 returns a crop result holding the rectangles before and after cropping; a
        // cancelled result leaves the image unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Rect afterRect = data.getParcelableExtra("cropAfterRect");
                Rect beforeRect = data.getParcelableExtra("cropBeforeRect");

                doodleView.crop(beforeRect, afterRect);
            }
        }
    }

    final void showColorDialog() {
        // A fresh dialog is built on each call, so the layout fields below always point into the
        // newest dialog.
        colorDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dash_dialog_colors, false)
                .build();

        if (colorDialog.getCustomView() != null) {
            colorGrid = colorDialog.getCustomView().findViewById(R.id.color_grid);
            colorGrid.setNumColumns(4);
            colorGrid.setOnItemClickListener(new ColorItemClickListener(this));
            updateColorAdapter();

            mosaicLayout = colorDialog.getCustomView().findViewById(R.id.mosaic_layout);
            blurLayout = colorDialog.getCustomView().findViewById(R.id.blur_layout);
            colorLayout = colorDialog.getCustomView().findViewById(R.id.color_layout);
            widthLayout = colorDialog.getCustomView().findViewById(R.id.width_layout);
            customColorView = colorDialog.getCustomView().findViewById(R.id.color_custom);
            fontLayout = colorDialog.getCustomView().findViewById(R.id.font_layout);

            DiscreteSeekBar seekBar = colorDialog.getCustomView().findViewById(R.id.seekBar);
            // The slider works in dp while paintSize is in pixels; SizeChangeListener converts
            // back.
            seekBar.setProgress(DensityUtils.pxToDp(this, paintSize));
            seekBar.setOnProgressChangeListener(new SizeChangeListener(this));
        }
        // Colour and width rows start visible, and toolType may hide them below.
        colorLayout.setVisibility(View.VISIBLE);
        widthLayout.setVisibility(View.VISIBLE);
        switch (toolType) {
            case 4:
                widthLayout.setVisibility(View.GONE);
                break;

            case 5:
                widthLayout.setVisibility(View.GONE);
                break;

            case 6:
                mosaicLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                widthLayout.setVisibility(View.GONE);
                break;

            case 7:
                blurLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                widthLayout.setVisibility(View.GONE);
                break;

            // Case 8 has no break, so it continues into case 9, which hides the width row again
            // and stops.
            case 8:
                fontLayout.setVisibility(View.VISIBLE);
                widthLayout.setVisibility(View.GONE);

            case 9:
                widthLayout.setVisibility(View.GONE);

                break;
            default:

                break;
        }
        // Only the slider for the active tool is seeded with the surface's current value and given
        // a listener.
        if (toolType == 6) {
            DiscreteSeekBar seekBar = colorDialog.getCustomView().findViewById(R.id.mosaic_seekBar);
            seekBar.setProgress(doodleView.getMosaicSize());
            seekBar.setOnProgressChangeListener(new MosaicSizeListener(this));
        }

        if (toolType == 7) {
            DiscreteSeekBar seekBar = colorDialog.getCustomView().findViewById(R.id.blur_seekBar);
            seekBar.setProgress(doodleView.getBlurRange());
            seekBar.setOnProgressChangeListener(new BlurRangeListener(this));
        }

        if (toolType == 8) {
            DiscreteSeekBar seekBar = colorDialog.getCustomView().findViewById(R.id.font_seekBar);
            seekBar.setProgress(doodleView.getFontSize());
            seekBar.setOnProgressChangeListener(new FontSizeListener(this));
        }
        customColorView.setOnClickListener(new CustomColorClickListener(this));
        // The custom swatch shows selectedColor, with the same highlight the grid uses for a
        // selected cell when lastColor equals it.
        applyColorToView(customColorView, selectedColor);
        customColorView.setBackgroundColor(lastColor == selectedColor ? 0x6633B5E5 : Color.TRANSPARENT);

        colorDialog.show();
    }

    final void showCustomColorDialog() {

        MaterialDialog customColorDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.layout_color_picker, false)
                .title(R.string.custom_color)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new ColorConfirmCallback(this))
                .build();

        if (customColorDialog.getCustomView() != null) {
            View colorView = customColorDialog.getCustomView().findViewById(R.id.colorView);
            SeekBar redSeekBar = customColorDialog.getCustomView().findViewById(R.id.redSeekBar);
            SeekBar greenSeekBar = customColorDialog.getCustomView().findViewById(R.id.greenSeekBar);
            SeekBar blueSeekBar = customColorDialog.getCustomView().findViewById(R.id.blueSeekBar);
            SeekBar alphaSeekBar = customColorDialog.getCustomView().findViewById(R.id.alphaSeekBar);
            EditText colorHex = customColorDialog.getCustomView().findViewById(R.id.colorHex);

            colorHex.setOnEditorActionListener(new HexColorEditorListener(this, redSeekBar, greenSeekBar, blueSeekBar, alphaSeekBar,
                    colorView
            ));

            // Seeds the shared channel fields, which the slider listeners update, from the current
            // paint colour.
            redValue = Color.red(paintColor);
            greenValue = Color.green(paintColor);
            blueValue = Color.blue(paintColor);
            alphaValue = Color.alpha(paintColor);

            redSeekBar.setProgress(Color.red(paintColor));
            greenSeekBar.setProgress(Color.green(paintColor));
            blueSeekBar.setProgress(Color.blue(paintColor));
            alphaSeekBar.setProgress(Color.alpha(paintColor));

            colorView.setBackgroundColor(paintColor);
            // The hex field shows alpha, red, green and blue as two lowercase hex digits each, so
            // opaque pure red reads ffff0000.
            colorHex.setText(String.format("%02x%02x%02x%02x", alphaValue, redValue, greenValue, blueValue));

            // Slider listeners are attached only after the initial setProgress calls, so seeding
            // the sliders doesn't run them.
            redSeekBar.setOnSeekBarChangeListener(new RedChangeListener(this, colorHex, colorView));
            greenSeekBar.setOnSeekBarChangeListener(new GreenChangeListener(this, colorHex, colorView));
            blueSeekBar.setOnSeekBarChangeListener(new BlueChangeListener(this, colorHex, colorView));
            alphaSeekBar.setOnSeekBarChangeListener(new AlphaChangeListener(this, colorHex, colorView));
        }
        customColorDialog.show();
    }

    private void updateColorAdapter() {
        // The adapter is created once and reused; because it copies the palette in its
        // constructor, it keeps the palette as it was then. Setting it on the grid again is needed
        // because each showColorDialog call makes a new grid.
        if (colorAdapter == null) colorAdapter = new ColorAdapter();
        if (colorGrid != null) {
            colorAdapter.setSelectedColor(selectedColor);
            colorGrid.setAdapter(colorAdapter);
        }
    }

    static void applyColorToView(View v, int color) {
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            Resources r = iv.getContext().getResources();
            Drawable d = iv.getDrawable();
            GradientDrawable gd;
            // Reuses the view's existing GradientDrawable and recolours it in place, or builds a
            // new oval.
            if (d != null && d instanceof GradientDrawable) gd = (GradientDrawable) d;
            else {
                gd = new GradientDrawable();
                gd.setShape(GradientDrawable.OVAL);
            }
            // The border is each channel scaled by 192/256, three quarters of the fill, so
            // rgb(200, 100, 40) gets a border of rgb(150, 75, 30); the fill's alpha isn't carried
            // into the border.
            final int borderColor = Color.rgb(
                    (192 * Color.red(color)) / 256,
                    (192 * Color.green(color)) / 256,
                    (192 * Color.blue(color)) / 256);
            gd.setColor(color);
            // The stroke is 1 dp converted to pixels for the current display.
            gd.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics()), borderColor);
            iv.setImageDrawable(gd);
        } else if (v instanceof TextView) {
            TextView textView = (TextView) v;
            textView.setTextColor(color);
        }
    }

    /**
     * Grid adapter over a copy of the palette that marks the cell whose colour equals
     * selectedColor.
     */
    class ColorAdapter extends BaseAdapter  {

        private List<Integer> colors = new ArrayList<>();
        /**
         * Stays 0 until setSelectedColor is called, so no cell is highlighted unless a palette
         * entry is 0.
         */
        private int selectedColor;

        private ColorAdapter() {
            for (int color : colorPalette) {
                colors.add(color);
            }
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        public Integer getColor(int i) {
            return colors.get(i);
        }

        @Override
        public Object getItem(int i) {
            return getColor(i);
        }

        @Override
        public long getItemId(int i) {
            // The colour value itself is the item id, so two equal palette entries share an id.
            return colors.get(i).intValue();
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycles convertView when the grid offers one and inflates a cell otherwise; every
            // bound cell has its swatch and highlight rewritten, so a recycled cell doesn't keep
            // an old state.
            if (convertView == null)
                convertView = LayoutInflater.from(DoodleImageActivity.this).inflate(R.layout.dash_grid_item_color, viewGroup, false);

            final int color = getColor(i);
            DoodleImageActivity.applyColorToView(convertView.findViewById(R.id.color_view), color);

            convertView.setBackgroundColor(color == selectedColor ? 0x6633B5E5 : 0);
            return convertView;
        }

        public void setSelectedColor(int color) {
            // Redraws the grid only when the selection actually changes.
            if (selectedColor != color) {
                selectedColor = color;
                notifyDataSetChanged();
            }
        }
    }
}
