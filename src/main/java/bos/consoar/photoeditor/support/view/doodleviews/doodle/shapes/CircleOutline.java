/*
 * Draws a circle outline whose diameter is the segment from the fixed start point to the point
 * last passed to setEnd. Only setEnd derives the radius, so until it is called the radius is 0 and
 * the circle has no size. draw scales the centre, radius and stroke width alike through the canvas
 * matrix.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class CircleOutline extends Shape {
    private Paint paint;
    private int strokeWidth = 1;
    private int color = Color.BLACK;

    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;
    private float radius = 0;

    public CircleOutline() {
        initPaint();
    }

    public CircleOutline(float startX, float startY, int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
        this.startX = startX;
        this.startY = startY;
        this.endX = startX;
        this.endY = startY;
        this.radius = 0;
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
        canvas.drawCircle((startX + endX) / 2, (startY + endY) / 2, radius, paint);
        canvas.restore();
    }

    @Override
    public void setEnd(float x, float y) {
        endX = x;
        endY = y;
        // The radius is half the start-to-end distance: start (0,0) and end (30,40) give distance
        // 50 and radius 25, and draw centres the circle at the midpoint (15,20).
        radius = (float) (Math.sqrt((x - startX) * (x - startX) + (y - startY) * (y - startY)) / 2);
    }
}
