package com.facebook.ads.internal.display;

import android.os.Message;

/**
 * A runnable that hands its message to a handler object.
 */
final class MessageRunnable implements Runnable {
    private MessageHandler target;
    private Message message;

    MessageRunnable(MessageHandler target, Message message) {
        this.target = target;
        this.message = message;
    }

    @Override
    public final void run() {
        // Delivers the stored message on whichever thread runs this. A null target throws
        // NullPointerException here.
        this.target.handleMessage(this.message);
    }
}
