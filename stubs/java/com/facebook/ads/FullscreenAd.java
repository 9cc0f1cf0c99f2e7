// Stand-in for what Facebook Audience Network's full-screen ads share: the placement id, the
// listener (setAdListener), a load on the main looper (an empty placement id has no fill, any
// other is loaded) and a loaded ad that is used up when shown.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullscreenAd<L extends AdListener> implements Ad {
    private final String placementId;
    final Handler handler = new Handler(Looper.getMainLooper());
    L listener;
    boolean loaded;

    FullscreenAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    loaded = false;
                    if (listener != null) listener.onError(FullscreenAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                } else {
                    loaded = true;
                    if (listener != null) listener.onAdLoaded(FullscreenAd.this);
                }
            }
        });
    }

    // Show: a loaded ad plays through shown() on the main looper; it is then used up.
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) shown(listener);
            }
        });
        return true;
    }

    abstract void shown(L listener);
}
