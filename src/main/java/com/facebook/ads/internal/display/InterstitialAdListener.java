/*
 * Receives callbacks from the current interstitial loader and forwards each one to the
 * controller's public listener, passing the ad taken from the host params. On the way it keeps the
 * controller's flags in step: load sets adLoaded, and dismissal or show end clears showing.
 */
package com.facebook.ads.internal.display;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.AdControllerListener;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.adapters.AdAdapter;

final class InterstitialAdListener extends AdControllerListener {

    private InterstitialAdController controller;

    InterstitialAdListener(InterstitialAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAdLoaded(AdAdapter ad) {
        // Set before forwarding, so a show() called from inside onAdLoaded succeeds.
        controller.adLoaded = true;
        controller.adListener.onAdLoaded(controller.host.getInterstitialAd());
    }

    @Override
    public final void onError(MediaSessionCompat error) {
        controller.adListener.onError(controller.host.getInterstitialAd(), AdError.fromError(error));
    }

    @Override
    public final void onAdClicked() {
        controller.adListener.onAdClicked(controller.host.getInterstitialAd());
    }

    @Override
    public final void onLoggingImpression() {
        controller.adListener.onLoggingImpression(controller.host.getInterstitialAd());
    }

    @Override
    public final void onAdDismissed() {
        // Dismissal clears showing and destroys the loader, after swapping its listener. The ad
        // must be loaded again before it can be shown.
        controller.showing = false;
        if (controller.loader != null) {
            controller.loader.setListener(new InterstitialDismissListener(this));
            controller.loader.destroy();
            controller.loader = null;
        }
        // The public listener is told only after the loader is gone.
        controller.adListener.onInterstitialDismissed(controller.host.getInterstitialAd());
    }

    @Override
    public final void onAdDisplayed() {
        controller.adListener.onInterstitialDisplayed(controller.host.getInterstitialAd());
    }

    @Override
    public final void onShowEnded() {
        // Unlike dismissal, show end clears showing but keeps the loader.
        controller.showing = false;
        controller.adListener.onInterstitialShowEnded();
    }

}
