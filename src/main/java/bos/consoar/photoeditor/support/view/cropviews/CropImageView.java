/*
 * Draws the bitmap through a matrix that fits it to the view, centres it and multiplies it by a
 * zoom, then shades everything outside the frame and outlines the frame. Two fingers scale the
 * zoom by the change in their distance. On touch-down, one finger picks which frame edges lie
 * within touchSlop, then moves them by its shift converted to picture pixels. getCropRect and
 * getImageRect scale the frame or the whole picture by scaleFactor. loadBitmap must come before
 * the rect getters, which read the bitmap.
 */
package bos.consoar.photoeditor.support.view.cropviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view, zoomed up to the maximum scale by two fingers, with a crop
 * frame whose edges and corners one finger drags. The frame is kept in picture coordinates.
 */
public class CropImageView extends View {

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * 24 dp of reach around an edge, e.g. 72 pixels at density 3.
     */
    private final float touchSlop;
    private Bitmap bitmap;
    /**
     * At 1 the zoom cannot grow until setMaxScale raises it.
     */
    private float maxScale = 1;
    private float zoom = 1;
    /**
     * 0 until set, which scaled treats as 1.
     */
    private float scaleFactor;
    /**
     * Which edges the current one-finger drag moves, chosen on touch-down.
     */
    private boolean dragLeft;
    private boolean dragTop;
    private boolean dragRight;
    private boolean dragBottom;
    /**
     * Finger distance at the last two-finger event; 0 means there is none to compare with.
     */
    private float pinchDistance;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * The ratio of the original picture's width to the shown bitmap's; the rects are given in
     * the original's pixels when it is above 0, else in the bitmap's.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void loadBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The frame starts as the whole picture and the zoom is reset.
        frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        zoom = 1;
        invalidate();
    }

    public Rect getImageRect() {
        return scaled(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
    }

    public Rect getCropRect() {
        return scaled(frame);
    }

    private Rect scaled(RectF rect) {
        float factor = scaleFactor > 0 ? scaleFactor : 1;
        // Example: frame 100, 50, 400, 300 with factor 2.5 gives 250, 125, 1000, 750.
        return new Rect(Math.round(rect.left * factor), Math.round(rect.top * factor),
                Math.round(rect.right * factor), Math.round(rect.bottom * factor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Matrix shown = screenMatrix();
        canvas.drawBitmap(bitmap, shown, null);
        RectF onScreen = new RectF();
        shown.mapRect(onScreen, frame);
        Path shade = new Path();
        // Even-odd filling leaves the inner rectangle as a hole, so only the outside is shaded.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(onScreen, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(onScreen, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (event.getPointerCount() > 1) {
            float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            if (action == MotionEvent.ACTION_MOVE && pinchDistance > 0) {
                // Example: zoom 1.5 with the fingers going from 200 to 300 pixels apart gives
                // 2.25, which is then clamped to the range 1 to maxScale.
                zoom = Math.max(1, Math.min(maxScale, zoom * distance / pinchDistance));
            }
            pinchDistance = distance;
            // A second finger ends any edge drag.
            dragLeft = dragTop = dragRight = dragBottom = false;
            invalidate();
            return true;
        }
        // Cleared so that a later pinch starts by measuring, not by scaling against an old
        // distance.
        pinchDistance = 0;
        if (action == MotionEvent.ACTION_DOWN) {
            RectF onScreen = new RectF();
            screenMatrix().mapRect(onScreen, frame);
            float x = event.getX();
            float y = event.getY();
            // An edge is only grabbed near its own length: the left and right edges need y within
            // the frame's height widened by touchSlop, and the top and bottom edges need x within
            // its widened width.
            boolean alongX = y > onScreen.top - touchSlop && y < onScreen.bottom + touchSlop;
            boolean alongY = x > onScreen.left - touchSlop && x < onScreen.right + touchSlop;
            dragLeft = alongX && Math.abs(x - onScreen.left) < touchSlop;
            // When the frame is narrower than the reach, both sides qualify and the left one wins;
            // top wins over bottom in the same way.
            dragRight = alongX && !dragLeft && Math.abs(x - onScreen.right) < touchSlop;
            dragTop = alongY && Math.abs(y - onScreen.top) < touchSlop;
            dragBottom = alongY && !dragTop && Math.abs(y - onScreen.bottom) < touchSlop;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Screen pixels become picture pixels: at fit 0.25 and zoom 1, a 10-pixel move shifts
            // the edge by 40 picture pixels.
            float scale = fitScale() * zoom;
            moveEdges((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
        }
        // Saved on every event, so the first move measures from the touch-down point.
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }

    /**
     * Moves the dragged edges, keeping the frame inside the picture and at least a pixel wide.
     */
    private void moveEdges(float dx, float dy) {
        if (dragLeft) {
            // Example: left 150, right 200 and dx -200 give max(0, min(199, -50)) = 0.
            frame.left = Math.max(0, Math.min(frame.right - 1, frame.left + dx));
        }
        if (dragRight) {
            frame.right = Math.min(bitmap.getWidth(), Math.max(frame.left + 1, frame.right + dx));
        }
        if (dragTop) {
            frame.top = Math.max(0, Math.min(frame.bottom - 1, frame.top + dy));
        }
        if (dragBottom) {
            frame.bottom = Math.min(bitmap.getHeight(), Math.max(frame.top + 1, frame.bottom + dy));
        }
    }

    private float fitScale() {
        // Example: a 1080×1500 view and a 2000×1000 bitmap give min(0.54, 1.5) = 0.54.
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    /**
     * Fitted and centred; a zoom enlarges the picture about the view's centre.
     */
    private Matrix screenMatrix() {
        float scale = fitScale() * zoom;
        matrix.setScale(scale, scale);
        // Continuing the example at zoom 1, the picture is 1080×540 on screen and moves down by
        // (1500 - 540) / 2 = 480.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        return matrix;
    }
}
