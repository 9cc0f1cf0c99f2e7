/*
 * Listener placed on a loader that destroy() is releasing; it holds the controller and overrides
 * no callbacks.
 */
package com.facebook.ads.internal.display;

import android.support.v7.app.AdControllerListener;

final class InterstitialDestroyListener extends AdControllerListener {

    private InterstitialAdController controller;

    InterstitialDestroyListener(InterstitialAdController controller) {
        this.controller = controller;
    }

}
