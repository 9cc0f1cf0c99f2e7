package com.selnedor.game;

import com.selnedor.game.util.iab.IabHelper;

/**
 * Starts the in-app purchase flow for one item. The result goes to the activity's
 * purchase-finished listener, and launch errors are swallowed, so the caller gets no signal.
 */
class PurchaseRunnable implements java.lang.Runnable {
    GameActivity activity;
    final String itemId;

    PurchaseRunnable(GameActivity activity, final String id) {
        this.activity = activity;
        itemId = id;
    }

    @Override
    public void run() {
        try {
            // 10001: purchase request code; developer payload is left empty
            activity.m_iabHelper.launchPurchaseFlow(activity, itemId, GameActivity.RC_REQUEST,
                    activity.m_iabPurchaseFinishedListener, "");
        }
        catch (IabHelper.IabAsyncInProgressException e) {
            // Another async operation is running; the purchase is not launched.
        }
        catch (IllegalStateException e) {
            // Billing helper is not ready; the purchase is not launched.
        }
    }
}
