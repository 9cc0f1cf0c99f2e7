package com.facebook.ads.internal.c;

import android.support.v4.media.session.MediaSessionCompat;

import com.facebook.ads.internal.b.o;

final class InterstitialTimeoutRunnable implements Runnable {
    private InterstitialLoader b;
    private o a_3;

    InterstitialTimeoutRunnable(InterstitialLoader owner, o adapter) {
        this.b = owner;
        this.a_3 = adapter;
    }

    /**
     * The adapter is released first. With the Y flag set, clearing c_3 makes InterstitialAdapterListener ignore later
     * callbacks from this adapter, and a timeout error is reported; otherwise g() moves on.
     */
    public final void run() {
        InterstitialLoader.a(this.a_3);
        if (com.facebook.ads.internal.r.a.Y(this.b.a_3)) {
            this.b.c_3 = null;
            this.b.b.a(new MediaSessionCompat(com.facebook.ads.internal.protocol.a.INTERSTITIAL_AD_TIMEOUT, ""));
            return;
        }
        this.b.g();
    }
}
