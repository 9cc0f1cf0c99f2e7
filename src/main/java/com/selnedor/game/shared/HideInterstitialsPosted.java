/*
 * Runs from the delayed Handler post in FullscreenInterstitialRunnable and moves the hide onto the
 * UI thread through HideInterstitialsOnUi.
 */
package com.selnedor.game.shared;

class HideInterstitialsPosted implements Runnable {
    final FullscreenInterstitialRunnable parent;
    HideInterstitialsPosted(FullscreenInterstitialRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        parent.activity.runOnUiThread(new HideInterstitialsOnUi(this));
    }
}
