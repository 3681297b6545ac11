/*
 * Draws a filled rectangle with one corner at the fixed start point and the opposite corner at the
 * point last passed to setEnd. The constructor sets the end equal to the start, so the rectangle
 * has zero area until setEnd runs.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class FilledRect extends Shape {
    private Paint paint;
    private int strokeWidth = 1;
    private int color = Color.BLACK;

    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;

    public FilledRect() {
        initPaint();
    }

    public FilledRect(float startX, float startY, int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
        this.startX = startX;
        this.startY = startY;
        this.endX = startX;
        this.endY = startY;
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
        canvas.save();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // setMatrix replaces any transform the canvas already held with a pure scale, and restore
        // afterwards brings the previous matrix back; e.g. at scale 2 the corners (5,5) and
        // (20,10) land on (10,10) and (40,20).
        canvas.setMatrix(matrix);
        canvas.drawRect(startX, startY, endX, endY, paint);
        canvas.restore();
    }

    @Override
    public void setEnd(float x, float y) {
        this.endX = x;
        this.endY = y;
    }
}
