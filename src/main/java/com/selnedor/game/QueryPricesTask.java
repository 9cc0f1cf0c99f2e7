/*
 * Starts an asynchronous inventory query with details for all product and subscription SKUs
 * supplied by native code; the result goes to the activity's prices listener field.
 */
package com.selnedor.game;

import android.util.Log;

import com.selnedor.game.util.iab.IabHelper;

import java.util.Arrays;

class QueryPricesTask implements Runnable {
    final GameActivity activity;

    QueryPricesTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // If the helper is busy, the query is only logged.
            activity.m_iabHelper.queryInventoryAsync(true,
                    Arrays.asList(activity.nativeGetInAppProductsSKUs()), Arrays.asList(activity.nativeGetInAppSubscriptionsSKUs()), activity.m_iabGotAvailablePurchasesPricesListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e(GameActivity.TAG, "Error: " + e.getLocalizedMessage());
        }
    }
}
