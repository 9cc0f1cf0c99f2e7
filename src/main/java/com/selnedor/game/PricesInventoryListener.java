/*
 * Receives the result of an inventory query, stores the returned inventory on the activity and
 * tells native code that product details are available.
 */
package com.selnedor.game;

import com.selnedor.game.util.iab.IabHelper;
import com.selnedor.game.util.iab.IabResult;
import com.selnedor.game.util.iab.Inventory;

class PricesInventoryListener implements IabHelper.QueryInventoryFinishedListener {
    final GameActivity activity;

    PricesInventoryListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if(activity.m_iabHelper == null) return;

        // On failure the previous inventory is kept and native code is not notified.
        if(result.isFailure()){
            activity.complain("prices - Failed to query inventory: " + result);
            return;
        }

        activity.m_iabSKUInventory = inventory;
        activity.nativeOnProductListReceived();
    }
}
