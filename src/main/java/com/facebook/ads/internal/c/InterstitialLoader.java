package com.facebook.ads.internal.c;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;

import com.facebook.ads.internal.b.a_2;
import com.facebook.ads.internal.b.o;

import java.util.Map;

public final class InterstitialLoader extends b {
    public InterstitialLoader(Context context, AdRequestConfig config) {
        super(context, config);
    }

    protected final void a(a_2 adapter, MediaControllerCompat placement, Map data) {
        o interstitialAdapter = (o) adapter;
        InterstitialTimeoutRunnable timeoutRunnable = new InterstitialTimeoutRunnable(this, interstitialAdapter);
        // The timeout is posted before the load starts, so an adapter that never reports back
        // still triggers the timeout. Both InterstitialAdapterListener callbacks cancel it.
        h().postDelayed(timeoutRunnable, placement.a().e());
        interstitialAdapter.a(this.a_3, new InterstitialAdapterListener(this, timeoutRunnable), data, this.e_3, this.f.adOptions, this.f.sessionId);
    }

    /**
     * Casts d_3 to o, so it must hold the interstitial stored by InterstitialAdapterListener on load.
     */
    protected final void d() {
        ((o) this.d_3).a();
    }
}
