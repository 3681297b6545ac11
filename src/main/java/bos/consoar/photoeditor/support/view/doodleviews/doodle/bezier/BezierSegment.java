/*
 * Holds the four points of one cubic Bezier segment: start and end points, plus two control points
 * shaping the curve between them.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.bezier;

public class BezierSegment {

    public TimedPoint start;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint end;

    public BezierSegment(TimedPoint start, TimedPoint control1, TimedPoint control2, TimedPoint end) {
        this.start = start;
        this.control1 = control1;
        this.control2 = control2;
        this.end = end;
    }

}
