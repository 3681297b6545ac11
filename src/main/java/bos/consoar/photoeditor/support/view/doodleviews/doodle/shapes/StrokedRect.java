/*
 * Draws a rectangle outline between the fixed start point and the point last passed to setEnd, so
 * the outline resizes as the drag moves. The constructor starts it at zero size. draw scales the
 * corners and stroke width together through the canvas matrix, then restores the previous matrix.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class StrokedRect extends Shape {
    private Paint paint;
    private int color = Color.BLACK;
    private int strokeWidth = 1;

    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;

    public StrokedRect() {
        initPaint();
    }

    public StrokedRect(float startX, float startY, int strokeWidth, int color) {
        this.startX = startX;
        this.startY = startY;
        this.endX = startX;
        this.endY = startY;
        this.strokeWidth = strokeWidth;
        this.color = color;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(254);
        // STROKE style paints only the border, whose thickness is strokeWidth before scaling.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas, float scale) {
        canvas.save();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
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
