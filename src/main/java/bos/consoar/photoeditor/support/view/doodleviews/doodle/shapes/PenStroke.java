/*
 * Builds a freehand pen stroke as a Path that grows point by point. The constructor moves the path
 * to the first touch point and records it as lastPoint; each setEnd then appends a quadratic curve
 * toward the new point, so the path always holds the whole stroke drawn so far. draw renders the
 * path at the given scale by transforming it in place and back again, so between calls it stays in
 * unscaled coordinates. addSmoothPoint and computeControlPoints keep a sliding window of points
 * and emit cubic segments through them.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import bos.consoar.photoeditor.support.util.Logger;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.bezier.BezierSegment;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.bezier.ControlPointPair;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.bezier.TimedPoint;

public class PenStroke extends Shape {
    private static final String TAG = Logger.buildTag(PenStroke.class);
    private Paint paint;
    private int color = Color.BLACK;
    private int strokeWidth = 1;
    private Path path = new Path();
    private TimedPoint lastPoint;
    private List<TimedPoint> points = new ArrayList<TimedPoint>();

    public PenStroke() {
        initPaint();
    }

    public PenStroke(float x, float y, int lineWidth, int color) {
        this.strokeWidth = lineWidth;
        this.color = color;
        path = new Path();
        points = new ArrayList<TimedPoint>();
        path.moveTo(x, y);
        lastPoint = new TimedPoint(x, y);
        addSmoothPoint(lastPoint);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(254);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas, float scale) {
        canvas.save();
        // The stroke width is scaled by hand here because the path, not the canvas matrix, carries
        // the scale; scale must be non-zero for the inverse step below to undo it.
        paint.setStrokeWidth(strokeWidth * scale);
        // Scale the path up for drawing, then back to its original size
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        path.transform(matrix, path);
        canvas.drawPath(path, paint);
        matrix = new Matrix();
        matrix.postScale(1 / scale, 1 / scale);
        path.transform(matrix, path);
        paint.setStrokeWidth(strokeWidth);
        canvas.restore();
    }

    @Override
    public void setEnd(float x, float y) {
        TimedPoint point = new TimedPoint(x, y);
        // With no start point (the empty constructor), the first setEnd starts a new subpath at its
        // own point.
        if (this.lastPoint == null) {
            this.path.moveTo(x, y);
        } else {
            // The previous point becomes the control and the midpoint toward the new point becomes
            // the endpoint, which rounds the corners: lastPoint (0,0) and a new point (10,20)
            // append quadTo(0,0, 5,10). The path therefore always ends half a segment short of the
            // latest point.
            float controlX = (this.lastPoint.x + x) / 2;
            float controlY = (this.lastPoint.y + y) / 2;
            this.path.quadTo(this.lastPoint.x, this.lastPoint.y, controlX, controlY);
        }
        this.lastPoint = point;
    }

    private void addSmoothPoint(TimedPoint point) {
        // The list holds at most three points after each call: when a third point arrives, the
        // first is duplicated so the first segment has a neighbour before it, and remove(0) drops
        // the oldest.
        this.points.add(point);
        BezierSegment curve;
        if (this.points.size() > 2) {
            if (this.points.size() == 3) {
                this.points.add(0, this.points.get(0));
            }

            // Trace with points a, b, c: the list becomes [a,a,b,c] and the curve runs from a to
            // b; after removal it is [a,b,c], and a fourth point d then draws the curve from b to
            // c.
            ControlPointPair controlPointPair = this.computeControlPoints(
                    this.points.get(0), this.points.get(1), this.points.get(2));
            TimedPoint c2 = controlPointPair.control2;
            controlPointPair = this.computeControlPoints(
                    this.points.get(1), this.points.get(2), this.points.get(3));
            TimedPoint c3 = controlPointPair.control1;
            curve = new BezierSegment(this.points.get(1), c2, c3, this.points.get(2));
            TimedPoint start = curve.start;
            TimedPoint end = curve.end;
            // Each cubic segment starts its own subpath with moveTo and runs from points[1] to
            // points[2].
            this.path.moveTo(start.x, start.y);
            this.path.cubicTo(curve.control1.x, curve.control1.y, curve.control2.x, curve.control2.y, end.x, end.y);
            this.points.remove(0);
        }
    }

    // Control points around the middle point for a smooth curve through three points.
    private ControlPointPair computeControlPoints(
            TimedPoint previous, TimedPoint current, TimedPoint next) {
        float deltaX1 = (previous.x - current.x);
        float deltaY1 = (previous.y - current.y);
        float deltaX2 = (current.x - next.x);
        float deltaY2 = (current.y - next.y);
        // middle1 and middle2 are the midpoints of the two legs; center divides the segment from
        // middle2 to middle1 in proportion to the leg lengths, and shifting both midpoints by
        // current minus center makes the control line pass through current.
        TimedPoint middle1 = new TimedPoint((previous.x + current.x) / 2.0f, (previous.y + current.y) / 2.0f);
        TimedPoint middle2 = new TimedPoint((current.x + next.x) / 2.0f, (current.y + next.y) / 2.0f);
        float length1 = (float) Math.sqrt((deltaX1 * deltaX1) + (deltaY1 * deltaY1));
        float length2 = (float) Math.sqrt((deltaX2 * deltaX2) + (deltaY2 * deltaY2));
        float deltaX = middle1.x - middle2.x;
        float deltaY = middle1.y - middle2.y;
        float totalLength = length1 + length2;
        // Example: previous (0,0), current (10,0) and next (10,10) give legs of 10 and 10, ratio
        // 0.5, middles (5,0) and (10,5), and center (7.5,2.5), so control1 is (7.5,-2.5) and
        // control2 is (12.5,2.5). If all three points coincide, totalLength is 0 and float
        // division gives NaN.
        float ratio = length2 / totalLength;
        TimedPoint center = new TimedPoint(middle2.x + deltaX * ratio, middle2.y + deltaY * ratio);
        float diffX = current.x - center.x;
        float diffY = current.y - center.y;

        TimedPoint control1 = new TimedPoint(middle1.x + diffX, middle1.y + diffY);
        TimedPoint control2 = new TimedPoint(middle2.x + diffX, middle2.y + diffY);
        return new ControlPointPair(control1, control2);
    }
}
