/*
 * Stops the game through the activity's nativeStop when run.
 */
package com.selnedor.game.shared;

class StopRunnable implements Runnable {
    final GameActivityBaseCore activity;
    StopRunnable(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.nativeStop();
    }
}
