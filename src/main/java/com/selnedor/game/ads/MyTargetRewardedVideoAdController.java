/*
 * Wraps a myTarget interstitial as a rewarded video and reports its life cycle to native code on
 * the game's GL thread. requestAd clears m_is_loaded and starts a load, onLoad sets the flag and
 * signals caching, and show displays a loaded ad. onVideoCompleted arms a reward flag that
 * onDismiss reads to report completion or failure before it requests the next ad.
 */
package com.selnedor.game.ads;

import com.my.target.ads.InterstitialAd;

public class MyTargetRewardedVideoAdController extends MyTargetAdController implements IRewardedAdSupport {
	final String TAG = MyTargetRewardedVideoAdController.class.getSimpleName();
	boolean rewardedVideoAdShowing = false;
	boolean m_is_loaded = false;
	
	MyTargetRewardedVideoAdController(MyTargetSDKSupport mytarget_sdk_support, int ad_zone_id) {
		super(mytarget_sdk_support, ad_zone_id);
		
		m_rewarded_video_ad = new InterstitialAd(ad_zone_id, mytarget_sdk_support.accessGameActivity());
		m_rewarded_video_ad.setListener(new InterstitialAd.InterstitialAdListener(){
		    // Per-listener flag: onVideoCompleted sets it, and it is cleared once the reward is
		    // sent. A dismissal without it counts as a failed view.
		    private boolean giveReward = false;
			@Override
			public void onLoad(final InterstitialAd ad) {
				m_is_loaded = (ad != null);
				try {
					m_mytarget_sdk_support.accessGameActivity().runOnGlThreadUICritical(new Runnable(){
						@Override
						public void run() {
							MyTargetRewardedVideoAdController.this.nativeDidCacheRewardedVideo();
						}
					});
				} catch (Throwable x) {
					x.getLocalizedMessage();
				}
			}

			@Override
			public void onNoAd(String reason, InterstitialAd ad) {
				m_is_loaded = false;
			}

			@Override
			public void onClick(InterstitialAd ad) {
			}

			@Override
			public void onDisplay(InterstitialAd ad) {
				rewardedVideoAdShowing = true;
			}

			// Completion is reported 1000 ms after dismissal. Whether or not a reward is given,
			// the showing flag is cleared and a new ad is requested.
			@Override
			public void onDismiss(InterstitialAd ad) {
				if(giveReward) {
					try {
						m_mytarget_sdk_support.accessGameActivity().runOnGlThreadDelayed(new Runnable(){
							@Override
							public void run() {
								MyTargetRewardedVideoAdController.this.nativeDidCompleteRewardedVideo();					
							}
						}, 1000L);
					} catch (Throwable x) {
						x.getLocalizedMessage();
					}
					giveReward = false;
				} else {
					// Closed before the video was completed
					try {
						m_mytarget_sdk_support.accessGameActivity().runOnGlThreadUICritical(new Runnable(){
							@Override
							public void run() {
								MyTargetRewardedVideoAdController.this.nativeFailedRewardedVideo();
							}
						});
					} catch (Throwable x) {
						x.getLocalizedMessage();
					}
				}
				rewardedVideoAdShowing = false;
				requestAd();
			}

			@Override
			public void onVideoCompleted(InterstitialAd ad) {
				giveReward = true;
			}
		});
	}
	
	private InterstitialAd m_rewarded_video_ad;
	
	@Override
	public void terminate() {
		m_is_loaded = false;
		if(m_rewarded_video_ad != null) {
			m_rewarded_video_ad.destroy();
		}
	}

	@Override
	public void requestAd() {
		if(m_rewarded_video_ad != null) {
			m_is_loaded = false;
			m_rewarded_video_ad.load();
		}
	}	

	@Override
	public boolean isAdReady() {
		return (m_rewarded_video_ad != null && m_is_loaded);
	}

	@Override
	public void show() {
		if(isAdReady()) {
			// The ad is marked as showing before the SDK calls onDisplay, so isRewardedAdShowing
			// is true as soon as a show is started.
			rewardedVideoAdShowing = true;
			m_rewarded_video_ad.show();
		}
	}
	
	public boolean isRewardedAdShowing() {
		return rewardedVideoAdShowing;
	}
	
	final native void nativeDidCacheRewardedVideo();
	final native void nativeDidCompleteRewardedVideo();
	final native void nativeFailedRewardedVideo();
}
