/*
 * Checks each purchase in a list with GameActivity.PurchaseVerifier and hands the ones that pass,
 * in input order, to the listener on the UI thread.
 */
package com.selnedor.game;

import com.selnedor.game.util.iab.Purchase;

import java.util.ArrayList;
import java.util.List;

class PurchaseListVerificationTask implements Runnable {
    final GameActivity activity;
    final List purchases;
    final GameActivity.PurchaseListVerificationListener listener;

    PurchaseListVerificationTask(GameActivity activity, List purchases, GameActivity.PurchaseListVerificationListener listener) {
        this.activity = activity;
        this.purchases = purchases;
        this.listener = listener;
    }

    @Override
    public void run() {
        List verifiedPurchases = new ArrayList();
        for(Object object : purchases) {
            Purchase purchase = (Purchase)object;
            // Invalid purchases are dropped silently; an empty input yields an empty list, which
            // is still delivered to the listener.
            if(new GameActivity.PurchaseVerifier(activity, purchase).isValid()) {
                verifiedPurchases.add(purchase);
            }
        }
        activity.runOnUiThread(new PurchaseListVerificationResultTask(this, verifiedPurchases));
    }
}
