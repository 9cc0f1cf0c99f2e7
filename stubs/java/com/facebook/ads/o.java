// Stand-in for Facebook Audience Network's RewardedVideoAd (obfuscated name o): a() placement id,
// a(q) sets the listener, b() loads, c() shows, d() tells whether it is loaded. Events go to the
// listener on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class o implements Ad {
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private q listener;
    private boolean loaded;

    public o(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String a() {
        return placementId;
    }

    public void a(q listener) {
        this.listener = listener;
    }

    // Load: an empty placement id has no fill; any other is loaded.
    public void b() {
        handler.post(new Runnable() {
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    loaded = false;
                    if (listener != null) listener.onError(o.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                } else {
                    loaded = true;
                    if (listener != null) listener.onAdLoaded(o.this);
                }
            }
        });
    }

    // Show: a loaded video is logged, watched to the end and closed; it is then used up.
    public boolean c() {
        if (!loaded) return false;
        loaded = false;
        handler.post(new Runnable() {
            public void run() {
                if (listener == null) return;
                listener.onLoggingImpression(o.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public boolean d() {
        return loaded;
    }
}
