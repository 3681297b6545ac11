/*
 * Contract for the overlay's fade and move animations; each fade takes a duration and a callback
 * interface with a single onEnd method.
 */
package com.alnero.overlay.widget;

import android.graphics.Point;
import android.view.View;

interface AnimationListener {

    void fadeIn(View view, long duration, FadeInListener listener);

    void fadeOut(View view, long duration, FadeOutListener listener);

    void moveTo(ShowcaseView showcaseView, Point point);

    interface FadeInListener {
        void onEnd();
    }

    interface FadeOutListener {
        void onEnd();
    }
}
