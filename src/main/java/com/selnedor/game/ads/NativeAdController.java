/*
 * Keeps at most one Google native ad ready for the game and reloads it as needed. The constructor
 * builds an AdLoader and requests a first ad at once. Each loaded ad is screened by
 * checkIfAdIsAllowed, then converted by UnifiedNativeAdTask, which hands the result back through
 * onNativeAdLoaded to be stored under syncLock. The game polls isAdAvailable, which expires an ad
 * after 30 minutes and, while none is held, retries at most once per 15 seconds. reload sends each
 * request from a background AsyncTask.
 */
package com.selnedor.game.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selnedor.game.shared.GameActivityBase;
import com.selnedor.game.shared.RuntimeConfiguration;

import java.util.List;

class NativeAdController implements AdMobSDKSupport.NativeAdListener {
	/**
	 * Both thresholds are compared with differences of System.currentTimeMillis() values held as
	 * doubles.
	 */
	public static final double AD_AVAILABILITY_MILLIS_THRESHOLD = 15.0 * 1000.0; // 15 seconds
	public static final double AD_EXPIRATION_TIME_MILLIS_THRESHOLD = 30.0 * 60.0 * 1000.0; // 30 minutes

	final AdMobSDKSupport support;
	AdLoader adLoader;
	boolean allowVerticalBanners;
	NativeAdInfo nativeAdInfo;
	/**
	 * Time of the last successful availability check or of the last retry, used to space out
	 * reloads while no ad is held.
	 */
	double adAvailabilityTimestamp;
	/**
	 * Set when an allowed ad arrives, before conversion finishes, and used only for the 30 minute
	 * expiry.
	 */
	double adLoadedTimestamp;
	/**
	 * Guards nativeAdInfo between the task's callback and getData.
	 */
	Object syncLock;
	
