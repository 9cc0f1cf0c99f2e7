package com.selnedor.game;

import com.selnedor.game.util.iab.IabHelper;

/**
 * Same launch as PurchaseRunnable but with item type "subs". Unlike PurchaseRunnable, it does not
 * catch IllegalStateException.
 */
class SubscriptionPurchaseRunnable implements java.lang.Runnable {
    GameActivity activity;
    final String itemId;

    SubscriptionPurchaseRunnable(GameActivity activity, final String id) {
        this.activity = activity;
        itemId = id;
    }

    @Override
    public void run() {
        try {
            // 10001: purchase request code; developer payload is left empty
            activity.m_iabHelper.launchPurchaseFlow(activity, itemId, "subs",
                    null, GameActivity.RC_REQUEST,
                    activity.m_iabPurchaseFinishedListener, "");
        }
        catch (IabHelper.IabAsyncInProgressException e) {
            // Another async operation is running; the subscription purchase is not launched.
        }
    }
}
