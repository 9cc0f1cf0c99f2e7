/*
 * Handles a click on the interstitial image: it passes the engine's banner and the view's context
 * to the shared click handler, notifies the ad's listener if one is set, and then dismisses the
 * engine.
 */
package com.my.target.core.engines;

import android.view.View;

import com.my.target.ads.InterstitialAd;
import com.my.target.ClickHandler;

final class ImageClickListener
implements View.OnClickListener {
    final InterstitialDialogEngine dialogEngine;

    ImageClickListener(InterstitialDialogEngine interstitialDialogEngine) {
        this.dialogEngine = interstitialDialogEngine;
    }

    @Override
    public final void onClick(View view) {
        ClickHandler.getInstance().handleClick(this.dialogEngine.banner, view.getContext());
        InterstitialAd.InterstitialAdListener interstitialAdListener = this.dialogEngine.ad.getListener();
        // The listener is optional, so when it is null only the callback is skipped and the
        // dismiss still runs.
        if (interstitialAdListener != null) {
            interstitialAdListener.onClick(this.dialogEngine.ad);
        }
        this.dialogEngine.dismiss();
    }
}
