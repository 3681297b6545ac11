/*
 * Lets the user pick a crop rectangle on an image and hands it back to the caller as activity
 * result extras. onCreate loads the image in one of two ways: from the application's shared bitmap
 * when the mode extra is "cropDisplayBitmap", or by decoding the "uri" extra. It then shows the
 * image in the CropImageView together with a scale factor. The save item returns the crop
 * rectangle and the image rectangle with RESULT_OK, and the home arrow returns RESULT_CANCELED
 * with no data. onDestroy recycles only a bitmap this activity decoded itself.
 */
package bos.consoar.photoeditor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import bos.consoar.photoeditor.AppApplication;
import bos.consoar.photoeditor.soft.R;
import bos.consoar.photoeditor.support.util.BitmapHelper;
import bos.consoar.photoeditor.support.util.ImageUtils;
import bos.consoar.photoeditor.support.util.Logger;
import bos.consoar.photoeditor.support.view.cropviews.CropImageView;
import bos.consoar.photoeditor.ui.base.BaseActivity;

/**
 * 手动裁剪图像活动
 */

public class CropImageActivity extends BaseActivity {

    private static final String TAG = Logger.buildTag(CropImageActivity.class);
    private String uri;
    private String mode;
    private Bitmap bitmap;
    /**
     * Set only by decodeBitmap and read by showBitmap. In cropDisplayBitmap mode no decode
     * happens, so it keeps its current value, which is 0 on a new instance.
     */
    private float scale;
    private CropImageView cropView;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // 需要为工具栏添加向左箭头(<-)图标
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after super.onCreate has inflated the layout, so findViewById in loadImage can find
        // the crop view.
        loadImage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manual_crop;
    }

    @Override
    protected int getTitleResId() {
        return R.string.crop;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:     // 向左箭头
                // 如果退出这个活动
                // 就什么也不用返回给来的地方
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.action_save:      // 对号图标
                // 将裁剪框架rect返回，用于在原图中裁剪
                Intent data = new Intent();
                // Both rects are read from the crop view at save time, so the result reflects the
                // frame as the user left it.
                data.putExtra("cropAfterRect", this.cropView.getCropRect());
                data.putExtra("cropBeforeRect",this.cropView.getImageRect());
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        // The application's bitmap is the editor's copy: a crop screen made anew after a turn of
        // the device shows it again, so only a bitmap decoded here is recycled.
        if (bitmap != null && bitmap != AppApplication.getInstance().getBitmap()){
            bitmap.recycle();
            bitmap = null;
        }

        super.onDestroy();
    }

    private void loadImage() {
        this.uri = getIntent().getStringExtra("uri");
        this.mode = getIntent().getStringExtra("mode");
        this.cropView = findViewById(R.id.cropImageView);
        this.cropView.setMaxScale(6);
        // A null mode or any other value falls through to decoding the uri extra.
        if (this.mode != null && this.mode.equals("cropDisplayBitmap")){
            bitmap = AppApplication.getInstance().getBitmap();
            showBitmap(bitmap);
        } else {
            try {
                bitmap = decodeBitmap(this.uri);

                if (bitmap == null){
                    Toast.makeText(this, R.string.not_found_picture, Toast.LENGTH_SHORT).show();
                } else {
                    showBitmap(bitmap);
                }

            } catch (Exception e){
                // Any exception thrown while reading bounds, rotation or pixels ends here and only
                // shows the toast; loadBitmap is never called, so the crop view gets no image.
                Toast.makeText(this, R.string.not_found_picture, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Reads this.scale, which on the decode path decodeBitmap has already set before returning.
     */
    private void showBitmap(Bitmap bitmap){
        this.cropView.loadBitmap(bitmap);
        // 设置原图宽度与解码后图片宽度之比
        this.cropView.setScaleFactor(this.scale);
    }

    private Bitmap decodeBitmap(String imagePath){
        int maxW = 4096;
        int maxH = 4096;

        BitmapFactory.Options options = ImageUtils.readImageBounds(imagePath);
        int w = options.outWidth;
        int h = options.outHeight;

        int ori = BitmapHelper.readRotationDegree(imagePath);
        // For a stored rotation of 90 or 270, width and height swap to give the upright size
        // checked against the limits; e.g. a stored 3000x5000 image at 90 becomes w=5000, h=3000.
        if (ori == 90 || ori == 270){
            // reverse(交换) w && h
            w = options.outHeight;
            h = options.outWidth;
        }

        Bitmap b;
        // Either side above 4096 takes the scaled decode. For example, an upright 5000x3000 image
        // is decoded scaled, while 4000x3000 takes the rotated full decode.
        if (h > maxH || w > maxW){
            // 图片过大时缩小解码
            b = ImageUtils.decodeScaledBitmap(imagePath, maxW, maxH);
        } else {
            b = ImageUtils.decodeRotatedBitmap(imagePath);
        }

        // Float division keeps the fraction: an upright width of 5000 decoded to a 2500-wide
        // bitmap gives 2.0, and a decoded width equal to w gives 1.0.
        this.scale = w / (float)b.getWidth();

        return b;
    }

}
