// Stand-in for AdMob's UnifiedNativeAdView: the view a native ad is registered with, holding its
// MediaView, and what a click on it reaches.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mediaView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    // The ad is shown as a plain green placeholder; a click on it goes to the ad.
    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        setBackgroundColor(Color.GREEN);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (nativeAd != null) nativeAd.performClick(null);
            }
        });
    }

    public void destroy() {
        removeAllViews();
        nativeAd = null;
    }
}
