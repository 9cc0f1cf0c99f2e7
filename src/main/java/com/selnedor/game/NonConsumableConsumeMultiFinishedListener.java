/*
 * Handles the batch result of consuming non-consumable purchases, reporting each successfully
 * consumed SKU to the activity and raising a complaint for each failure.
 */
package com.selnedor.game;

import android.util.Log;

import com.selnedor.game.util.iab.IabHelper;
import com.selnedor.game.util.iab.IabResult;
import com.selnedor.game.util.iab.Purchase;

import java.util.List;

class NonConsumableConsumeMultiFinishedListener implements IabHelper.OnConsumeMultiFinishedListener {
    final GameActivity activity;

    NonConsumableConsumeMultiFinishedListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeMultiFinished(List purchases, List results) {
        // Callbacks arriving after the billing helper is cleared are ignored.
        if(activity.m_iabHelper == null) return;

        /* This callback handles the consumption of non-consumable purchases */

        for(int i = 0; i < purchases.size(); ++i) {
            // Entries are paired with results by index; a null purchase or result skips that pair.
            Purchase purchase = (Purchase)purchases.get(i);
            IabResult result = (IabResult)results.get(i);
            if((purchase != null) && (result != null)){
                Log.d(GameActivity.TAG, "Consumption finished. Non-consumable: " + purchase + ", result: " + result);

                if (result.isSuccess()) {
                    // Passes the fixed state 1 rather than the billing response that
                    // ConsumeMultiFinishedListener forwards.
                    activity.purchaseStateChanged(purchase.getSku(), 1);
                } else {
                    activity.complain("Error while consuming: " + result);
                }
            }
        }
    }
}
