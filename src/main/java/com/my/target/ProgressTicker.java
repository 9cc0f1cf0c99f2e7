/*
 * Runnable that reports the player's current position and duration to the listener each time it
 * runs; it does nothing until both player and listener are set.
 */
package com.my.target;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class ProgressTicker implements Runnable {
    private VideoPlayerListener listener;
    private SimpleExoPlayer player;

    @Override
    public void run() {
        if (listener != null && player != null) {
            // Converts milliseconds to seconds, e.g. 1500 ms becomes 1.5.
            float position = player.getCurrentPosition() / 1000F;
            float duration = player.getDuration() / 1000F;

            listener.onProgress(position, duration);
        }
    }

    void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}
