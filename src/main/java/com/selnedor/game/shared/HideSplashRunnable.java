/*
 * Hides the splash screen, then measures the milliseconds since before_on_create_time; for
 * example, a stamp of 1000 and a current time of 3500 give 2500 ms.
 */
package com.selnedor.game.shared;

class HideSplashRunnable implements Runnable {
    final GameActivityBaseCore activity;
    HideSplashRunnable(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.hideSplashScreen();
        long after_on_create_time = System.currentTimeMillis();
        long after_on_create_took_time = after_on_create_time - GameActivityBaseCore.before_on_create_time;
        new StringBuilder()
        .append("Hide splash screen: ")
        .append(String.valueOf(after_on_create_took_time))
        .append("ms (after onCreate)");
    }
}
