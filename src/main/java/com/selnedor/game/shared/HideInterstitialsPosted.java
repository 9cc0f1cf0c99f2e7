package com.selnedor.game.shared;

class HideInterstitialsPosted implements Runnable {
    final FullscreenInterstitialRunnable myParentNotAccessible;
    HideInterstitialsPosted(FullscreenInterstitialRunnable myParentNotAccessible) {
        this.myParentNotAccessible = myParentNotAccessible;
    }
    @Override
    public void run() {
        // Posts to the UI thread whichever looper thread the handler ran on.
        myParentNotAccessible.activity.runOnUiThread(new HideInterstitialsOnUi(this));
    }
}
