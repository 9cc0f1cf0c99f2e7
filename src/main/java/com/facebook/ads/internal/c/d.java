package com.facebook.ads.internal.c;

final class d implements Runnable {
    private b a_3;

    d(b loader) {
        this.a_3 = loader;
    }

    /**
     * Exceptions are logged against the loader's context under "api" instead of escaping the
     * runnable.
     */
    public final void run() {
        try {
            b.access$2700(this.a_3);
        } catch (Exception e) {
            com.facebook.ads.internal.w.g.a.b(this.a_3.a_3, "api", com.facebook.ads.internal.w.g.d.o, e);
        }
    }
}
