package com.facebook.ads.internal.c;

import android.support.v4.media.session.MediaSessionCompat;

final class ErrorRunnable implements Runnable {
    private b loader;
    private MediaSessionCompat error;

    ErrorRunnable(b loader, MediaSessionCompat error) {
        this.loader = loader;
        this.error = error;
    }

    /**
     * Forwards the stored error to the loader's listener when this runs.
     */
    public final void run() {
        this.loader.b.a(this.error);
    }
}
