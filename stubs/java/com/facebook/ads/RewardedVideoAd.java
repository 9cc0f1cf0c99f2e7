// Stand-in for Facebook Audience Network's RewardedVideoAd (obfuscated API): a() placement id,
// a(RewardedVideoAdListener) sets the listener, b() loads, c() shows, d() tells whether it is loaded. Events go to the
// listener on the main looper.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullscreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void a(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    // A shown video is logged, watched to the end and closed.
    void shown(RewardedVideoAdListener listener) {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }

    public boolean d() {
        return loaded;
    }
}
