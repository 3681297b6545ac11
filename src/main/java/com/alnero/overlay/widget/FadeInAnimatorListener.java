/*
 * Adapter that passes only the animator's end event to the fade-in listener's onEnd. Start, repeat
 * and other events fall to the adapter's empty methods.
 */
package com.alnero.overlay.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells the fade-in listener when AlphaAnimator's fade in ends.
 */
class FadeInAnimatorListener extends AnimatorListenerAdapter {

    private final AnimationListener.FadeInListener listener;

    FadeInAnimatorListener(AlphaAnimator source, AnimationListener.FadeInListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onEnd();
    }
}
