/*
 * Asks the game to handle a back press, stores the answer in m_is_back_processed, and wakes a
 * thread waiting on this runnable.
 */
package com.selnedor.game.shared;

class MenuBackRunnable implements Runnable {
    final GameActivityBaseCore activity;
    MenuBackRunnable(GameActivityBaseCore activity) { this.activity = activity; }
    @Override
    public void run() {
        synchronized (this) {
            try {
				// Any exception counts as not handled.
				activity.m_is_back_processed = activity.nativeMenuBack();
            }
            catch(Exception e) {
				activity.m_is_back_processed = false;
            }
            // The result is written inside the same lock before notify, so a woken waiter sees it.
            notify();
        }
    }
}
