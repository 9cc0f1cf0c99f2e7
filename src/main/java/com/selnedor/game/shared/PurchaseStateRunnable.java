/*
 * Reports a purchase state change for itemId to the activity's nativeOnPurchaseStateChanged; that
 * method decides what each state value means.
 */
package com.selnedor.game.shared;

class PurchaseStateRunnable implements Runnable {
    final GameActivityBaseCore activity;
    final String itemId;
    final int state;
    PurchaseStateRunnable(GameActivityBaseCore activity, String itemId, int state) {
        this.activity = activity;
        this.itemId = itemId;
        this.state = state;
    }
    @Override
    public void run() {
        activity.nativeOnPurchaseStateChanged(itemId, state);
    }
}
