// Stand-in for Facebook Audience Network's RewardedVideoAdListener (obfuscated name q).
package com.facebook.ads;

public interface q {
    void onError(Ad ad, AdError error);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
    void onRewardedVideoCompleted();
    void onRewardedVideoClosed();
}
