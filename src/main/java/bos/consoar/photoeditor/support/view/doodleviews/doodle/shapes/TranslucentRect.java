/*
 * Draws a filled rectangle in a see-through colour between the fixed start point and the point
 * last passed to setEnd. The constructor takes no colour or width, so the colour stays at its
 * black default and the paint colour comes from ColorUtils.withAlpha(color, 127).
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import bos.consoar.photoeditor.support.util.ColorUtils;

public class TranslucentRect extends Shape {
    private Paint paint;
    private int color = Color.BLACK;
    private int strokeWidth = 1;

    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;

    public TranslucentRect() {
        initPaint();
    }

    public TranslucentRect(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = startX;
        this.endY = startY;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(127);
        paint.setStyle(Paint.Style.FILL);
        // setColor also sets the paint's alpha from the colour value, replacing the alpha set just
        // above, so the final opacity is whatever withAlpha puts into the colour.
        paint.setColor(ColorUtils.withAlpha(color, 127));
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas, float scale) {
        canvas.save();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        canvas.setMatrix(matrix);
        // When start equals end, as right after construction, the rectangle is empty.
        canvas.drawRect(startX, startY, endX, endY, paint);
        canvas.restore();
    }

    @Override
    public void setEnd(float x, float y) {
        this.endX = x;
        this.endY = y;
    }
}
