// Stand-in for Facebook Audience Network's InterstitialAd: getPlacementId(), setAdListener,
// loadAd() and show(). Events go to the listener on the main looper.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullscreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    // A shown ad is displayed, logged and dismissed.
    void shown(InterstitialAdListener listener) {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
