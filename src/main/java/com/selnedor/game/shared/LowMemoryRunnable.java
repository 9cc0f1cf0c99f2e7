/*
 * Passes a low-memory notice to the activity's nativeOnLowMemory when run.
 */
package com.selnedor.game.shared;

class LowMemoryRunnable implements Runnable {
    final GameActivityBaseCore activity;
    LowMemoryRunnable(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.nativeOnLowMemory();
    }
}
