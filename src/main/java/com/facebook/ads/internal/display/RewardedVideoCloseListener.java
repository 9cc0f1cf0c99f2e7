/*
 * Listener placed on a rewarded video loader that dispose is releasing; it holds the controller
 * and overrides nothing.
 */
package com.facebook.ads.internal.display;

import android.support.v7.app.AdControllerListener;

final class RewardedVideoCloseListener extends AdControllerListener {

    private RewardedVideoAdController controller;

    RewardedVideoCloseListener(RewardedVideoAdController controller) {
        this.controller = controller;
    }

}
