/*
 * Callbacks a promo video view sends to its owner: player, sound and close taps, focus, loaded
 * cards and banners, playback events, and inherited audio-focus changes.
 */
package com.my.target;

import android.media.AudioManager;

import com.my.target.core.models.banners.BannerCard;

import java.util.List;

public interface PromoViewListener extends AudioManager.OnAudioFocusChangeListener, VideoPlayerListener {

	void onPlayerClick();

	void onSoundClick();

	void onCloseClick();

	void onCardsLoaded(List sections);

	void onBannerReady(BannerCard advertisement);

	void onFocusChanged(boolean hasFocus);

	void onVideoCompleted();

	void onVideoStarted();

	void onVideoPaused();

}
