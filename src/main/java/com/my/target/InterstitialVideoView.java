/*
 * Base for interstitial video views: subclasses supply the layout, the sound and close buttons and
 * playback control, while this class wires the shared behavior. setBanner records the video
 * duration and attaches click listeners to whichever sound and close buttons the subclass returns.
 * Those listeners, PlayerClickListener and the attach hook all report to the single
 * promoViewListener, which is read at event time. Measuring derives landscape or portrait from the
 * measure-spec size and tells subclasses through setLayoutOrientation only when it changes. The
 * focus value reported on attach reads videoDuration, so it reflects setBanner only if that ran
 * first.
 */
package com.my.target;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.target.core.models.banners.InterstitialBanner;
import com.my.target.core.resources.Icons;

/**
 * video promo view by interstitial parent
 */
public abstract class InterstitialVideoView extends RelativeLayout {
	/**
	 * One id generated when the class loads and shared by every instance.
	 */
	final static int generatedId = UiHelper.generateViewId();
	protected final PlayerClickListener clickListener;
	final int style;
	protected PromoViewListener promoViewListener;
	/**
	 * Stays zero until setBanner finds a video banner; a positive value changes the focus reported
	 * on attach.
	 */
	float videoDuration;
	private final Bitmap volumeOffIcon;
	private final Bitmap volumeOnIcon;
	/**
	 * Starts at 0, which onMeasure never computes, so the first measure always calls
	 * setLayoutOrientation.
	 */
	private int orientation;

	protected InterstitialVideoView(Context context, int style) {
		super(context);

		this.style = style;
		UiHelper helper = UiHelper.create(context);
		// Both icons are built once at 28 dp and swapped by setSoundOn.
		volumeOnIcon = Icons.getVolumeOnIcon(helper.dpToPx(28));
		volumeOffIcon = Icons.getVolumeOffIcon(helper.dpToPx(28));
		setBackgroundColor(Color.WHITE);
		clickListener = new PlayerClickListener(this);
	}

	public abstract void setClickArea(ClickArea area);

	public abstract void showControls();

	public abstract void hideControls();

	public void setBanner(InterstitialBanner banner) {
		VideoBanner videoBanner = banner.getVideoBanner();
		if (videoBanner != null) {
			videoDuration = videoBanner.getDuration();
		}
		SoundToggleButton soundButton = getSoundButton();
		if (soundButton != null) {
			soundButton.setOnClickListener(new SoundButtonClickListener(this));
			// Starts on the on icon, the same state that setSoundOn(false) produces.
			soundButton.setBitmap(volumeOnIcon, false);
			soundButton.setContentDescription("sound_on");
		}
		View closeButton = getCloseButton();
		if (closeButton != null) {
			closeButton.setOnClickListener(new CloseButtonClickListener(this));
		}
	}
	
	public abstract void loadBanner(InterstitialBanner banner);
	
	public abstract void setTimeChanged(float v);
	
	public abstract void pause();
	
	public abstract void play();
	
	public abstract void resume();
	
	public abstract void stop(boolean finish);
	
	public abstract void destroy();
	
	public abstract void setState(int state);
	
	public abstract void finish();

	public abstract boolean isPlaying();

	public abstract boolean isPaused();

	public int[] getNumbersOfCurrentShowingCards() {
		// Default for views without cards: an empty array, never null.
		return new int[]{};
	}

	public void setInterstitialPromoViewListener(PromoViewListener listener) {
		promoViewListener = listener;
	}

	protected abstract SoundToggleButton getSoundButton();

	public final void setSoundOn(boolean isSoundOn) {
		SoundToggleButton view = getSoundButton();
		if (view == null) {
			return;
		}
		if (isSoundOn) {
			view.setBitmap(volumeOffIcon, false);
			view.setContentDescription("sound_off");
		} else {
			view.setBitmap(volumeOnIcon, false);
			view.setContentDescription("sound_on");
		}
	}

	protected abstract View getCloseButton();

	protected void setLayoutOrientation(int newOrientation) {
		orientation = newOrientation;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// True when there is no positive duration or the view is hardware accelerated; for
		// example, a duration of 15 without acceleration gives false.
		boolean hasFocus = !(InterstitialVideoView.this.videoDuration > 0) ||
				InterstitialVideoView.this.isHardwareAccelerated();
		PromoViewListener promoViewListener = InterstitialVideoView.this.promoViewListener;
		if (promoViewListener != null) {
			promoViewListener.onFocusChanged(hasFocus);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width over height: 1920x1080 gives 1.78, landscape, while 1080x1920 gives 0.56 and a
		// square gives 1.0, both portrait. A zero height gives an infinite ratio (landscape), or
		// NaN (portrait) when the width is also zero.
		float aspectRatio = (float) MeasureSpec.getSize(widthMeasureSpec) / MeasureSpec.getSize(heightMeasureSpec);
		int newOrientation = (aspectRatio > 1.0f) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;


		// Only real changes reach setLayoutOrientation, so overrides run once per switch instead
		// of on every measure pass.
		if (newOrientation != orientation) {
			setLayoutOrientation(newOrientation);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public final class PlayerClickListener implements View.OnClickListener {
		private final InterstitialVideoView interstitialView;

		public PlayerClickListener(InterstitialVideoView videoView) {
			interstitialView = videoView;
		}

		@Override
		public final void onClick(View v) {
			// A disabled player view swallows the click without notifying the listener.
			if (v.isEnabled()) {
				if (interstitialView.promoViewListener != null) {
					interstitialView.promoViewListener.onPlayerClick();
				}
			}
		}
	}

}
