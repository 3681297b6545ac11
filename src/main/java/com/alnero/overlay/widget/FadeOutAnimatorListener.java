/*
 * Adapter that turns the animator's end event into a call to the fade-out listener's onEnd. Every
 * other event falls to the adapter's empty methods.
 */
package com.alnero.overlay.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells the fade-out listener when AlphaAnimator's fade out ends.
 */
class FadeOutAnimatorListener extends AnimatorListenerAdapter {

    private final AnimationListener.FadeOutListener listener;

    FadeOutAnimatorListener(AlphaAnimator source, AnimationListener.FadeOutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onEnd();
    }
}
