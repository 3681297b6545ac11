package com.alnero.overlay.widget;

import android.graphics.Rect;
import android.util.Log;

/**
 * Keeps track of bounds
 */
class BoundsTracker {
    /**
     * Mutable rect returned by getBounds. Callers see later updates through the same instance.
     */
    private final Rect bounds = new Rect();

    /**
     * Update target bounds
     *
     * @param x      center x coordinate
     * @param y      center y coordinate
     * @param drawer the drawer to get bounds from
     * @return true if bounds have changed
     */
    public boolean updateBounds(float x, float y, Drawer drawer) {
        int newLeft = (int) x;
        int newTop = (int) y;
        int newWidth = drawer.getWidth();
        int newHeight = drawer.getHeight();

        // Only left and top are compared, so a change of drawer size alone is missed when the
        // corner stays put.
        boolean changed = bounds.left != newLeft - newWidth / 2
                || bounds.top != newTop - newHeight / 2;

        if (changed) {
            Log.d("ShowcaseView", "Recalculated");
            // Integer halving trims odd sizes. Example: x 100 with width 97 gives left 52 and
            // right 148, a width of 96.
            bounds.left = newLeft - newWidth / 2;
            bounds.top = newTop - newHeight / 2;
            bounds.right = newLeft + newWidth / 2;
            bounds.bottom = newTop + newHeight / 2;
        }
        return changed;
    }

    public Rect getBounds() {
        return bounds;
    }
}
