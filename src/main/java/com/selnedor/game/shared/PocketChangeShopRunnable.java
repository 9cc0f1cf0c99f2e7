/*
 * Logs the analytics event showPocketChangeShopView through the activity when run, and does
 * nothing else.
 */
package com.selnedor.game.shared;

class PocketChangeShopRunnable implements Runnable {
    final GameActivityBaseCore activity;
    PocketChangeShopRunnable(GameActivityBaseCore activity) { this.activity = activity; }
    @Override
    public void run() {
        activity.logAnalyticsEvent("showPocketChangeShopView");
    }
}
