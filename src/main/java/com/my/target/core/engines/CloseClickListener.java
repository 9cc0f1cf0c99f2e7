/*
 * Forwards a click on the interstitial's close button to the dialog engine's dismiss method, doing
 * nothing else.
 */
package com.my.target.core.engines;

import android.view.View;

final class CloseClickListener
implements View.OnClickListener {
    final InterstitialDialogEngine dialogEngine;

    CloseClickListener(InterstitialDialogEngine interstitialDialogEngine) {
        this.dialogEngine = interstitialDialogEngine;
    }

    @Override
    public final void onClick(View view) {
        this.dialogEngine.dismiss();
    }
}
