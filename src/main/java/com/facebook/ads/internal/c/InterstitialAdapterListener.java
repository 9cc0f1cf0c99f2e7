package com.facebook.ads.internal.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.b.b_2;
import com.facebook.ads.internal.b.o;

final class InterstitialAdapterListener implements b_2 {
    private InterstitialLoader b;
    private Runnable a_3;

    InterstitialAdapterListener(InterstitialLoader owner, Runnable timeoutRunnable) {
        this.b = owner;
        this.a_3 = timeoutRunnable;
    }

    public final void a() {
        this.b.b.b();
    }

    public final void a(o interstitial) {
        // Callbacks from any adapter other than the current c_3 are dropped, for example one that
        // already timed out.
        if (interstitial == this.b.c_3) {
            // Reached with null only when c_3 is null as well; it is reported as error 2004
            // through the failure path.
            if (interstitial == null) {
                com.facebook.ads.internal.w.g.a.b(this.b.a_3, "api", com.facebook.ads.internal.w.g.d.a, new com.facebook.ads.internal.protocol.b(com.facebook.ads.internal.protocol.a.NO_ADAPTER_ON_LOAD, "Adapter is null on loadInterstitialAd"));
                a(interstitial, AdError.a(2004));
                return;
            }
            // Cancel the timeout before storing, so it cannot fire after a successful load.
            InterstitialLoader.h().removeCallbacks(this.a_3);
            this.b.d_3 = interstitial;
            this.b.b.a(interstitial);
        }
    }

    public final void a(o interstitial, AdError error) {
        if (interstitial == this.b.c_3) {
            // Cancel the timeout and release the adapter. g() runs only when the Y flag is false,
            // matching InterstitialTimeoutRunnable. The error is reported in both cases.
            InterstitialLoader.h().removeCallbacks(this.a_3);
            InterstitialLoader.a(interstitial);
            if (!com.facebook.ads.internal.r.a.Y(this.b.a_3)) {
                this.b.g();
            }
            this.b.b.a(new MediaSessionCompat(error.getErrorCode(), error.getErrorMessage()));
        }
    }

    public final void a(String url, boolean useWebView) {
        this.b.b.a();
        // With a null or empty URL, only the listener is notified and no activity is started.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity
            if (!(this.b.a_3 instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setData(Uri.parse(url));
            this.b.a_3.startActivity(intent);
        }
    }

    public final void b() {
        this.b.b.d();
    }

    public final void c() {
        this.b.b.c();
    }

    public final void d() {
        this.b.b.e();
    }
}
