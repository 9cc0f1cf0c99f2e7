/*
 * Wraps a Runnable so DelayedExecutionTask can post it to the UI thread; run simply calls the
 * wrapped runnable.
 */
package com.selnedor.game.shared;

class DelayedExecutionTaskRunnable implements Runnable {
    final DelayedExecutionTask parent;
    final Runnable runnable;
    DelayedExecutionTaskRunnable(DelayedExecutionTask parent, Runnable r) {
        this.parent = parent;
        this.runnable = r;
    }
    @Override
    public void run() {
        runnable.run();
    }
}
