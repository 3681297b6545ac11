/*
 * Draws a filled arrow from a start point to an end point that setEnd moves while dragging. On
 * every draw call, buildPath rebuilds the whole outline from the four coordinates and writes the
 * head corners into the wing and tip fields along the way. draw then renders that outline under a
 * uniform scale. The outline is two filled triangles: a head whose base sits 90% of the way along,
 * and a narrow shaft from the start point to the middle third of that base.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;

public class ArrowShape extends Shape {
    private Paint paint;
    private int color = Color.BLACK;
    private int strokeWidth = 1;
    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;
    private float wing1X;
    private float wing1Y;
    private float tipX;
    private float tipY;
    private float wing2X;
    private float wing2Y;

    public ArrowShape() {
        initPaint();
    }

    public ArrowShape(float startX, float startY, int strokeWidth, int color) {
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
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas, float scale) {
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // setMatrix replaces the canvas's whole matrix with a pure scale, so any earlier transform
        // is dropped until restore puts it back.
        canvas.setMatrix(matrix);
        canvas.drawPath(buildPath(), paint);
        canvas.restore();
    }

    @Override
    public void setEnd(float x, float y) {
        endX = x;
        endY = y;
    }

    private Path buildPath() {
        Path path = new Path();
        path.moveTo(startX, startY);
        // Head length and half-width are each 10% of the start-to-end vector; (dy, -dx) is that
        // vector turned a quarter turn, giving the sideways offset.
        float headRatio = 0.1F;
        float dx = endX - startX;
        float dy = endY - startY;
        // Arrow head: triangle with its tip at the end point
        wing1X = startX + (dx * (1F - headRatio) + dy * headRatio);
        wing1Y = startY + (dy * (1F - headRatio) - dx * headRatio);
        tipX = endX;
        tipY = endY;
        wing2X = startX + (dx * (1F - headRatio) - dy * headRatio);
        wing2Y = startY + (dy * (1F - headRatio) + dx * headRatio);
        path.moveTo(wing1X, wing1Y);
        path.lineTo(tipX, tipY);
        path.lineTo(wing2X, wing2Y);
        path.lineTo(wing1X, wing1Y);
        // Shaft: narrow triangle from the start point to the base of the head
        path.moveTo(startX, startY);
        // The shaft's base points lie one third and two thirds of the way from wing1 to wing2; in
        // the example above they are (90,-3.33) and (90,3.33).
        float x3 = (wing2X + wing1X * 2F) / 3F;
        float y3 = (wing2Y + wing1Y * 2F) / 3F;
        float x4 = (wing2X * 2F + wing1X) / 3F;
        float y4 = (wing2Y * 2F + wing1Y) / 3F;
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.lineTo(startX, startY);
        return path;
    }
}
