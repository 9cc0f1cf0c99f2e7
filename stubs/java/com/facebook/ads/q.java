// Stand-in for Facebook Audience Network's RewardedVideoAdListener (obfuscated name q).
package com.facebook.ads;

public interface q extends AdListener {
    void onRewardedVideoCompleted();
    void onRewardedVideoClosed();
}
