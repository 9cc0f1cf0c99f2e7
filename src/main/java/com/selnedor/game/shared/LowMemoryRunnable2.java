package com.selnedor.game.shared;

/**
 * Makes the same native low-memory call as LowMemoryRunnable.
 */
class LowMemoryRunnable2 implements Runnable {
    final GameActivityBaseCore activity;
    LowMemoryRunnable2(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.nativeOnLowMemory();
    }
}
