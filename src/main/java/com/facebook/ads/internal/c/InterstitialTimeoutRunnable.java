package com.facebook.ads.internal.c;

import android.support.v4.media.session.MediaSessionCompat;

import com.facebook.ads.internal.b.o;

final class InterstitialTimeoutRunnable implements Runnable {
    private InterstitialLoader loader;
    private o adapter;

    InterstitialTimeoutRunnable(InterstitialLoader owner, o adapter) {
        this.loader = owner;
        this.adapter = adapter;
    }

    /**
     * The adapter is released first. With the Y flag set, clearing c_3 makes InterstitialAdapterListener ignore later
     * callbacks from this adapter, and a timeout error is reported; otherwise g() moves on.
     */
    public final void run() {
        InterstitialLoader.a(this.adapter);
        if (com.facebook.ads.internal.r.a.Y(this.loader.a_3)) {
            this.loader.c_3 = null;
            this.loader.b.a(new MediaSessionCompat(com.facebook.ads.internal.protocol.a.INTERSTITIAL_AD_TIMEOUT, ""));
            return;
        }
        this.loader.g();
    }
}
