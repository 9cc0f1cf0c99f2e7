package com.facebook.ads.internal.c;

import android.support.v4.media.session.MediaSessionCompat;

final class ErrorRunnable implements Runnable {
    private b b;
    private MediaSessionCompat a;

    ErrorRunnable(b loader, MediaSessionCompat error) {
        this.b = loader;
        this.a = error;
    }

    /**
     * Forwards the stored error to the loader's listener when this runs.
     */
    public final void run() {
        this.b.b.a(this.a);
    }
}
