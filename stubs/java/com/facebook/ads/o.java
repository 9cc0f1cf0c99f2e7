// Stand-in for Facebook Audience Network's RewardedVideoAd (obfuscated name o): a() placement id,
// a(q) sets the listener, b() loads, c() shows, d() tells whether it is loaded. Events go to the
// listener on the main looper.
package com.facebook.ads;

import android.content.Context;

public class o extends FullscreenAd<q> {
    public o(Context context, String placementId) {
        super(placementId);
    }

    public void a(q listener) {
        this.listener = listener;
    }

    // A shown video is logged, watched to the end and closed.
    void shown(q listener) {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }

    public boolean d() {
        return loaded;
    }
}
