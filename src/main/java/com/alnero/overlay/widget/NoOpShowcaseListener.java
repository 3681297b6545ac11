/*
 * ShowcaseListener whose callbacks all have empty bodies; it backs ShowcaseListener.NO_OP, so
 * show, dismiss and skip events passed to it have no effect.
 */
package com.alnero.overlay.widget;

final class NoOpShowcaseListener implements ShowcaseListener {

    @Override public void onShow(ShowcaseView itemView) {

    }

    @Override public void onDismiss(ShowcaseView itemView) {

    }

    @Override public void onSkip(ShowcaseView itemView) {

    }
}
