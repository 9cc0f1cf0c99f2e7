/*
 * Blocks the calling thread until the game activity's m_can_start_heavy_init signal fires, then
 * posts HeavyInitUiRunnable to the UI thread to do the heavy init.
 */
package com.selnedor.game.shared;

class HeavyInitRunnable implements Runnable {
    final GameActivityBaseCore activity;
    final GameActivityBaseCore gameActivity;
    HeavyInitRunnable(GameActivityBaseCore activity, GameActivityBaseCore gameActivity) {
        this.activity = activity;
        this.gameActivity = gameActivity;
    }
    @Override
    public void run() {
        // Each doWait consumes one doNotify, and a signal fired before this call is not lost.
        gameActivity.m_can_start_heavy_init.doWait();
        activity.runOnUiThread(new HeavyInitUiRunnable(this));
    }
}
