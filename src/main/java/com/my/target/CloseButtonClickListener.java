/*
 * Relays close-button taps to the video view's current PromoViewListener.
 */
package com.my.target;

import android.view.View;

final class CloseButtonClickListener implements View.OnClickListener {
	private final InterstitialVideoView interstitialVideoView;
	
	CloseButtonClickListener(InterstitialVideoView interstitialVideoView) {
		this.interstitialVideoView = interstitialVideoView;
	}
	
	@Override
	public final void onClick(View v) {
		// The listener is looked up on each click, so one set after setBanner still gets the tap;
		// with none set, the tap is dropped.
		PromoViewListener promoViewListener = interstitialVideoView.promoViewListener;
		if (promoViewListener != null) {
			promoViewListener.onCloseClick();
		}
		
	}
}
