/*
 * Draws a block of text, possibly several lines, starting at the point given at construction.
 * setText supplies the string, and drawText lays it out line by line using the paint's font
 * metrics. draw wraps that in a uniform scale and a draw filter that adds anti-aliasing. With no
 * text set, nothing is painted.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class TextShape extends Shape {
    private int textSize = 1;
    private Paint paint;
    private int color = Color.BLACK;

    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;
    private String text;

    public TextShape() {
        initPaint();
    }

    public TextShape(float startX, float startY, int textSize, int color) {
        this.startX = startX;
        this.startY = startY;
        this.endX = startX;
        this.endY = startY;
        this.textSize = textSize;
        this.color = color;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize * 4;
        paint.setTextSize(textSize);
    }

    @Override
    public void draw(Canvas canvas, float scale) {
        canvas.save();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        canvas.setMatrix(matrix);
        // The filter adds anti-aliasing and bitmap filtering to every paint used while it is set.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawText(canvas);
        canvas.restore();
    }

    @Override
    public void setEnd(float x, float y) {
        endX = x;
        endY = y;
    }

    public void drawText(Canvas canvas) {
        if (text != null) {
            // String.split drops trailing empty strings, so "a\n\n" yields one line, while
            // "a\n\nb" yields three lines whose empty middle line still takes up its height.
            String[] textLines = text.split("\n");
            // The counter runs from 1, so (i - 1) is both the line offset and the index of the
            // matching entry in textLines.
            for (int i = 1; i <= textLines.length; i++) {
                float baseline;
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // Centres the first line vertically on startY, and each next line is one line
                // height lower. With top -40 and bottom 10, the first baseline = 25 - 10 + startY,
                // so its glyphs span startY-25 to startY+25, and the second's baseline is 50 lower.
                baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + startY
                        + (i - 1) * (fontMetrics.bottom - fontMetrics.top);

                // Every line starts at startX, so the lines are left-aligned to that x.
                canvas.drawText(textLines[i - 1], startX, baseline, paint);
            }
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
