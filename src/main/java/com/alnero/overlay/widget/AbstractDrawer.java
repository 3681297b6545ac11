/*
 * Shares paint setup and the bitmap steps between drawers. clear fills the offscreen bitmap with
 * backgroundColor, subclasses draw the highlight into it with the MULTIPLY paint, and drawBitmap
 * copies the result onto the view's canvas.
 */
package com.alnero.overlay.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Base of the drawers that paint the highlight with a MULTIPLY paint: what they draw at alpha 0
 * cuts a clear hole in the overlay.
 */
abstract class AbstractDrawer implements Drawer {

    protected final Paint paint;
    /**
     * clear reads this on every call, so a change takes effect at the next clear.
     */
    protected int backgroundColor;
    /**
     * A separate default paint, so the finished overlay is copied as is rather than multiplied
     * onto the screen.
     */
    private final Paint bitmapPaint = new Paint();

    protected AbstractDrawer(Resources resources) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    @Override
    public void clear(Bitmap bitmap) {
        bitmap.eraseColor(backgroundColor);
    }

    @Override
    public void drawBitmap(Canvas bitmapCanvas, Bitmap bitmap) {
        bitmapCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
    }
}
