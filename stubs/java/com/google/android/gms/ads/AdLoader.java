// Stand-in for AdMob's AdLoader, not the SDK: a unit id of the form "publisher/unit" loads a
// placeholder native ad (a solid landscape image and icon, no video), any other has no fill. A
// click on the ad reaches the AdListener. Events go to the listeners on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Collections;
import java.util.List;

public class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    /**
     * The request is ignored in this stub; AdMob's loader sends it, with its targeting and network
     * extras.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adUnitId != null && adUnitId.indexOf('/') > 0) {
                    if (nativeListener != null) nativeListener.onUnifiedNativeAdLoaded(new PlaceholderAd());
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    private static NativeAd.Image solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        final Drawable d = new BitmapDrawable(null, b);
        return new NativeAd.Image() {
            public Drawable getDrawable() {
                return d;
            }
        };
    }

    private class PlaceholderAd extends UnifiedNativeAd {
        private final NativeAd.Image icon = solid(128, 128, Color.BLUE);
        private final NativeAd.Image image = solid(320, 180, Color.GREEN);

        public String getHeadline() { return "Placeholder ad"; }
        public String getBody() { return "Placeholder native ad of unit " + adUnitId; }
        public String getCallToAction() { return "Install"; }
        public NativeAd.Image getIcon() { return icon; }
        public List<NativeAd.Image> getImages() { return Collections.singletonList(image); }

        public VideoController getVideoController() {
            return new VideoController() {
                public boolean hasVideoContent() { return false; }
                public float getAspectRatio() { return 0.0f; }
            };
        }

        public void performClick(Bundle clickData) {
            if (adListener != null) adListener.onAdClicked();
        }
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are dropped here, unlike AdMob, where they shape the loaded ad's images and
         * AdChoices placement.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
