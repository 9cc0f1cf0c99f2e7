/*
 * Delivers a verified purchase list to the listener of its PurchaseListVerificationTask; it is
 * posted with runOnUiThread, so the callback runs on the UI thread.
 */
package com.selnedor.game;

import java.util.List;

class PurchaseListVerificationResultTask implements Runnable {
    final PurchaseListVerificationTask task;
    final List verifiedPurchases;

    PurchaseListVerificationResultTask(PurchaseListVerificationTask task, List verifiedPurchases) {
        this.task = task;
        this.verifiedPurchases = verifiedPurchases;
    }

    @Override
    public void run() {
        task.listener.onVerified(verifiedPurchases);
    }
}
