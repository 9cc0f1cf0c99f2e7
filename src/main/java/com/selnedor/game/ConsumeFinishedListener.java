/*
 * Handles the result of consuming a single in-app purchase, passing the SKU and billing response
 * code to the activity on success or raising a complaint on failure.
 */
package com.selnedor.game;

import android.util.Log;

import com.selnedor.game.util.iab.IabHelper;
import com.selnedor.game.util.iab.IabResult;
import com.selnedor.game.util.iab.Purchase;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
    final GameActivity activity;

    ConsumeFinishedListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        Log.d(GameActivity.TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
        // A null helper means billing was torn down, so late callbacks are dropped.
        if(activity.m_iabHelper == null) return;

        if (result.isSuccess()) {
            activity.purchaseStateChanged(purchase.getSku(), result.getResponse());
        } else {
            activity.complain("Error while consuming: " + result);
        }
    }
}
