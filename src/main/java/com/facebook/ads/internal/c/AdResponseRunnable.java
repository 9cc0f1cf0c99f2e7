/*
 * Puts the placement carried by a response onto the loader's l field and then calls the loader's
 * g(). A response with no placement, or whose placement's a() is null, throws instead.
 */
package com.facebook.ads.internal.c;

import android.support.v4.media.session.MediaControllerCompat;

final class AdResponseRunnable implements Runnable {
    private b loader;
    private com.facebook.ads.internal.u.l response;

    AdResponseRunnable(b loader, com.facebook.ads.internal.u.l response) {
        this.loader = loader;
        this.response = response;
    }

    public final void run() {
        MediaControllerCompat placement = this.response.a();
        if (placement == null || placement.a() == null) {
            throw new IllegalStateException("invalid placement in response");
        }
        this.loader.l = placement;
        this.loader.g();
    }
}
