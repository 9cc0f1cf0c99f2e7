package com.selnedor.game;

import com.selnedor.game.util.iab.IabHelper;
import com.selnedor.game.util.iab.IabHelper.OnIabSetupFinishedListener;
import com.selnedor.game.util.iab.IabResult;

import java.util.Arrays;

/**
 * Runs once billing setup ends. On success it requests both the in-app and the subscription
 * inventory, taking the SKU lists from native code.
 */
class InventorySetupListener implements IabHelper.OnIabSetupFinishedListener {
    GameActivity activity;

    InventorySetupListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            activity.complain("Problem setting up in-app billing: " + result);

            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (activity.m_iabHelper == null) {

            return;
        }

        try {
            // Both SKU lists are read from native code at call time. If the helper is busy, the
            // query is dropped and not retried.
            activity.m_iabHelper.queryInventoryAsync(true, Arrays.asList(activity.nativeGetInAppProductsSKUs()),
                    Arrays.asList(activity.nativeGetInAppSubscriptionsSKUs()), activity.m_iabGotInventoryListener);

            // The code above will result in QueryInventoryFinishedListener getting called.

        } catch(IabHelper.IabAsyncInProgressException e) {

            // Can't do much to fix it. Try again someday.
        }
    }
}
