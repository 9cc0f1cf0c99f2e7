/*
 * Runs in-app billing over the PlayBilling service. startSetup connects and checks in-app support;
 * its success sets mSetupDone, which every later operation requires. Only one asynchronous
 * operation may run at a time, tracked in mAsyncOperation by the synchronized flagStartAsync and
 * flagEndAsync. A purchase starts in launchPurchaseFlow and ends in handleActivityResult.
 * Inventory queries and consumption run on a new thread and post their result to the main looper,
 * where the flag is cleared and the listener runs unless the helper was disposed.
 * disposeWhenFinished defers disposal until the running operation ends.
 */
package com.selnedor.game.util.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.PlayBilling;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * In-app billing over the store's billing service: setup, price and purchase queries, the purchase
 * flow and consumption. Every purchase the store reports must carry a SHA1withRSA signature over its
 * JSON that the app's public key verifies; others are refused.
 */
public class IabHelper {
    /**
     * These item-type strings are passed to the service and stored in each Purchase and
     * SkuDetails.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * The helper's own failure codes are negative, apart from the store's 0 and 3 used above.
     * IabResult treats every code but 0 as a failure.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    /**
     * The single and multi consume listeners share one private implementation; consumeAsync picks
     * which one is set.
     */
    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
    public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
    public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }
    public interface OnConsumeMultiFinishedListener { void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results); }

    /** Thrown when an operation starts while another asynchronous one is running. */
    public static class IabAsyncInProgressException extends RuntimeException {
        public IabAsyncInProgressException(String message) { super(message); }
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so query and consume results reach their listeners on the main
     * thread whichever thread did the work.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This is null until startSetup and again after dispose. The background threads use their own
     * captured copy.
     */
    private PlayBilling mService;
    private boolean mDebugLog, mSetupDone, mDisposed, mDisposeAfterAsync;
    /**
     * Holds the name of the running asynchronous operation, or null when idle; the name appears in
     * the IabAsyncInProgressException message.
     */
    private String mAsyncOperation;
    /**
     * These three fields are set only once a buy intent was obtained, and they are read by
     * handleActivityResult.
     */
    private int mRequestCode;
    private String mPurchasingItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context rather than ctx, so the helper holds no reference to a
        // passed-in activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) { mDebugLog = enable; }

    public boolean isSetupDone() { return mSetupDone; }

    /**
     * Runs synchronously: the listener is called on the caller's thread before this returns. A
     * failed setup leaves mSetupDone false, so startSetup may be called again.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
        mService = PlayBilling.connect(mContext);
        IabResult result;
        if (mService == null) {
            result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        } else {
            int response = mService.isBillingSupported(ITEM_TYPE_INAPP);
            // Only response 0 completes setup. Any other code is reported, and later operations
            // throw IllegalStateException from checkSetupDone.
            mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
            result = new IabResult(response, mSetupDone ? "Setup successful." : "Error checking for billing support.");
        }
        logDebug("Setup finished: " + result);
        if (listener != null) listener.onIabSetupFinished(result);
    }

    /**
     * While an operation runs, this only sets a flag, and flagEndAsync performs the dispose when
     * that operation ends.
     */
    public void disposeWhenFinished() {
        if (mAsyncOperation != null) mDisposeAfterAsync = true;
        else dispose();
    }

    /**
     * After this, every public operation throws from checkNotDisposed, and results posted by
     * threads still running are dropped.
     */
    private void dispose() {
        mSetupDone = false;
        mDisposed = true;
        mService = null;
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, null, requestCode, listener, extraData);
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(act, sku, itemType, null, requestCode, listener, extraData);
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        // Throws IabAsyncInProgressException if another operation runs. On success the flag stays
        // set until handleActivityResult, or until the early return below.
        flagStartAsync("launchPurchaseFlow");
        Intent buyIntent = mService.getBuyIntent(act, sku, itemType, extraData);
        // With no buy intent, the async flag is released at once and the listener gets code 4 with
        // a null purchase.
        if (buyIntent == null) {
            flagEndAsync();
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(4, "Unable to buy item " + sku), null);
            return;
        }
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        mPurchasingItemType = itemType;
        act.startActivityForResult(buyIntent, requestCode);
    }

    /** Takes the buy screen's answer; returns false for results of other requests. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes, and also for a repeated result after one was
        // handled, because the listener was cleared.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Clearing the listener and ending the async flag before the listener runs lets the
        // listener start a new operation.
        mPurchaseListener = null;
        flagEndAsync();
        // A missing RESPONSE_CODE extra counts as 0. A null intent gives IABHELPER_BAD_RESPONSE
        // and null purchase data.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        IabResult result;
        Purchase purchase = null;
        // Success needs both RESULT_OK and response 0. For example, RESULT_OK with response 1
        // falls through to IABHELPER_UNKNOWN_ERROR.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            try {
                purchase = new Purchase(mPurchasingItemType, purchaseData, signature);
                // A failed signature still hands the parsed purchase to the listener, but with
                // IABHELPER_VERIFICATION_FAILED. Missing or malformed JSON lands in the catch
                // instead.
                result = verifyPurchase(purchaseData, signature)
                        ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                        : new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
            } catch (JSONException | NullPointerException e) {
                purchase = null;
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // RESULT_CANCELED gives IABHELPER_USER_CANCELLED whatever response code came with it.
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else {
            result = new IabResult(IABHELPER_UNKNOWN_ERROR, "Unknown purchase response.");
        }
        logDebug("Purchase result: " + result);
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Purchases of both item types are always queried. Prices are fetched only when
     * querySkuDetails is true, and then only for non-empty SKU lists.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus, final List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        // Captured so the thread keeps its service even if dispose clears mService meanwhile.
        final PlayBilling service = mService;
        new Thread(new Runnable() {
            public void run() {
                Inventory inv = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    queryPurchases(service, inv, ITEM_TYPE_INAPP);
                    queryPurchases(service, inv, ITEM_TYPE_SUBS);
                    if (querySkuDetails) {
                        querySkuDetails(service, inv, ITEM_TYPE_INAPP, moreItemSkus);
                        querySkuDetails(service, inv, ITEM_TYPE_SUBS, moreSubsSkus);
                    }
                } catch (JSONException e) {
                    // A JSON error discards everything gathered so far, and the listener gets a
                    // null inventory.
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                    inv = null;
                }
                final IabResult r = result;
                final Inventory i = inv;
                mHandler.post(new Runnable() {
                    public void run() {
                        flagEndAsync();
                        // The flag is cleared even after disposal, so that a deferred dispose
                        // still completes.
                        if (!mDisposed && listener != null) listener.onQueryInventoryFinished(r, i);
                    }
                });
            }
        }).start();
    }

    /**
     * Each map entry is purchase JSON mapped to its signature. Entries whose signature fails are
     * logged and left out of the inventory.
     */
    private void queryPurchases(PlayBilling service, Inventory inv, String itemType) throws JSONException {
        for (Map.Entry<String, String> e : service.getPurchases(itemType).entrySet()) {
            if (verifyPurchase(e.getKey(), e.getValue())) inv.addPurchase(new Purchase(itemType, e.getKey(), e.getValue()));
            else Log.w("IabHelper", "Purchase signature verification FAILED, not adding item: " + e.getKey());
        }
    }

    private void querySkuDetails(PlayBilling service, Inventory inv, String itemType, List<String> skus) throws JSONException {
        // A null or empty list skips the service call, so the inventory has no details of that
        // type.
        if (skus == null || skus.isEmpty()) return;
        for (String json : service.getSkuDetails(itemType, skus)) inv.addSkuDetails(new SkuDetails(itemType, json));
    }

    public void consumeAsync(Purchase purchase, final OnConsumeFinishedListener listener) {
        consumeAsync(Collections.singletonList(purchase), listener, null);
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        consumeAsync(purchases, null, listener);
    }

    /**
     * The results list runs parallel to purchases, one result per purchase in order; the single
     * listener receives the first pair.
     */
    private void consumeAsync(final List<Purchase> purchases, final OnConsumeFinishedListener single,
                              final OnConsumeMultiFinishedListener multi) {
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        final PlayBilling service = mService;
        new Thread(new Runnable() {
            public void run() {
                final List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase p : purchases) {
                    int response;
                    try {
                        // Only in-app items reach the service. Any other item type gets
                        // IABHELPER_BAD_RESPONSE without a call.
                        response = ITEM_TYPE_INAPP.equals(p.getItemType()) ? service.consumePurchase(p.getToken()) : IABHELPER_BAD_RESPONSE;
                    } catch (JSONException e) {
                        response = IABHELPER_BAD_RESPONSE;
                    }
                    results.add(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Successful consume of sku " + p.getSku() : "Error consuming sku " + p.getSku()));
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        flagEndAsync();
                        if (mDisposed) return;
                        if (single != null) single.onConsumeFinished(purchases.get(0), results.get(0));
                        if (multi != null) multi.onConsumeMultiFinished(purchases, results);
                    }
                });
            }
        }).start();
    }

    /** True only when the app's public key verifies the SHA1withRSA signature over the purchase JSON. */
    boolean verifyPurchase(String signedData, String signature) {
        // An empty signed text, key or signature returns false before any cryptography is done.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signature)) return false;
        try {
            // The key is decoded from Base64 X.509 form again on each call. A bad key or signature
            // throws and is caught below as false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("IabHelper", "Signature verification error: " + e);
            return false;
        }
    }

    private void checkNotDisposed() {
        if (mDisposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    /**
     * Synchronized so that the check and the set happen as one step against flagEndAsync.
     */
    private synchronized void flagStartAsync(String operation) {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        mAsyncOperation = null;
        if (mDisposeAfterAsync) dispose();
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d("IabHelper", msg);
    }
}
