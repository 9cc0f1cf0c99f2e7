/*
 * Connects the game to the Unity Ads SDK for two placements, a rewarded video and an interstitial
 * video. The constructor initializes the SDK, sets m_initialized only if that succeeds, and then
 * pushes the consent metadata. Every other public method checks m_initialized first. Show requests
 * run on the UI thread. The inner listener keeps rewardedVideoAdShowing in step with SDK callbacks
 * and reports the rewarded outcome to native code on the GL thread, with success delayed by one
 * second.
 */
package com.selnedor.game.ads;

import com.selnedor.game.shared.GameActivityBase;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

public class UnityAdsSDKSupport implements IRewardedAdSupport {

	private static final String PLACEMENT_REWARDED_VIDEO = "rewardedVideo";
	private static final String PLACEMENT_INTERSTITIAL_VIDEO = "video";
	private static final boolean IS_TEST_MODE = false;
	final GameActivityBase gameActivity;
	boolean rewardedVideoAdShowing = false;
	private final SDKConfiguration sdkConfig;
	private final UnityAdsListener adsListener;
	static final String TAG = UnityAdsSDKSupport.class.getCanonicalName();

	public UnityAdsSDKSupport(GameActivityBase activityBase) {
		this.gameActivity = activityBase;

		this.sdkConfig = new SDKConfiguration();
		this.adsListener = new UnityAdsListener();

		// Any Throwable from setDebugMode or initialize leaves m_initialized false, so later calls
		// either do nothing or return false.
		try {
			UnityAds.setDebugMode(IS_TEST_MODE);
			UnityAds.initialize(this.gameActivity, this.sdkConfig.getGameId(), this.adsListener, IS_TEST_MODE);
			m_initialized = true;
		} catch (Throwable ex) {
			m_initialized = false;
			ex.getLocalizedMessage();
		}

		this.reconfigureOptions();
	}

	//This method can be called to reconfigure ad options if GDPR or ad personalization settings were changed

	public void reconfigureOptions() {
		if (!m_initialized) {
			return;
		}
		try {
			final MetaData metaData = new MetaData(this.gameActivity);
			// The activity's ad personalization setting is written as the gdpr.consent value;
			// commit hands the metadata to the SDK.
			metaData.set("gdpr.consent", this.gameActivity.isAdPersonalizationEnabled());
			metaData.commit();
		} catch (Throwable ex) {
			ex.getLocalizedMessage();
		}
	}

	public boolean isRewardedVideoAdAvailable() {
		if (!m_initialized) {
			return false;
		}

		try {
			return UnityAds.isReady(PLACEMENT_REWARDED_VIDEO);
		} catch (Throwable ex) {
			ex.getLocalizedMessage();
			return false;
		}
	}

	public boolean isInterstitialVideoAdAvailable() {
		if (!m_initialized) {
			return false;
		}

		try {
			return UnityAds.isReady(PLACEMENT_INTERSTITIAL_VIDEO);
		} catch (Throwable ex) {
			ex.getLocalizedMessage();
			return false;
		}
	}

	public void showRewardedVideoAd() {
		if (!m_initialized) {
			return;
		}
		// Set before the show request is posted, so isRewardedAdShowing reports true at once. It
		// is cleared if show throws, or later by the listener's finish or error callback.
		rewardedVideoAdShowing = true;

		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					UnityAds.show(gameActivity, PLACEMENT_REWARDED_VIDEO);
				} catch (Throwable ex) {
					ex.getLocalizedMessage();
					rewardedVideoAdShowing = false;
				}
			}
		});
	}

	public void showInterstitialVideoAd() {
		if (!m_initialized) {
			return;
		}
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					UnityAds.show(gameActivity, PLACEMENT_INTERSTITIAL_VIDEO);
				} catch (Throwable ex) {
					ex.getLocalizedMessage();
				}
			}
		});
	}

	@Override
	public boolean isRewardedAdShowing() {
		return rewardedVideoAdShowing;
	}

	/**
	 * Although declared down here, this initializer runs before the constructor body, so it does
	 * not overwrite the value the constructor assigns.
	 */
	private boolean m_initialized = false;

	/**
	 * Implemented in native code and called only from runnables that the listener queues on the GL
	 * thread.
	 */
	public native void nativeUnityAdsDidCompleteRewardedVideo();

	public native void nativeUnityAdsFailedRewardedVideo();

	class UnityAdsListener implements IUnityAdsListener {

		UnityAdsListener() {
		}

		@Override
		public void onUnityAdsReady(String zoneId) {
			//Called when the Ad a particular zoneId is loaded
		}

		@Override
		public void onUnityAdsStart(String zoneId) {
			//Called when the user views an Ad
			if ((zoneId.compareTo(PLACEMENT_REWARDED_VIDEO) == 0)) {
				rewardedVideoAdShowing = true;
			}
		}

		@Override
		public void onUnityAdsFinish(String zoneID, UnityAds.FinishState result) {
			//Called when the user completes the view of ad (reward, skip or error)
			if ((zoneID.compareTo(PLACEMENT_REWARDED_VIDEO) == 0)) {
				try {
					// Only COMPLETED grants the reward, queued on the GL thread after a 1000 ms
					// delay. SKIPPED or ERROR is reported at once through runOnGlThreadUICritical.
					if (result == UnityAds.FinishState.COMPLETED) {
						gameActivity.runOnGlThreadDelayed(new Runnable() {
							public void run() {
								nativeUnityAdsDidCompleteRewardedVideo();
							}
						}, 1000);
					} else {
						//SKIPPED or ERROR
						gameActivity.runOnGlThreadUICritical(new Runnable() {
							public void run() {
								nativeUnityAdsFailedRewardedVideo();
							}
						});
					}
				} catch (Throwable ex) {
					ex.getLocalizedMessage();
				}
				// Cleared even if queuing the callback threw, so a later onUnityAdsError does not
				// report the same video a second time.
				rewardedVideoAdShowing = false;
			}
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			// The error names no placement: one that comes while the rewarded video is showing
			// is its failure and reaches native code; any other leaves the showing flag unchanged.
			if (rewardedVideoAdShowing) {
				try {
					gameActivity.runOnGlThreadUICritical(new Runnable() {
						public void run() {
							nativeUnityAdsFailedRewardedVideo();
						}
					});
				} catch (Throwable ex) {
					ex.getLocalizedMessage();
				}
				rewardedVideoAdShowing = false;
			}
		}
	}
}
