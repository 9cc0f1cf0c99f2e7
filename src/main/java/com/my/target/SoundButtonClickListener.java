/*
 * Relays sound-button taps to the video view's current PromoViewListener; setBanner installs this
 * listener.
 */
package com.my.target;

import android.view.View;

final class SoundButtonClickListener implements View.OnClickListener {
	private final InterstitialVideoView interstitialVideoView;

	SoundButtonClickListener(InterstitialVideoView interstitialVideoView) {
		this.interstitialVideoView = interstitialVideoView;
	}

	@Override
	public final void onClick(View v) {
		// The listener is looked up per click, so one set later is used; with none set, the tap is
		// dropped.
		PromoViewListener promoViewListener = interstitialVideoView.promoViewListener;
		if (promoViewListener != null) {
			promoViewListener.onSoundClick();
		}
	}
}
