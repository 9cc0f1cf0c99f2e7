/*
 * Listener placed on a loader destroyed after dismissal; it keeps the parent listener and
 * overrides nothing.
 */
package com.facebook.ads.internal.display;

import android.support.v7.app.AdControllerListener;

final class InterstitialDismissListener extends AdControllerListener {

    private InterstitialAdListener parent;

    InterstitialDismissListener(InterstitialAdListener parent) {
        this.parent = parent;
    }
}
