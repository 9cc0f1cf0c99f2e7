/*
 * Last hop of the interstitial hide chain: it runs on the UI thread and calls
 * hideFullscreenInterstitials on the activity held two parents up.
 */
package com.selnedor.game.shared;

class HideInterstitialsOnUi implements Runnable {
    final HideInterstitialsPosted parent;
    HideInterstitialsOnUi(HideInterstitialsPosted parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        parent.parent.activity.hideFullscreenInterstitials();
    }
}
