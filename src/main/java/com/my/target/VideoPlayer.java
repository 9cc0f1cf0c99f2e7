/*
 * Wraps a SimpleExoPlayer for ad video playback and turns player state changes into
 * VideoPlayerListener callbacks. The started and paused flags are derived mainly in
 * onPlayerStateChanged; play, resume and pause only request playback. A ProgressTicker is
 * scheduled on a DelayedTaskQueue while the player is ready and playing. The ticker is cancelled
 * on pause, end, idle and destroy. After destroy or a player error the underlying player is
 * released.
 */
package com.my.target;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.my.target.common.models.VideoData;

public class VideoPlayer implements Player.EventListener {
    private final SimpleExoPlayer player;
    private final DelayedTaskQueue playbackTimer = DelayedTaskQueue.create(200);
    private final ProgressTicker progressTicker;
    private final Context context;
    private MediaSource source;
    private VideoPlayerListener listener;
    private VideoData videoData;
    private boolean paused;
    private boolean started;

    public static VideoPlayer create(Context context) {
        return new VideoPlayer(context);
    }

    /**
     * Takes the player and ticker from outside, registers this object for player events and hands
     * the player to the ticker so both read the same playback.
     */
    VideoPlayer(Context context, SimpleExoPlayer player, ProgressTicker progressTicker) {
        this.context = context;
        this.player = player;
        this.progressTicker = progressTicker;
        player.addListener(this);
        progressTicker.setPlayer(player);
    }

    private VideoPlayer(Context context) {
        this(context, ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector()), new ProgressTicker());
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public boolean isMuted() {
        // Only an exact volume of 0 counts as muted; the 0.2 set by setLowVolume does not.
        return player.getVolume() == 0f;
    }

    public long getPosition() {
        return player.getCurrentPosition();
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public boolean isStarted() {
        return started;
    }

    void setStarted(boolean started) {
        this.started = started;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
        // The ticker gets the same listener, so progress and lifecycle events reach one target.
        progressTicker.setListener(listener);
    }

    public void destroy() {
        // Flags are cleared before stop, so an idle callback finds started false and sends no
        // onStopped.
        videoData = null;
        started = false;
        paused = false;
        player.setVideoTextureView(null);
        player.stop();
        player.release();
        player.removeListener(this);
        playbackTimer.cancel(progressTicker);
    }

    public boolean isPaused() {
        // A paused flag does not count while playback has not started.
        return started && paused;
    }

    public void play(VideoData videoData, TextureView textureView) {
        // Identity comparison: only the same VideoData object counts as the same video.
        boolean sameVideo = this.videoData == videoData;
        this.videoData = videoData;
        paused = false;
        if (listener != null) {
            listener.onPlayRequested();
        }

        player.setVideoTextureView(textureView);
        // Same video already started: keep the prepared source and just resume on the new texture
        // view.
        if (sameVideo && started) {
            player.setPlayWhenReady(true);
            return;
        }

        // Any other case rebuilds and prepares the source, so playback begins from the start.
        source = VideoMediaSourceFactory.createMediaSourceForVideo(this.videoData, context);

        player.prepare(source);
        player.setPlayWhenReady(true);
    }

    public void playUri(Uri uri, TextureView textureView) {
        paused = false;
        if (listener != null) {
            listener.onPlayRequested();
        }
        player.setVideoTextureView(textureView);

        // When already started, the existing source is kept and only resumed, whatever uri is
        // passed.
        if (!started) {
            source = VideoMediaSourceFactory.createMediaSource(uri, context);
            player.prepare(source);
        }

        player.setPlayWhenReady(true);
    }

    public void stop() {
        player.stop();
    }

    public void setLowVolume() {
        // Unlike the other volume setters, this one sends no onVolumeChanged.
        player.setVolume(0.2f);
    }

    public void mute() {
        player.setVolume(0f);
        if (listener != null) {
            listener.onVolumeChanged(0f);
        }
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
        if (listener != null) {
            listener.onVolumeChanged(volume);
        }
    }

    public void setFullVolume() {
        player.setVolume(1f);
        if (listener != null) {
            listener.onVolumeChanged(1f);
        }
    }

    public void resume() {
        if (started) {
            player.setPlayWhenReady(true);
        } else if (source != null) {
            player.prepare(source, true, true);
        }
    }

    public void pause() {
        // Only requests the pause; the paused flag and onPaused follow from the
        // ready-but-not-playing state callback.
        if (started && !paused) {
            player.setPlayWhenReady(false);
        }
    }

    public float getDuration() {
        // Milliseconds from the player converted to seconds.
        return player.getDuration() / 1000F;
    }

    public boolean isPlaying() {
        return started && !paused;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}

    @Override
    public void onTracksChanged(TrackGroupArray tracks, TrackSelectionArray trackSelections) {}

    @Override
    public void onLoadingChanged(boolean isLoading) {}

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            case Player.STATE_READY: {
                // onStarted fires on every change to ready-and-playing, including after buffering
                // or resume. started is set only the first time, and onResumed fires only when
                // coming out of a pause.
                if (playWhenReady) {
                    if (listener != null) {
                        listener.onStarted();
                    }
                    if (!started) {
                        started = true;
                    } else if (paused) {
                        paused = false;
                        if (listener != null) {
                            listener.onResumed();
                        }
                    }
                    playbackTimer.schedule(progressTicker);

                } else {
                    // Ready but not playing counts as paused; the flag and onPaused are applied
                    // together, and only while a listener exists.
                    if (!paused && listener != null) {
                        paused = true;
                        listener.onPaused();
                    }

                    playbackTimer.cancel(progressTicker);
                }
                break;
            }
            case Player.STATE_ENDED: {
                paused = false;
                started = false;
                // Reports one last progress at the full duration, so listeners see the end reached
                // before onCompleted.
                float duration = player.getDuration() / 1000F;
                // fires final onProgress event
                if (listener != null) {
                    listener.onProgress(duration, duration);
                    listener.onCompleted();
                }

                playbackTimer.cancel(progressTicker);
                break;
            }
            case Player.STATE_IDLE: {
                // Idle after a start, e.g. after stop(), reports onStopped once; idle before any
                // start stays silent.
                if (started) {
                    started = false;
                    if (listener != null) {
                        listener.onStopped();
                    }
                }

                playbackTimer.cancel(progressTicker);
                break;
            }
            case Player.STATE_BUFFERING: {
                break;
            }
        }

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        paused = false;
        started = false;
        if (listener != null) {
            String errorText = error.getMessage();
            if (errorText == null) {
                errorText = "Unknown video error";
            }
            listener.onError(errorText);
        }
        // The player is released on any error, so this instance cannot play again afterwards.
        player.release();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }
}
