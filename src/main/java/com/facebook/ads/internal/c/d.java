/*
 * Runs the loader's access$2700 step and logs any Exception it throws under "api", so the
 * exception does not propagate.
 */
package com.facebook.ads.internal.c;

final class d implements Runnable {
    private b loader;

    d(b loader) {
        this.loader = loader;
    }

    public final void run() {
        try {
            b.access$2700(this.loader);
        } catch (Exception e) {
            com.facebook.ads.internal.w.g.a.b(this.loader.a_3, "api", com.facebook.ads.internal.w.g.d.o, e);
        }
    }
}
