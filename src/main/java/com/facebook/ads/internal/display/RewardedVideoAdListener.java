/*
 * Receives callbacks from the current rewarded video loader and forwards each one to the
 * controller's public listener, passing the ad from the host where the public callback takes one.
 * On load it first copies any reward stored on the host into the adapter, saves the adapter's ad
 * info on the host and sets adLoaded. On error it disposes the loader before forwarding.
 */
package com.facebook.ads.internal.display;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.AdControllerListener;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.RewardedVideoAdapter;

final class RewardedVideoAdListener extends AdControllerListener {

    private RewardedVideoAdController controller;

    RewardedVideoAdListener(RewardedVideoAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAdLoaded(AdAdapter adapter) {
        // The cast assumes the loader produced a RewardedVideoAdapter. Any other adapter type
        // throws ClassCastException here.
        RewardedVideoAdapter rvAdapter = (RewardedVideoAdapter) adapter;
        // A reward set through setReward before loading finished is applied at this point.
        if (controller.host.reward != null) {
            rvAdapter.setRewardInfo(controller.host.reward);
        }
        controller.host.adInfo = rvAdapter.getAdInfo();
        // Set before forwarding, so a showAd called inside onAdLoaded succeeds.
        controller.adLoaded = true;
        controller.listener.onAdLoaded(controller.host.getRewardedVideoAd());
    }

    @Override
    public final void onError(MediaSessionCompat error) {
        // The loader is released before the error is forwarded, so a retry started from onError
        // finds no old loader to discard.
        controller.dispose(true);
        controller.listener.onError(controller.host.getRewardedVideoAd(), AdError.fromError(error));
    }

    @Override
    public final void onRewardedVideoDestroyed() {
        controller.listener.onRewardedVideoDestroyed();
    }

    @Override
    public final void onLoggingImpression() {
        controller.listener.onLoggingImpression(controller.host.getRewardedVideoAd());
    }

    @Override
    public final void onRewardFailed() {
        controller.listener.onRewardFailed();
    }

    @Override
    public final void onRewardSucceeded() {
        controller.listener.onRewardSucceeded();
    }

    @Override
    public final void onAdClicked() {
        controller.listener.onAdClicked(controller.host.getRewardedVideoAd());
    }

    @Override
    public final void onRewardedVideoClosed() {
        controller.listener.onRewardedVideoClosed();
    }

    @Override
    public final void onRewardedVideoCompleted() {
        controller.listener.onRewardedVideoCompleted();
    }
}
