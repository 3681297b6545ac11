/*
 * Copies a rectangular region of a bitmap onto the canvas at the rectangle spanned by the drag, so
 * the bitmap shows through only where the user dragged. The start point is fixed at construction,
 * setEnd moves the opposite corner, and setBitmap supplies the image; until it is set, draw paints
 * nothing. The paint built here is not passed to drawBitmap, which is called with a null paint.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import bos.consoar.photoeditor.support.util.Logger;

public class BitmapShape extends Shape {
    private static final String TAG = Logger.buildTag(BitmapShape.class);
    private Paint paint;
    private Bitmap bitmap;
    private int strokeWidth = 1;
    private int color = Color.BLACK;

    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;
    private float offsetX = 0;
    private float offsetY = 0;

    public BitmapShape() {
        initPaint();
    }

    public BitmapShape(float startX, float startY, int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
        this.startX = startX;
        this.startY = startY;
        this.endX = startX;
        this.endY = startY;
        this.offsetX = 0;
        this.offsetY = 0;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(254);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas, float scale) {
        drawBitmap(canvas, scale);
    }

    private void drawBitmap(Canvas canvas, float scale) {
        if (bitmap != null) {
            // Sorts the two corners so that left <= right and top <= bottom whatever direction the
            // drag took; e.g. start (50,40) and end (10,20) give left 10, top 20, right 50, bottom
            // 40.
            float left, right, top, bottom;
            if (startX < endX) {
                left = startX;
                right = endX;
            } else {
                left = endX;
                right = startX;
            }
            if (startY < endY) {
                top = startY;
                bottom = endY;
            } else {
                top = endY;
                bottom = startY;
            }
            // The offsets stay 0 as set by the constructor, so src and dst cover the same
            // coordinates in the bitmap and on the canvas; the int casts truncate fractions.
            Rect src = new Rect((int) (left - offsetX), (int) (top - offsetY), (int) (right - offsetX), (int) (bottom - offsetY));
            Rect dst = new Rect((int) left, (int) top, (int) right, (int) bottom);
            if (scale != 1) {
                // The rectangle is multiplied by scale and used as both source and destination, so
                // the bitmap is read at the same scaled position it is drawn to; e.g. left 10 and
                // right 50 at scale 2 become 20 and 100.
                Rect zoomDst = new Rect(src.left, src.top, src.right, src.bottom);
                zoomDst.left = (int) (zoomDst.left * scale);
                zoomDst.right = (int) (zoomDst.right * scale);
                zoomDst.top = (int) (zoomDst.top * scale);
                zoomDst.bottom = (int) (zoomDst.bottom * scale);
                canvas.drawBitmap(bitmap, zoomDst, zoomDst, null);
            } else {
                canvas.drawBitmap(bitmap, src, dst, null);
            }
        }
    }

    @Override
    public void setEnd(float x, float y) {
        this.endX = x;
        this.endY = y;
    }

    public void setBitmap(Bitmap mosaicBitmap) {
        this.bitmap = mosaicBitmap;
    }
}
