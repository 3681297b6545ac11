/*
 * Single-method source of the window point a showcase highlights; the result may be null.
 */
package com.alnero.overlay.widget;

import android.graphics.Point;

/**
 * What a showcase points at: a point in window coordinates, or null while it has none.
 */
public interface Target {
    Point getPoint();
}
