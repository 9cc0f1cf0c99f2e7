// Stand-in for Facebook Audience Network's RewardedVideoAd: getPlacementId(), setAdListener,
// loadAd(), show() and isAdLoaded(). Events go to the listener on the main looper.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullscreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    // A shown video is logged, watched to the end and closed.
    void shown(RewardedVideoAdListener listener) {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
