/*
 * Stores a static reference to itself in onCreate; the bitmap field holds only a reference, so
 * setter and getter share one object and nothing here recycles it.
 */
package bos.consoar.photoeditor;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * The application object. It knows the screen width and hands the editor's bitmap to the crop
 * screen.
 */
public class AppApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    private static AppApplication instance;

    private Bitmap bitmap;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public int getScreenWidth() {
        // Read afresh on each call, so it follows the current display metrics.
        return getResources().getDisplayMetrics().widthPixels;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
