/*
 * Builder fixes the order of use: configure first, then build adds the view to the window's decor
 * view and calls show. On every frame, dispatchDraw rebuilds an offscreen overlay: it clears it to
 * the background color, cuts the highlight at showcaseX and showcaseY, and copies it to the canvas
 * before the text and button are drawn on top. ShotTracker remembers a dismissal, so a later build
 * removes the view at once and reports onSkip instead of fading in. BoundsTracker keeps the
 * highlight's bounds for the outside-touch test.
 */
package com.alnero.overlay.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A dimmed overlay over the whole window with a highlight around a target and a line of text. It
 * fades in when built and fades out when dismissed, by its button or, when asked, by a touch
 * outside the highlight.
 */
public class ShowcaseView extends RelativeLayout {

    private static final long FADE_DURATION = 300;

    private final Drawer drawer;
    private final BoundsTracker boundsTracker = new BoundsTracker();
    private final ShotTracker shotTracker;
    private final AnimationListener animator = new AlphaAnimator();
    private final TextView contentView;
    private final Button button;
    /**
     * Never null, because NO_OP stands in for a missing listener, so callbacks are made without
     * checks.
     */
    private ShowcaseListener listener = ShowcaseListener.NO_OP;
    private Target target;
    private boolean hideOnTouch;
    /**
     * -1 means no position yet. While it holds, dispatchDraw skips the highlight and jumps
     * straight to the first target point instead of animating.
     */
    private int showcaseX = -1;
    private int showcaseY = -1;
    /**
     * Reused across frames and rebuilt only when the view's size changes.
     */
    private Bitmap overlay;

    ShowcaseView(Context context) {
        super(context);
        drawer = new RingDrawer(getResources());
        shotTracker = new ShotTracker(context);
        // 16 dp converted to pixels. For example, density 2.0 gives 32 px of padding and margins.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        contentView = new TextView(context);
        contentView.setPadding(padding, padding, padding, padding);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        addView(contentView, textParams);

        button = new Button(context);
        button.setText(R.string.ok);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        buttonParams.setMargins(padding, padding, padding, padding);
        addView(button, buttonParams);
    }

    public void setOnShowcaseEventListener(ShowcaseListener listener) {
        this.listener = listener == null ? ShowcaseListener.NO_OP : listener;
    }

    public void hideButton() {
        button.setVisibility(GONE);
    }

    /**
     * Sets one coordinate and keeps the other, so setting only x while y is still -1 leaves y at
     * -1.
     */
    public void setShowcaseX(int x) {
        setShowcasePosition(x, showcaseY);
    }

    public void setShowcaseY(int y) {
        setShowcasePosition(showcaseX, y);
    }

    private void setShowcasePosition(int x, int y) {
        showcaseX = x;
        showcaseY = y;
        // Bounds are updated together with the position, so the outside-touch test follows the
        // highlight.
        boundsTracker.updateBounds(x, y, drawer);
        invalidate();
    }

    private void setStyle(int styleRes) {
        TypedArray style = getContext().obtainStyledAttributes(styleRes, R.styleable.ShowcaseView);
        // A default is used for any attribute the style leaves undefined.
        drawer.setBackgroundColor(style.getColor(R.styleable.ShowcaseView_sv_backgroundColor, 0xDD000000));
        drawer.setColor(style.getColor(R.styleable.ShowcaseView_sv_showcaseColor, Color.WHITE));
        contentView.setTextColor(style.getColor(R.styleable.ShowcaseView_sv_textColor, Color.WHITE));
        // recycle hands the TypedArray back for reuse, so it must not be read after this.
        style.recycle();
    }

    private void show() {
        // The view is already attached here, so the skip path can remove it from its parent.
        if (shotTracker.hasShot()) {
            ((ViewGroup) getParent()).removeView(this);
            listener.onSkip(this);
            return;
        }
        // onShow fires only when the fade-in ends, not when it starts.
        animator.fadeIn(this, FADE_DURATION, new AnimationListener.FadeInListener() {
            @Override
            public void onEnd() {
                listener.onShow(ShowcaseView.this);
            }
        });
    }

    public void hide() {
        // Marked at once, before the fade-out begins, so the showcase counts as shown even if the
        // fade never finishes.
        shotTracker.markShot();
        animator.fadeOut(this, FADE_DURATION, new AnimationListener.FadeOutListener() {
            @Override
            public void onEnd() {
                // Removal and onDismiss happen only while the view still has a parent, so a view
                // already detached is not removed again.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(ShowcaseView.this);
                    listener.onDismiss(ShowcaseView.this);
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The target is found once the window is laid out, and followed if it moves.
        Point point = target == null ? null : target.getPoint();
        if (point != null && (point.x != showcaseX || point.y != showcaseY)) {
            // A first fix has no earlier place to animate from, so it jumps; later moves are
            // animated by moveTo.
            if (showcaseX < 0) {
                setShowcasePosition(point.x, point.y);
            } else {
                animator.moveTo(this, point);
            }
        }
        // createBitmap rejects a width or height of 0, so nothing is drawn before layout gives the
        // view a size.
        if (getWidth() > 0 && getHeight() > 0) {
            if (overlay == null || overlay.getWidth() != getWidth() || overlay.getHeight() != getHeight()) {
                overlay = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            // Cleared every frame, so a highlight drawn at an old position does not remain.
            drawer.clear(overlay);
            if (showcaseX >= 0) {
                drawer.drawShowcase(overlay, showcaseX, showcaseY, drawer.getRadius());
            }
            drawer.drawBitmap(canvas, overlay);
        }
        // Called after the overlay is drawn, so the text and button appear above the dimmed layer.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacting only to ACTION_DOWN hides once per gesture, and touches inside the highlight
        // are ignored.
        if (hideOnTouch && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && !boundsTracker.getBounds().contains((int) event.getX(), (int) event.getY())) {
            hide();
        }
        // The overlay keeps every touch from the screen below it.
        return true;
    }

    /**
     * Builds a showcase over the whole window of an activity and shows it.
     */
    public static class Builder {

        private final Activity activity;
        private final ShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            // The view exists from the start, so each setter writes straight into it before build.
            showcaseView = new ShowcaseView(activity);
        }

        public Builder hideOnTouchOutside() {
            showcaseView.hideOnTouch = true;
            return this;
        }

        public Builder setTarget(Target target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setStyle(int styleRes) {
            showcaseView.setStyle(styleRes);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentView.setText(text);
            return this;
        }

        public ShowcaseView build() {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView,
                    new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // show runs after addView because its skip path removes the view from its parent.
            showcaseView.show();
            return showcaseView;
        }
    }
}
