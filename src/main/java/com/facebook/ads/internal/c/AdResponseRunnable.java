package com.facebook.ads.internal.c;

import android.support.v4.media.session.MediaControllerCompat;

final class AdResponseRunnable implements Runnable {
    private b b_3;
    private com.facebook.ads.internal.u.l a;

    AdResponseRunnable(b loader, com.facebook.ads.internal.u.l response) {
        this.b_3 = loader;
        this.a = response;
    }

    /**
     * A missing placement, or one whose a() is null, throws before anything is stored, so g() only
     * ever runs with a usable placement.
     */
    public final void run() {
        MediaControllerCompat placement = this.a.a();
        if (placement == null || placement.a() == null) {
            throw new IllegalStateException("invalid placement in response");
        }
        this.b_3.l = placement;
        this.b_3.g();
    }
}
