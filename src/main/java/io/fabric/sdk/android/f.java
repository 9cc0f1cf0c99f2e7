package io.fabric.sdk.android;

import java.util.concurrent.CountDownLatch;

/**
 * A {@link InitializationCallback} implementation that internally uses a latch to mark
 * Fabric as initialized once every kit has finished.
 */
final class f implements InitializationCallback {

    private CountDownLatch latch;
    private Fabric fabric;
    private int kitCount;

    f(Fabric fabric, int kitCount) {
        this.fabric = fabric;
        this.kitCount = kitCount;
        this.latch = new CountDownLatch(this.kitCount);
    }

    /**
     * Success is declared only on the kitCount-th call. l is set before g.a() runs.
     */
    @Override
    public final void a() {
        latch.countDown();
        if (latch.getCount() == 0) {
            fabric.l.set(true);
            fabric.g.a();
        }
    }

    /**
     * A failure is passed on at once and does not count down the latch.
     */
    @Override
    public final void a(Exception error) {
        fabric.g.a(error);
    }
}
