/*
 * Runnable that starts an asynchronous batch consumption of the given purchases and routes the
 * outcome to the activity's m_devIABConsumeNonConsumableFinishedListener.
 */
package com.selnedor.game;

import android.util.Log;

import com.selnedor.game.util.iab.IabHelper;

import java.util.List;

class ConsumeNonConsumableTask implements Runnable {
    final GameActivity activity;
    final List purchasesToConsume;

    ConsumeNonConsumableTask(GameActivity activity, List purchasesToConsume) {
        this.activity = activity;
        this.purchasesToConsume = purchasesToConsume;
    }

    @Override
    public void run() {
         try {
             // If another async billing operation is running, the request is only logged and
             // dropped, not retried.
             activity.m_iabHelper.consumeAsync(purchasesToConsume,
                     activity.m_devIABConsumeNonConsumableFinishedListener);
         } catch (IabHelper.IabAsyncInProgressException e) {
             Log.e(GameActivity.TAG, "Error: " + e.getLocalizedMessage());
         }
    }
}
