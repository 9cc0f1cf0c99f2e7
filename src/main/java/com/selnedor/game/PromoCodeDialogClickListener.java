/*
 * Positive-button handler of the promo code dialog: it stores the typed text in the activity's
 * m_promo_code field, then queues PromoCodeInputTask through runOnGlSurface to deliver it to
 * native code.
 */
package com.selnedor.game;

import android.content.DialogInterface;
import android.widget.EditText;

class PromoCodeDialogClickListener implements DialogInterface.OnClickListener {
    final PromoCodeDialogTask task;
    final EditText input;

    PromoCodeDialogClickListener(PromoCodeDialogTask task, EditText input) {
        this.task = task;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.m_promo_code = input.getText().toString();
        task.activity.runOnGlSurface(new PromoCodeInputTask(this));
    }
}
