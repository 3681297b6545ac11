/*
 * Draws a straight stroked line from the fixed start point to the point last passed to setEnd, so
 * repeated setEnd calls during a drag swing the free end around the start. Because draw scales
 * through the canvas matrix, the stroke width grows with the scale too.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class LineShape extends Shape {
    private Paint paint;
    private int color = Color.BLACK;
    private int strokeWidth = 1;

    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;

    public LineShape() {
        initPaint();
    }

    public LineShape(float startX, float startY, int strokeWidth, int color) {
        this.color = color;
        this.strokeWidth = strokeWidth;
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
        // When start equals end, as right after construction, the line has zero length.
        canvas.drawLine(startX, startY, endX, endY, paint);
        canvas.restore();
    }

    @Override
    public void setEnd(float x, float y) {
        this.endX = x;
        this.endY = y;
    }
}
