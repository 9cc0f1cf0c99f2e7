package com.selnedor.game.ads;

class FacebookAdSDKSupport$1 implements Runnable {
  final FacebookAdSDKSupport support;
  final String zoneId;

  FacebookAdSDKSupport$1(FacebookAdSDKSupport support, String zoneId) {
    this.support = support;
    this.zoneId = zoneId;
  }

  /**
   * Runs on the UI thread. requestAd validated the zone before posting this.
   */
  public void run() {
    ((IAdController)this.support.ZONE_IDs.get(this.zoneId)).requestAd();
  }
}
