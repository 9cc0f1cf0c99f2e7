/*
 * Runnable whose run does nothing, for places that need a Runnable but no work.
 */
package com.selnedor.game.shared;

class EmptyRunnable implements Runnable {
    final GameActivityBaseCore activity;
    EmptyRunnable(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
    }
}
