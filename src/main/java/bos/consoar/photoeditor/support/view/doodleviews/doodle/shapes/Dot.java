/*
 * Draws a filled dot of diameter strokeWidth centred on a point. setEnd does not stretch the dot
 * but moves its centre to the new point, and draw scales position and size together through the
 * canvas matrix.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Dot extends Shape {
    private Paint paint;
    private int strokeWidth = 1;
    private int color = Color.BLACK;

    private float centerX = 0;
    private float centerY = 0;

    public Dot() {
        initPaint();
    }

    public Dot(float centerX, float centerY, int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
        this.centerX = centerX;
        this.centerY = centerY;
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
        canvas.setMatrix(matrix);
        // Dividing by 2.0 keeps the half pixel: strokeWidth 5 gives radius 2.5, where integer
        // division would give 2.
        canvas.drawCircle(centerX, centerY, (float) (strokeWidth / 2.0), paint);
        canvas.restore();
    }

    @Override
    public void setEnd(float x, float y) {
        this.centerX = x;
        this.centerY = y;
    }
}
