/*
 * Draws the highlight as one circle whose radius is read from resources. clear fills the bitmap
 * with the background color, drawShowcase paints the circle onto that bitmap at the target, and
 * drawBitmap copies the result to a canvas at the origin. Width and height are the truncated
 * diameter.
 */
package com.alnero.overlay.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Circle shape.
 */
public class CircleDrawer implements Drawer {

    private final Paint circlePaint;
    private final float radius;
    private final Paint bitmapPaint;
    private int backgroundColor;

    public CircleDrawer(Resources resources) {
        radius = resources.getDimension(R.dimen.showcase_radius_material);

        circlePaint = new Paint();
        // With MULTIPLY both alpha and color become source times destination, so this zero-alpha
        // paint leaves pixels under the circle fully transparent, cutting a hole in the
        // background.
        circlePaint.setColor(0x00FFFFFF);
        circlePaint.setAlpha(0);
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        circlePaint.setAntiAlias(true);

        bitmapPaint = new Paint();
    }

    @Override
    public void setBackgroundColor(final int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void setColor(final int color) {
        // no-op
    }

    @Override
    public void drawShowcase(final Bitmap b, final float x, final float y, final float highlightRadius) {
        // highlightRadius is ignored; the circle always uses the resource radius.
        final Canvas circleCanvas = new Canvas(b);
        circleCanvas.drawCircle(x, y, radius, circlePaint);
    }

    @Override
    public int getWidth() {
        // The diameter is truncated, e.g. a radius of 94.5 px gives 189.
        return (int) (radius * 2);
    }

    @Override
    public int getHeight() {
        return (int) (radius * 2);
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public void clear(final Bitmap mBitmap) {
        // backgroundColor is 0 until setBackgroundColor is called.
        mBitmap.eraseColor(backgroundColor);
    }

    @Override
    public void drawBitmap(final Canvas bitmapCanvas, final Bitmap mBitmap) {
        bitmapCanvas.drawBitmap(mBitmap, 0, 0, bitmapPaint);
    }
}
