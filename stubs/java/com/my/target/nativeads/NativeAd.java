// Stand-in for myTarget's NativeAd, not the SDK: a slot id above 0 loads a placeholder banner, any
// other has no ad. A click on the registered view reaches the listener. Events go to the listener
// on the main looper.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.my.target.nativeads.banners.NativePromoBanner;

public class NativeAd {
    public interface NativeAdListener {
        void onLoad(NativeAd ad);
        void onNoAd(String reason, NativeAd ad);
        void onShow(NativeAd ad);
        void onVideoComplete(NativeAd ad);
        void onVideoPause(NativeAd ad);
        void onVideoPlay(NativeAd ad);
        void onClick(NativeAd ad);
    }

    private final int slotId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdListener listener;
    private NativePromoBanner banner;
    private View registered;

    public NativeAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, whose images are always ready; the SDK uses it to decide whether
     * images load with the ad.
     */
    public void setAutoLoadImages(boolean autoLoad) {
    }

    public void load() {
        handler.post(new Runnable() {
            public void run() {
                banner = slotId > 0 ? new NativePromoBanner(slotId) : null;
                if (listener == null) return;
                if (banner != null) listener.onLoad(NativeAd.this);
                else listener.onNoAd("No ad for slot " + slotId, NativeAd.this);
            }
        });
    }

    public NativePromoBanner getBanner() {
        return banner;
    }

    public void registerView(View view) {
        registered = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) listener.onClick(NativeAd.this);
            }
        });
        if (listener != null) listener.onShow(this);
    }

    public void unregisterView() {
        if (registered != null) registered.setOnClickListener(null);
        registered = null;
    }
}
