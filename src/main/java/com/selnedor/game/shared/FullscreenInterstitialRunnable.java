/*
 * Schedules the fullscreen interstitials to be hidden seven seconds after run, through
 * HideInterstitialsPosted and then HideInterstitialsOnUi on the UI thread.
 */
package com.selnedor.game.shared;

import android.os.Handler;

class FullscreenInterstitialRunnable implements Runnable {
    final GameActivityBaseCore activity;
    FullscreenInterstitialRunnable(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        final Runnable r = new HideInterstitialsPosted(this);
        // The Handler binds to the calling thread's Looper, so run must be called on a thread that
        // has one.
        Handler handler = new Handler();
        long hide_time = 7000; /* 7s */
        handler.postDelayed(r, hide_time);
    }
}
