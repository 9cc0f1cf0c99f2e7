// Stand-in for Facebook Audience Network's InterstitialAdListener (obfuscated name m).
package com.facebook.ads;

public interface m {
    void onInterstitialDisplayed(Ad ad);
    void onInterstitialDismissed(Ad ad);
    void onError(Ad ad, AdError error);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
}
