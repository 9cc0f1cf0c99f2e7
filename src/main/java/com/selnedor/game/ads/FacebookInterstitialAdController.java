package com.selnedor.game.ads;

import com.facebook.ads.InterstitialAd;

/**
 * Wraps one interstitial placement. Readiness comes from the isAdLoaded flag that the listener
 * sets, not from the SDK object.
 */
class FacebookInterstitialAdController extends FacebookAdController {

    /* ****************************************************************************** */
    FacebookInterstitialAdController(final FacebookAdSDKSupport FACEBOOK_AD_SUPPORT_,
                                     final String PLACEMENT_ID_) {
        super(FACEBOOK_AD_SUPPORT_, PLACEMENT_ID_);
        interstitialAd = new InterstitialAd(FACEBOOK_AD_SUPPORT_.accessGameActivity(), PLACEMENT_ID_);
        interstitialAd.a(new FacebookInterstitialAdController$1(this));
    }
    /* ****************************************************************************** */

    /* ****************************************************************************** */
    @Override
    public void terminate() {}

    @Override
    public void requestAd() {
        if (interstitialAd != null) {
            interstitialAd.b();
        }
    }

    @Override
    public boolean isAdReady() {
        // isAdLoaded is changed only by FacebookInterstitialAdController$1.
        return (interstitialAd != null) && isAdLoaded;
    }

    @Override
    public void show() {
        // A call made before a successful load is ignored.
        if (isAdReady()) {
            interstitialAd.c();
        }
    }
    /* ****************************************************************************** */

    /* ****************************************************************************** */
    private InterstitialAd interstitialAd;
    boolean isAdLoaded = false;
    final String TAG = FacebookInterstitialAdController.class.getSimpleName();
    /* ****************************************************************************** */
}
