package bos.consoar.photoeditor.support.view.doodleviews.doodle.bezier;

/**
 * Basic class that contains point coordinates which will be processed to draw line using simple Bezier curves.
 */
public class TimedPoint {

    /**
     * All fields are final, so a point never changes. The timestamp is the wall-clock time when
     * the point is constructed, not the time of the touch event.
     */
    public final float x;
    public final float y;
    public final long timestamp;

    public TimedPoint(float x, float y) {
        this.x = x;
        this.y = y;

        // Capture current timestamp.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "TimedPoint{" +
                "x=" + x +
                ", y=" + y +
                ", timestamp=" + timestamp +
                '}';
    }
}
