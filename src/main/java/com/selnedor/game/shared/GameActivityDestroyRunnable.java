/*
 * Tells the activity the game activity is being destroyed by calling nativeOnGameActivityDestroy
 * when run.
 */
package com.selnedor.game.shared;

class GameActivityDestroyRunnable implements Runnable {
    final GameActivityBaseCore activity;
    GameActivityDestroyRunnable(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.nativeOnGameActivityDestroy();
    }
}
