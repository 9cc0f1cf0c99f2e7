package io.fabric.sdk.android;

import java.util.concurrent.CountDownLatch;

/**
 * A {@link InitializationCallback} implementation that internally uses a latch to mark
 * Fabric as initialized once every kit has finished.
 */
final class f implements InitializationCallback {

    private CountDownLatch b;
    private Fabric d;
    private int c;

    f(Fabric fabric, int kitCount) {
        this.d = fabric;
        this.c = kitCount;
        this.b = new CountDownLatch(this.c);
    }

    /**
     * Success is declared only on the kitCount-th call. l is set before g.a() runs.
     */
    @Override
    public final void a() {
        b.countDown();
        if (b.getCount() == 0) {
            d.l.set(true);
            d.g.a();
        }
    }

    /**
     * A failure is passed on at once and does not count down the latch.
     */
    @Override
    public final void a(Exception error) {
        d.g.a(error);
    }
}
