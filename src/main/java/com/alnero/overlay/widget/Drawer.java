/*
 * Interface for the shapes that highlight a target in the overlay; BoundsTracker centers its
 * bounds on the target using getWidth and getHeight.
 */
package com.alnero.overlay.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface Drawer {

    void drawBitmap(Canvas bitmapCanvas, Bitmap mBitmap);

    float getRadius();

    void setBackgroundColor(int backgroundColor);

    void drawShowcase(Bitmap b, float x, float y, float highlightRadius);

    int getHeight();

    void setColor(int color);

    int getWidth();

    void clear(Bitmap mBitmap);
}