	public NativeAdController(final AdMobSDKSupport support, String provider, String unitId) {
		this.support = support;
		adAvailabilityTimestamp = adLoadedTimestamp = 0.0;
		allowVerticalBanners = false;
		syncLock = new Object();
		nativeAdInfo = null;
		adLoader = null;
		
		// With no unit id adLoader stays null, so reload does nothing and isAdAvailable always
		// answers false.
		if ((unitId == null) || (unitId.isEmpty())) {
			return;
		}

		try {
            adLoader = new AdLoader.Builder(support.gameActivity, unitId)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        // OnUnifiedNativeAdLoadedListener implementation.
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
							String filterReason = checkIfAdIsAllowed(unifiedNativeAd);

							// Debug builds keep filtered ads, which carry their reason into the
							// converted info.
							if ((!filterReason.isEmpty()) && (!RuntimeConfiguration.IS_DEBUG)) {
								return;
							}

							adLoadedTimestamp = System.currentTimeMillis();
							new UnifiedNativeAdTask(support, unifiedNativeAd, filterReason,
									NativeAdController.this).execute();
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        	support.nativeSetNativeAdLoadingFinished(10.0);
                        }

						@Override
						public void onAdClicked() {
							synchronized (this) {
								if (nativeAdInfo != null) {
									support.logAnalyticsEvent("Native Ad: Clicked", nativeAdInfo.call_to_action, null, 1.0, null);
								}
							}
						}
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
							// Methods in the NativeAdOptions.Builder class can be
							// used here to specify individual options settings.
							.setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
							.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
							.setRequestMultipleImages(false)
                    		.build())
                    .build();
			// Requests the first ad straight after the loader is built.
			reload();
		} catch (Throwable t) {
			t.getLocalizedMessage();
		}
	}
	
	private AdMobSDKSupport.AdMobNativeAdViewBridge buildRegisteredAdViewBridge(GameActivityBase gameActivity, View adView) {
		AdMobSDKSupport.AdMobNativeAdViewBridge bridge = null;

		if (adView != null) {
			bridge = new AdMobSDKSupport.AdMobNativeAdViewBridge(support, gameActivity, adView);
			bridge.registerView();
		}

		return bridge;
	}

	@Override
	public void onNativeAdLoaded(NativeAdInfo _nativeAdInfo) {
		synchronized (syncLock) {
			// Only one info is held, and the old one is cleared before it is dropped. A failed
			// task delivers null here, which empties the slot.
			if (nativeAdInfo != null) {
				nativeAdInfo.clear();
				nativeAdInfo = null;
			}
			nativeAdInfo = _nativeAdInfo;
		}
	}

	public boolean isAdAvailable() {
		double currentTimestamp = System.currentTimeMillis();

		if (nativeAdInfo != null) {
			// Example: an ad loaded at 0 ms and checked at 1,800,001 ms is past expiry. The stale
			// info is not removed, so every later check reloads again until a new ad replaces it.
			if ((currentTimestamp - adLoadedTimestamp) > AD_EXPIRATION_TIME_MILLIS_THRESHOLD) {
				reload();
				return false;
			}

			adAvailabilityTimestamp = currentTimestamp;
			return true;
		}

        // The timestamp starts at 0, so the first check with no ad reloads at once. After that,
        // calls within 15,000 ms of the last retry do nothing.
        if ((currentTimestamp - adAvailabilityTimestamp) > AD_AVAILABILITY_MILLIS_THRESHOLD) {
			adAvailabilityTimestamp = currentTimestamp;
            reload();
        }

		return false;
	}

	private void reload() {
		if (adLoader == null) {
			return;
		}

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voidArgs) {
				try {
					// "1" asks for non-personalized ads when the player has turned personalization
					// off.
					String nonPersonalizedFlag = (support.gameActivity.isAdPersonalizationEnabled()) ? "0" : "1";

					Bundle extras = new Bundle();
					extras.putString("npa", nonPersonalizedFlag);

					AdRequest adRequest = new AdRequest.Builder()
							.addNetworkExtrasBundle(AdMobAdapter.class, extras)
							.build();

					adLoader.loadAd(adRequest);
				} catch (Throwable t) {
					t.getLocalizedMessage();
				}

				return null;
			}
		};
		task.execute();
	}

	NativeAdInfo getData() {
		// Each call starts a new request but returns the ad held now; the new one arrives later
		// through onNativeAdLoaded.
		reload();

		synchronized (syncLock) {
			return nativeAdInfo;
		}
	}

	// Returns an empty string if the ad is allowed, otherwise the reason it was filtered out.
	final String checkIfAdIsAllowed(UnifiedNativeAd unifiedNativeAd) {
		// An empty result means allowed, so a null ad or an activity that is missing or not ready
		// passes unscreened.
		if (unifiedNativeAd == null) {
			return "";
		}

		if (support.gameActivity == null) {
			return "";
		}

		if (support.gameActivity.isReady() == false) {
			return "";
		}

		String adText = "";
		int w = 0;
		int h = 0;
		float videoAspect = 0.0f;

		try {
			String headline = unifiedNativeAd.getHeadline();
			String body = unifiedNativeAd.getBody();
			String callToAction = unifiedNativeAd.getCallToAction();
			adText = headline + " " + body + " " + callToAction;

			List<NativeAd.Image> images = unifiedNativeAd.getImages();

			// Image size is measured only when vertical banners are disallowed; otherwise w and h
			// stay 0.
			if ((!allowVerticalBanners) && (images != null) && (!images.isEmpty())) {
				NativeAd.Image imageObj = images.get(0);

				if (imageObj != null) {
					// Any drawable that is not a BitmapDrawable throws here and lands in the
					// catch.
					BitmapDrawable bitmapDrawable = (BitmapDrawable) imageObj.getDrawable();
					Bitmap bitmap = bitmapDrawable.getBitmap();
					w = bitmap.getWidth();
					h = bitmap.getHeight();
				}
			}

			if (unifiedNativeAd.getVideoController().hasVideoContent()) {
				videoAspect = unifiedNativeAd.getVideoController().getAspectRatio();

				// A video reporting aspect 0 is rejected before the game's own check is consulted.
				if (videoAspect == 0.0f) {
					return "[FILTERED:VID_ASPECT_0]";
				}
			}
		} catch (Throwable t) {
			t.getLocalizedMessage();
			// Only the text is reset; a size already read is kept, and the game still decides.
			adText = "";
		}

		return support.gameActivity.nativeCheckIfAdIsAllowed(adText, w, h, videoAspect, allowVerticalBanners, "G");
	}
}
