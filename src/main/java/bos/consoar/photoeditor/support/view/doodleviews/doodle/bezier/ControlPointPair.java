/*
 * Pairs the two control points for one curve segment, with a text form that lists both points.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.bezier;

public class ControlPointPair {
    public TimedPoint control1;
    public TimedPoint control2;

    public ControlPointPair(TimedPoint control1, TimedPoint control2) {
        this.control1 = control1;
        this.control2 = control2;
    }

    @Override
    public String toString() {
        // Each point prints through its own toString, so a null point appears as null.
        return "ControlTimedPoints{" +
                "c1=" + control1 +
                ", c2=" + control2 +
                '}';
    }
}
