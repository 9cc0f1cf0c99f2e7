package com.selnedor.game.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.m;

class FacebookInterstitialAdController$1 implements m {
  final FacebookInterstitialAdController controller;

  FacebookInterstitialAdController$1(FacebookInterstitialAdController controller) {
    this.controller = controller;
  }

  public void onInterstitialDismissed(final Ad ad_) {
    String tag = this.controller.TAG;
    // Cleared on dismissal and requestAd is called again, so a new interstitial is requested after
    // each one is shown.
    this.controller.isAdLoaded = false;
    this.controller.requestAd();
  }

  public void onError(Ad ad_, AdError error_) {
    String tag = this.controller.TAG;
    String msg = "Interstitial ad failed to load: ";
    msg = msg + error_.b();
    // Failure leaves the controller not ready. No new request is made here.
    this.controller.isAdLoaded = false;
  }

  public void onAdLoaded(Ad ad_) {
    // Reset first; only a non-null ad marks the controller ready.
    this.controller.isAdLoaded = false;
    if (ad_ == null) {
      String tag = this.controller.TAG;
    } else {
      this.controller.isAdLoaded = true;
    }
  }

  public void onAdClicked(Ad ad_) {}

  public void onLoggingImpression(Ad ad_) {
    String tag = this.controller.TAG;
  }

  public void onInterstitialDisplayed(Ad ad_) {}
}
