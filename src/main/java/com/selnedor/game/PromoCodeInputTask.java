/*
 * Passes the stored promo code to native code; PromoCodeDialogClickListener queues it through
 * runOnGlSurface.
 */
package com.selnedor.game;

class PromoCodeInputTask implements Runnable {
    final PromoCodeDialogClickListener listener;

    PromoCodeInputTask(PromoCodeDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.task.activity.nativeOnPromoCodeInput(listener.task.activity.m_promo_code);
    }
}
