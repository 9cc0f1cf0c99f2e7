/*
 * Wraps one Facebook InterstitialAd for a single placement and keeps its own loaded flag, which
 * only the nested InterstitialListener changes. requestAd starts a load, the listener sets the
 * flag when the SDK reports a load, and show plays the ad only while the flag is set. Dismissing
 * the ad clears the flag and starts the next load at once.
 */
package com.selnedor.game.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.InterstitialAd;

class FacebookInterstitialAdController extends FacebookAdController {

    /* ****************************************************************************** */
    FacebookInterstitialAdController(final FacebookAdSDKSupport FACEBOOK_AD_SUPPORT_,
                                     final String PLACEMENT_ID_) {
        super(FACEBOOK_AD_SUPPORT_, PLACEMENT_ID_);
        // The SDK ad is built with the game activity as its context and gets a listener that holds
        // this controller.
        interstitialAd = new InterstitialAd(FACEBOOK_AD_SUPPORT_.accessGameActivity(), PLACEMENT_ID_);
        interstitialAd.setAdListener(new InterstitialListener(this));
    }
    /* ****************************************************************************** */

    /* ****************************************************************************** */
    @Override
    public void terminate() {}

    @Override
    public void requestAd() {
        if (interstitialAd != null) {
            // A load only starts here; readiness arrives later through the listener's onAdLoaded.
            interstitialAd.loadAd();
        }
    }

    @Override
    public boolean isAdReady() {
        // isAdLoaded is changed only by InterstitialListener.
        return (interstitialAd != null) && isAdLoaded;
    }

    @Override
    public void show() {
        // Calling show without a loaded ad does nothing.
        if (isAdReady()) {
            interstitialAd.show();
        }
    }
    /* ****************************************************************************** */

    /* ****************************************************************************** */
    private InterstitialAd interstitialAd;
    /**
     * Package-visible so that InterstitialListener can write it.
     */
    boolean isAdLoaded = false;
    final String TAG = FacebookInterstitialAdController.class.getSimpleName();
    /* ****************************************************************************** */

    static class InterstitialListener implements InterstitialAdListener {
      final FacebookInterstitialAdController controller;

      InterstitialListener(FacebookInterstitialAdController controller) {
        this.controller = controller;
      }

      /**
       * A dismissed ad cannot be shown again, so the flag drops and a fresh load starts right
       * away.
       */
      public void onInterstitialDismissed(final Ad ad_) {
        this.controller.isAdLoaded = false;
        this.controller.requestAd();
      }

      public void onError(Ad ad_, AdError error_) {
        String msg = "Interstitial ad failed to load: ";
        msg = msg + error_.getErrorMessage();
        this.controller.isAdLoaded = false;
      }

      /**
       * The flag is reset first and set again only for a non-null ad, so a null callback leaves
       * the controller not ready.
       */
      public void onAdLoaded(Ad ad_) {
        this.controller.isAdLoaded = false;
        if (ad_ == null) {
          String tag = this.controller.TAG;
        } else {
          this.controller.isAdLoaded = true;
        }
      }

      public void onAdClicked(Ad ad_) {}

      public void onLoggingImpression(Ad ad_) {
      }

      public void onInterstitialDisplayed(Ad ad_) {}
    }
}
