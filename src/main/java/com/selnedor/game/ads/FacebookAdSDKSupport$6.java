package com.selnedor.game.ads;

class FacebookAdSDKSupport$6 implements Runnable {
  final FacebookAdSDKSupport support;

  FacebookAdSDKSupport$6(FacebookAdSDKSupport support) {
    this.support = support;
  }

  public void run() {
    try {
      // Readiness is checked again on the UI thread. Any exception is swallowed so it never
      // reaches the UI loop.
      if (this.support.isInterstitialAdAvailable()) {
        IAdController ad = (IAdController)this.support.ZONE_IDs.get("FACEBOOK_INTERSTITIAL_AD");
        ad.show();
      }
    }
    catch (Throwable throwable) {
      throwable.getLocalizedMessage();
    }
  }
}
