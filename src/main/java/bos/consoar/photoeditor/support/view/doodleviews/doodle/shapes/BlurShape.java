/*
 * Holds a rectangle whose start point is fixed and whose end point setEnd moves, and on draw
 * copies the matching patch of a supplied bitmap onto the canvas. The offset fields shift where in
 * the bitmap the patch is read from, and both constructors leave them at zero. A rate other than 1
 * scales the rectangle's coordinates before drawing.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import bos.consoar.photoeditor.support.util.Logger;

/**
 * Draws the part of a bitmap that lies under the rectangle spanned by the start and end points,
 * whichever way it was dragged. Nothing is drawn until setBitmap gives a non-null bitmap.
 */
public class BlurShape extends Shape {
    private static final String TAG = Logger.buildTag(BlurShape.class);

    private Paint paint;
    private int strokeWidth;
    private int color;
    private float startX;   // 起点x坐标
    private float startY;   // 起点y坐标
    private float endX;     // 终点x坐标
    private float endY;     // 终点y坐标
    private float offsetX;  // 源图x方向偏移
    private float offsetY;  // 源图y方向偏移

    private Bitmap bitmap;

    /**
     * 构造函数
     */
    public BlurShape() {
        // default fields
        strokeWidth = 1;
        color = Color.BLACK;
        // The default shape is a zero-size rectangle at the origin, so draw copies nothing until
        // setEnd moves the end point.
        startX = 0;
        startY = 0;
        endX = 0;
        endY = 0;
        offsetX = 0;
        offsetY = 0;
        // initPaint reads color and strokeWidth, so it must run after both are assigned, or the
        // paint would get the field defaults.
        initPaint();
    }

    /**
     * 构造函数
     *
     * @param startX      起点坐标x
     * @param startY      起点坐标y
     * @param strokeWidth 画笔宽度
     * @param color       画笔颜色
     */
    public BlurShape(float startX, float startY, int strokeWidth, int color) {
        // 画笔宽度
        this.strokeWidth = strokeWidth;
        // 画笔颜色
        this.color = color;

        this.startX = startX;
        this.startY = startY;
        // The end starts at the start point, so the rectangle is empty until setEnd moves it.
        this.endX = startX;
        this.endY = startY;
        this.offsetX = 0;
        this.offsetY = 0;

        initPaint();
    }


    /**
     * 初始化画笔
     */
    private void initPaint() {
        // 创建画笔
        this.paint = new Paint();

        // 去除锯齿
        this.paint.setAntiAlias(true);

        //透明度
        this.paint.setAlpha(254);

        // 设置画笔样式为填充
        this.paint.setStyle(Paint.Style.FILL);

        // 画笔颜色
        this.paint.setColor(color);

        // 画笔宽度
        this.paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas, float rate) {
        // All drawing goes through drawBitmap, which does nothing while bitmap is null.
        drawBitmap(canvas, rate);
    }

    private void drawBitmap(Canvas canvas, float rate) {
        if (bitmap != null) {
            float left, right, top, bottom;
            // Order the corners so that left <= right and top <= bottom. A Rect with its edges
            // reversed draws nothing.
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

            // The source is the destination shifted back by the offset. For example, left = 100
            // and offsetX = 20 gives a source left of 80. The int casts truncate toward zero.
            Rect src = new Rect((int) (left - offsetX), (int) (top - offsetY),
                    (int) (right - offsetX), (int) (bottom - offsetY));
            // dst keeps the unshifted rectangle, so with rate 1 the patch lands where the user
            // dragged. For example, left 100 and offsetX 20 read from x 80 but draw at x 100.
            Rect dst = new Rect((int) left, (int) top, (int) right, (int) bottom);
            // With a rate, the scaled source rect is used as both source and destination, and dst
            // is ignored. For example, a source left of 80 with rate 0.5 gives 40 on both sides.
            if (rate != 1) {
                // The copy is scaled edge by edge, and the casts truncate. For example, a right
                // edge of 45 at rate 0.5 gives 22.5, stored as 22.
                Rect rc = new Rect(src.left, src.top, src.right, src.bottom);
                rc.left = (int) (rc.left * rate);
                rc.right = (int) (rc.right * rate);
                rc.top = (int) (rc.top * rate);
                rc.bottom = (int) (rc.bottom * rate);
                canvas.drawBitmap(bitmap, rc, rc, null);
            } else {
                canvas.drawBitmap(bitmap, src, dst, null);
            }
        }
    }

    @Override
    public void setEnd(float x, float y) {
        // The corners are ordered at draw time, not here, so the end may lie on any side of the
        // start.
        this.endX = x;
        this.endY = y;
    }

    /**
     * Stores the reference as given; passing null turns drawing off again.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
