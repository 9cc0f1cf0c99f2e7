package com.selnedor.game.ads;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.selnedor.game.shared.GameActivityBase;
import com.selnedor.game.util.ImageBuffer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * AdMob native ads: one NativeAdController per native zone (ADMOB_NATIVE_* key -> ad unit id).
 * The banner, interstitial and rewarded video unit ids are taken but nothing shows those through
 * this class, so its rewarded ad is never on screen.
 */
public class AdMobSDKSupport implements IRewardedAdSupport {

	interface NativeAdListener {
		void onNativeAdLoaded(NativeAdInfo info);
	}

	final GameActivityBase gameActivity;
	private final Hashtable nativeAdControllers = new Hashtable();

	public AdMobSDKSupport(GameActivityBase game_activity, String banner_unit_id, String interstitial_unit_id,
						   String interstitial_video_unit_id, String rewarded_video_unit_id, Hashtable native_ids) {
		gameActivity = game_activity;

		// Each controller starts loading as it is created.
		Iterator iterator = native_ids.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry zone = (Map.Entry) iterator.next();
			nativeAdControllers.put(zone.getKey(),
					new NativeAdController(this, NativeAdInfo.PROVIDER_GOOGLE, (String) zone.getValue()));
		}
	}

	public boolean isNativeAdAvailable(String zone) {
		NativeAdController controller = (NativeAdController) nativeAdControllers.get(zone);
		return (controller != null) && controller.isAdAvailable();
	}

	public NativeAdInfo getNativeAdInfo(String zone) {
		NativeAdController controller = (NativeAdController) nativeAdControllers.get(zone);
		return (controller != null) ? controller.getData() : null;
	}

	@Override
	public boolean isRewardedAdShowing() {
		return false;
	}

	// Native ads keep no state that pauses with the activity.
	public void onPause(Activity activity) {}

	public void onResume(Activity activity) {}

	// A null info replaces, and so clears, each controller's current ad.
	public void onDestroy(Activity activity) {
		Iterator iterator = nativeAdControllers.values().iterator();
		while (iterator.hasNext()) {
			((NativeAdController) iterator.next()).onNativeAdLoaded(null);
		}
		nativeAdControllers.clear();
	}

	/**
	 * The event goes to the game's analytics, with the content and the value as its parameters.
	 */
	void logAnalyticsEvent(String event, String content, String content_id, double value_to_sum, Bundle parameters) {
		gameActivity.logAnalyticsEvent(event, "content", String.valueOf(content), "value", String.valueOf(value_to_sum));
	}

	native void nativeSetNativeAdLoadingFinished(double delay_sec);

	/**
	 * Null when the image or its bitmap is missing, or the conversion gives none.
	 */
	static ImageBuffer convertNativeAdImage(NativeAd.Image image, boolean ignoreAbsoluteScaleRatio) {
		Drawable drawable = (image != null) ? image.getDrawable() : null;
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			return null;
		}
		return ImageBuffer.convert(((BitmapDrawable) drawable).getBitmap(), NativeAdInfo.getMinNativeBannerImageSize(),
				NativeAdInfo.getMaxNativeBannerImageSize(NativeAdInfo.PROVIDER_GOOGLE), ignoreAbsoluteScaleRatio);
	}

	/**
	 * Never null; images that give no buffer are left out.
	 */
	static ArrayList convertNativeAdImageList(List images, boolean ignoreAbsoluteScaleRatio) {
		ArrayList list = new ArrayList();
		if (images != null) {
			for (Object image : images) {
				ImageBuffer ib = convertNativeAdImage((NativeAd.Image) image, ignoreAbsoluteScaleRatio);
				if (ib != null) {
					list.add(ib);
				}
			}
		}
		return list;
	}

	/**
	 * Runs on the UI thread: a view holding a MediaView, with the ad set on it and the given
	 * visibility.
	 */
	static UnifiedNativeAdView buildNativeAdView(GameActivityBase activity, UnifiedNativeAd ad, int visibility) {
		UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
		MediaView mediaView = new MediaView(activity);
		adView.addView(mediaView);
		adView.setMediaView(mediaView);
		adView.setNativeAd(ad);
		adView.setVisibility(visibility);
		return adView;
	}

	static class AdMobNativeAdViewBridge extends NativeAdViewBridge {
		AdMobNativeAdViewBridge(AdMobSDKSupport support, GameActivityBase activity, View view) {
			super(activity, view);
		}

		/**
		 * Runs on the UI thread: puts the view in the activity's content, 1x1 pixels at the left,
		 * until setPosition places it.
		 */
		void registerView() {
			gameActivity.addContentView(adView, new FrameLayout.LayoutParams(1, 1, Gravity.LEFT));
		}

		@Override
		public void beforeDestroy() {
			if (adView instanceof UnifiedNativeAdView) {
				((UnifiedNativeAdView) adView).destroy();
			}
		}
	}

	static class AdMobMediaViewBridge extends NativeAdViewBridge {
		AdMobMediaViewBridge(AdMobSDKSupport support, GameActivityBase activity, MediaView view) {
			super(activity, view);
		}
	}
}
