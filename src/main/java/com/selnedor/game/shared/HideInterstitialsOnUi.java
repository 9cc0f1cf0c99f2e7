package com.selnedor.game.shared;

class HideInterstitialsOnUi implements Runnable {
    final HideInterstitialsPosted myParentNotAccessible;
    HideInterstitialsOnUi(HideInterstitialsPosted myParentNotAccessible) {
        this.myParentNotAccessible = myParentNotAccessible;
    }
    @Override
    public void run() {
        // Runs on the UI thread, reaching the activity through both parent links.
        myParentNotAccessible.myParentNotAccessible.activity.hideFullscreenInterstitials();
    }
}
