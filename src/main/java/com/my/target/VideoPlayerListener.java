/*
 * Callbacks that VideoPlayer and ProgressTicker deliver for playback lifecycle, progress in
 * seconds, errors and volume changes.
 */
package com.my.target;

public interface VideoPlayerListener {
    void onPlayRequested();

    void onStarted();

    void onStopped();

    void onResumed();

    void onCompleted();

    void onProgress(float seconds, float duration);

    void onError(String message);

    void onPaused();

    void onVolumeChanged(float value);
}
