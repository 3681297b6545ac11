/*
 * Carries a source and a destination rectangle, handed in at construction and returned by the
 * getters, through the shape interface without drawing anything.
 */
package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Canvas;
import android.graphics.Rect;

public class CropRegion extends Shape {
    private Rect srcRect;
    private Rect dstRect;

    public Rect getSrcRect() {
        return srcRect;
    }

    public Rect getDstRect() {
        return dstRect;
    }

    public CropRegion(Rect srcRect, Rect dstRect) {
        this.srcRect = srcRect;
        this.dstRect = dstRect;
    }

    @Override
    public void draw(Canvas canvas, float scale) {
        // Only holds the crop rectangles; nothing is drawn.
    }

    /**
     * The rectangles are fixed at construction, so end points passed here are ignored.
     */
    @Override
    public void setEnd(float x, float y) {
    }
}
