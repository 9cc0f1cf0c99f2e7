package com.selnedor.game;

/**
 * Callback for a purchase that has passed server verification.
 */
public interface GameActivity$PurchaseVerificationListener {
    void onVerified();
}
