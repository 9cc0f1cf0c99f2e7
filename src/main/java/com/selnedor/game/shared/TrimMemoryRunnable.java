/*
 * Handles a trim-memory request the same way as low memory, by calling nativeOnLowMemory.
 */
package com.selnedor.game.shared;

class TrimMemoryRunnable implements Runnable {
    final GameActivityBaseCore activity;
    TrimMemoryRunnable(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.nativeOnLowMemory();
    }
}
