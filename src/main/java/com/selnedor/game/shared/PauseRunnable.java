/*
 * Pauses the game through nativePause, passing the screen-on state recorded in m_isScreenOn.
 */
package com.selnedor.game.shared;

class PauseRunnable implements Runnable {
    final GameActivityBaseCore activity;
    PauseRunnable(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.nativePause(activity.m_isScreenOn);
    }
}
