package com.facebook.ads.internal.c;

import android.support.v4.media.session.MediaSessionCompat;

final class e implements Runnable {
    private b b;
    private MediaSessionCompat a;

    e(b loader, MediaSessionCompat session) {
        this.b = loader;
        this.a = session;
    }

    /**
     * Forwards the stored error session to the loader's listener when this runs.
     */
    public final void run() {
        this.b.b.a(this.a);
    }
}
