/*
 * Runs the overlay's property animations with ObjectAnimator. Fades change a view's alpha and
 * attach listener objects built from this animator and the caller's callback. moveTo animates a
 * ShowcaseView's showcaseX and showcaseY together on an accelerate-decelerate curve.
 */
package com.alnero.overlay.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

class AlphaAnimator implements AnimationListener {

    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public AlphaAnimator() {
    }

    @Override
    public void fadeIn(View view, long duration, FadeInListener listener) {
        // Starts from 0 regardless of the current alpha, so the view jumps to transparent before
        // fading in.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        anim.setDuration(duration).addListener(new FadeInAnimatorListener(this, listener));
        anim.start();
    }

    @Override
    public void fadeOut(View view, long duration, FadeOutListener listener) {
        // With one value the animator starts from the view's current alpha, so a half-faded view
        // goes from 0.5 to 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f);
        anim.setDuration(duration).addListener(new FadeOutAnimatorListener(this, listener));
        anim.start();
    }

    @Override
    public void moveTo(ShowcaseView showcaseView, Point to) {
        // Property names are resolved by reflection, so ShowcaseView needs int setters for
        // showcaseX and showcaseY. No duration is set, so the animator's default applies.
        Animator x = ObjectAnimator.ofInt(showcaseView, "showcaseX", to.x);
        Animator y = ObjectAnimator.ofInt(showcaseView, "showcaseY", to.y);

        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(x, y);
        animator.setInterpolator(interpolator);
        animator.start();
    }
}
