/*
 * Callbacks for a ShowcaseView's show, dismiss and skip events, with NO_OP as a shared instance
 * that ignores them all.
 */
package com.alnero.overlay.widget;

public interface ShowcaseListener {
    ShowcaseListener NO_OP = new NoOpShowcaseListener();

    void onShow(ShowcaseView showcaseView);

    void onDismiss(ShowcaseView showcaseView);

    void onSkip(ShowcaseView showcaseView);
}
