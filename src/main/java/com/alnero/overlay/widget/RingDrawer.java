/*
 * Draws the highlight as a ring. It paints an outer circle in the set color at 60% alpha, then an
 * inner circle with alpha zero. Both use the paint and background color inherited from
 * AbstractDrawer.
 */
package com.alnero.overlay.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

class RingDrawer extends AbstractDrawer {

    private final float outerRadius;
    private final float innerRadius;

    public RingDrawer(Resources resources) {
        super(resources);
        outerRadius = resources.getDimension(R.dimen.showcase_radius_outer);
        innerRadius = resources.getDimension(R.dimen.showcase_radius_inner);
    }

    @Override public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void drawShowcase(Bitmap b, float x, float y, float highlightRadius) {
        final Canvas circleCanvas = new Canvas(b);

        // Draw the outer ring
        paint.setAlpha((int) (0.6f * 255));
        // The alpha just set, 0.6f * 255, truncates to 153.
        circleCanvas.drawCircle(x, y, outerRadius, paint);

        // Clear inner circle
        paint.setAlpha(0);
        // The paint is left at alpha zero after this call, so each drawShowcase must set the alpha
        // again, as it does at its start.
        circleCanvas.drawCircle(x, y, innerRadius, paint);
    }

    @Override
    public int getWidth() {
        // Bounds come from the outer radius, while getRadius reports the inner one.
        return (int) (outerRadius * 2);
    }

    @Override
    public int getHeight() {
        return (int) (outerRadius * 2);
    }

    @Override
    public float getRadius() {
        return innerRadius;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
