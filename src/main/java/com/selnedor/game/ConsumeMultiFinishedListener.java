/*
 * Handles the batch result of consuming several purchases, passing each successfully consumed SKU
 * and its response code to the activity and raising a complaint for each failed one.
 */
package com.selnedor.game;

import android.util.Log;

import com.selnedor.game.util.iab.IabHelper;
import com.selnedor.game.util.iab.IabResult;
import com.selnedor.game.util.iab.Purchase;

import java.util.List;

class ConsumeMultiFinishedListener implements IabHelper.OnConsumeMultiFinishedListener {
    final GameActivity activity;

    ConsumeMultiFinishedListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeMultiFinished(List purchases, List results) {
        if(activity.m_iabHelper == null) return;

        // Purchases and results are paired by index, so results must hold at least as many entries
        // as purchases; a pair with a null on either side is skipped.
        for(int i = 0; i < purchases.size(); ++i) {
            Purchase purchase = (Purchase)purchases.get(i);
            IabResult result = (IabResult)results.get(i);
            if((purchase != null) && (result != null)){
                Log.d(GameActivity.TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
                if (result.isSuccess()) {
                    activity.purchaseStateChanged(purchase.getSku(), result.getResponse());
                } else {
                    activity.complain("Error while consuming: " + result);
                }
            }
        }
    }
}
