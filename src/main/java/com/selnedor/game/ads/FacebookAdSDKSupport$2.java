package com.selnedor.game.ads;

class FacebookAdSDKSupport$2 implements Runnable {
  final FacebookAdSDKSupport support;

  FacebookAdSDKSupport$2(FacebookAdSDKSupport support) {
    this.support = support;
  }

  /**
   * The key equals R_REWARDED_VIDEO_AD_ZONE_ID, so that zone must be configured.
   */
  public void run() {
    ((IAdController)this.support.ZONE_IDs.get("FACEBOOK_REWARDED_VIDEO_AD")).show();
  }
}
