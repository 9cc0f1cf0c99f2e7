/*
 * Handles the end of a purchase flow. Failures are reported, the developer payload is checked, and
 * the purchase is sent for server verification before anything is granted. Once verified,
 * subscriptions are granted and marked restored, consumable products are consumed and
 * non-consumables are granted directly.
 */
package com.selnedor.game;

import android.util.Log;

import com.selnedor.game.util.iab.IabHelper;
import com.selnedor.game.util.iab.IabResult;
import com.selnedor.game.util.iab.Purchase;

import java.util.Arrays;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    final GameActivity activity;

    PurchaseFinishedListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Log.d(GameActivity.TAG, "Purchase finished: " + result + ", purchase: " + purchase);
        if(activity.m_iabHelper == null) return;

        // A failure without a purchase is dropped silently; with one, the SKU's state is updated
        // with the failure response code.
        if (result.isFailure()){
            if(purchase != null){
                activity.complain("Error purchasing: " + result);
                activity.purchaseStateChanged(purchase.getSku(), result.getResponse());
            }
            return;
        }

        if(!activity.verifyDeveloperPayload(purchase)){
            activity.complain("Error purchasing. Authenticity verification failed.");
            return;
        }

        String[] subscriptionsSKUs = activity.nativeGetInAppSubscriptionsSKUs();

        // A purchase counts as a subscription only if its SKU appears in the native subscription
        // list; every other SKU is handled as an in-app product.
        if(Arrays.asList(subscriptionsSKUs).contains(purchase.getSku())){
            String sku = purchase.getSku();
            activity.verifyPurchase(purchase, () -> {
                // only grant subscription if it is still valid!
                activity.purchaseStateChanged(sku, result.getResponse());
                activity.reportSubscriptionRestored(sku, true);
            });
        }
        else{
            boolean consumable = activity.nativeIsInAppProductConsumable(purchase.getSku());
            activity.verifyPurchase(purchase, () -> {
                // only consume purchase if it is still valid!
                if(consumable){
                    try {
                        // On success the consume listener reports the purchase state; if another
                        // async operation is running, this is only logged, so nothing is granted
                        // on this path.
                        activity.m_iabHelper.consumeAsync(purchase, activity.m_iabConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        Log.e(GameActivity.TAG, "Error: " + e.getLocalizedMessage());
                    }
                }
                else{
                    activity.purchaseStateChanged(purchase.getSku(), result.getResponse());
                }
            });
        }
    }
}
