// Stand-in for AdMob's UnifiedNativeAd: the texts, images and video of a loaded native ad, and its
// clicks.
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract NativeAd.Image getIcon();
    public abstract List<NativeAd.Image> getImages();
    public abstract VideoController getVideoController();

    // A click on the ad's view, as the view that holds the ad reports it.
    public void performClick(Bundle clickData) {}
}
