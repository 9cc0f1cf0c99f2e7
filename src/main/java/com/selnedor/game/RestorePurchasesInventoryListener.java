/*
 * Handles the inventory returned when purchases are restored. It stores the inventory, notifies
 * native code, then reconciles subscriptions in two passes: previously restored ones that are
 * missing, not in purchase state 0 or fail the payload check are revoked, and current ones not yet
 * restored are verified with the server and restored. In-app products with a valid payload are
 * then split, so that verified consumables are consumed in one batch and verified non-consumables
 * not yet restored are granted.
 */
package com.selnedor.game;

import android.util.Log;

import com.selnedor.game.util.iab.IabHelper;
import com.selnedor.game.util.iab.IabResult;
import com.selnedor.game.util.iab.Inventory;
import com.selnedor.game.util.iab.Purchase;

import java.util.ArrayList;
import java.util.List;

class RestorePurchasesInventoryListener implements IabHelper.QueryInventoryFinishedListener {
    final GameActivity activity;

    RestorePurchasesInventoryListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // Dropped when the billing helper has been cleared.
        if(activity.m_iabHelper == null) return;

        // On failure nothing is restored or revoked.
        if(result.isFailure()){
            activity.complain("Failed to query inventory: " + result);
            return;
        }

        activity.m_iabSKUInventory = inventory;
        activity.nativeOnProductListReceived();

        // The same native SKU list drives both subscription passes.
        String[] subscriptionsSKUs = activity.nativeGetInAppSubscriptionsSKUs();

        /* abort restored subscriptions that are currently cancelled by user */

        for (String sku : subscriptionsSKUs) {
            Purchase subscription = inventory.getPurchase(sku);
            Log.d(GameActivity.TAG, "sku: " + sku + " subscription: " +
                    (subscription != null ? subscription.toString() : "null"));
            // Example: a previously restored SKU whose inventory purchase has state 1 is set to
            // state 8 and reported as unrestored; a SKU never restored is left alone whatever its
            // state.
            if (((subscription == null) || // if subscription is not restored, abort if previously restored
                    ((subscription != null) && (subscription.getPurchaseState() != 0)) || // if purchase is cancelled or refunded, abort if previously restored
                            /* abort if developer payload verification fails */
                            (!activity.verifyDeveloperPayload(subscription))) &&
                            activity.isSubscriptionRestored(sku)) {
                activity.purchaseStateChanged(sku, 8);
                activity.reportSubscriptionRestored(sku, false);
                Log.d(GameActivity.TAG, "sku: " + sku + " subscription aborted");
            }
        }

        /* restore current subscriptions that were not restored before */

        List subscriptionsToRestore = new ArrayList();
        for(String sku : subscriptionsSKUs) {
            Purchase subscription = inventory.getPurchase(sku);
            Log.d(GameActivity.TAG, "sku: " + sku + " subscription: " +
                    ((subscription != null) ? subscription.toString() : "null"));
            // Unlike the revocation pass, purchase state is not checked here; only presence and
            // the payload check decide.
            if((subscription != null) && activity.verifyDeveloperPayload(subscription) && !activity.isSubscriptionRestored(sku)){
                // subscription is current and not previously restored
                subscriptionsToRestore.add(subscription);
            }
        }

        // first verify subscriptions and then restore them
        activity.verifyPurchaseList(subscriptionsToRestore, (verifiedSubscriptions) -> {
            // Each verified SKU gets state 7 and then a restore report; rejected subscriptions are
            // simply absent from this list.
            for(Object object : verifiedSubscriptions) {
                String sku = ((Purchase)object).getSku();
                // set state before restoring subscription
                activity.purchaseStateChanged(sku, 7);
                // restore subscription purchase
                activity.reportSubscriptionRestored(sku, true);
                Log.d(GameActivity.TAG, "sku: " + sku + " subscription restored");
            }
        });

        // Buckets for the product pass; each is filled below and verified as one batch.
        List consumables = new ArrayList();
        List nonConsumables = new ArrayList();

        String[] productsSKUs = activity.nativeGetInAppProductsSKUs();
        for(String sku : productsSKUs) {
            Purchase purchase = inventory.getPurchase(sku);
            Log.d(GameActivity.TAG, "sku: " + sku + " purchase: " +
                    ((purchase != null) ? purchase.toString() : "null"));
            // Purchases that fail the payload check are skipped without a complaint.
            if((purchase != null) && activity.verifyDeveloperPayload(purchase)){
                boolean consumable = activity.nativeIsInAppProductConsumable(sku);
                // Consumables are collected regardless of restore history; non-consumables only
                // when isPurchaseRestored is false for the SKU.
                if(consumable){
                    consumables.add(purchase);
                }
                else{
                    if(!activity.isPurchaseRestored(sku)){
                        nonConsumables.add(purchase);
                    }
                }
            }
        }

        // first verify consumable purchases and then consume the verified ones
        activity.verifyPurchaseList(consumables, (verifiedConsumables) -> {
            // The verified list is consumed as one batch whose results go to the activity's
            // multi-consume listener; if another async operation is running, the batch is only
            // logged.
            try {
                activity.m_iabHelper.consumeAsync(verifiedConsumables, activity.m_iabConsumeMultiFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                Log.e(GameActivity.TAG, "Error: " + e.getLocalizedMessage());
            }
        });

        // first verify non consumable purchases and then restore them
        activity.verifyPurchaseList(nonConsumables, (verifiedNonConsumables) -> {
            // Each verified non-consumable gets state 7 and a restore report, the same sequence
            // used for restored subscriptions.
            for(Object object : verifiedNonConsumables) {
                Purchase purchase = (Purchase)object;
                activity.purchaseStateChanged(purchase.getSku(), 7);
                activity.reportPurchaseRestored(purchase.getSku());
            }
        });
    }
}
