/*
 * Listener placed on the previous loader before load destroys it; it holds the controller and
 * overrides nothing.
 */
package com.facebook.ads.internal.display;

import android.support.v7.app.AdControllerListener;

final class InterstitialLoadListener extends AdControllerListener {

    private InterstitialAdController controller;

    InterstitialLoadListener(InterstitialAdController controller) {
        this.controller = controller;
    }

}
