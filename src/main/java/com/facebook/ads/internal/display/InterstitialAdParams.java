/*
 * Holds the request values for an interstitial and the ad they belong to. The ad is held both
 * strongly and weakly. getInterstitialAd prefers the strong reference and falls back to the weak
 * one, which can return null once the strong reference is cleared and the ad is collected. Passing
 * null to setInterstitialAd is ignored unless ad clearing is enabled.
 */
package com.facebook.ads.internal.display;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardConfig;
import com.facebook.ads.internal.settings.FeatureSettings;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

public final class InterstitialAdParams {

    public final String uniqueId;
    public final Context context;
    public String placementId;
    public String adTag;
    public RewardConfig reward;
    public EnumSet adFormats;
    public long loadTime;

    private InterstitialAd interstitialAd;
    private WeakReference interstitialRef;

    public InterstitialAdParams(Context context, InterstitialAd interstitialAd, String uniqueId) {
        this.context = context;
        this.uniqueId = uniqueId;
        this.interstitialAd = interstitialAd;
        this.interstitialRef = new WeakReference<>(interstitialAd);
        // Holds -1 until a load time is assigned.
        loadTime = -1;
    }

    final InterstitialAd getInterstitialAd() {
        return interstitialAd != null ? interstitialAd : (InterstitialAd) this.interstitialRef.get();
    }

    public final void setInterstitialAd(InterstitialAd interstitialAd) {

        // Clearing the strong reference is only done when the setting allows it
        if (interstitialAd == null && !FeatureSettings.isAdClearingEnabled(context)) {
            return;
        }

        // A non-null value replaces only the strong reference. The weak reference keeps pointing
        // at the ad given to the constructor.
        this.interstitialAd = interstitialAd;
    }

}
