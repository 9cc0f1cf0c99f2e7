// Stand-in for Facebook Audience Network's InterstitialAdListener (obfuscated name m).
package com.facebook.ads;

public interface m extends AdListener {
    void onInterstitialDisplayed(Ad ad);
    void onInterstitialDismissed(Ad ad);
}
