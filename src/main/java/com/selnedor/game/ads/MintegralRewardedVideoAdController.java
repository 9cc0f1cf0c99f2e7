/*
 * Wraps one Mintegral rewarded-video unit and passes its lifecycle events to native game code. The
 * constructor builds the SDK handler for the given placement and unit, applies the current mute
 * setting and installs a listener. Once requestAd has been called, a successful load marks the ad
 * available and notifies native code on the GL surface thread. show plays the ad only when
 * isAdReady is true. Closing the ad reports completion when the view was complete, clears both
 * flags and loads the next ad.
 */
package com.selnedor.game.ads;

import android.text.TextUtils;
import android.util.Log;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public class MintegralRewardedVideoAdController extends MintegralAdController implements IRewardedAdSupport
{
	private final String TAG = MintegralRewardedVideoAdController.class.getSimpleName();

	/**
	 * Set by show and again by the SDK's onAdShow, and cleared on close or show failure;
	 * isRewardedAdShowing returns it.
	 */
	private boolean m_rewarded_video_ad_showing = false;
	/**
	 * True from a successful video load until the ad closes or a load fails; isAdReady requires
	 * it.
	 */
	private boolean m_rewarded_video_ad_available = false;
	private boolean m_give_reward = false;

	private MBRewardVideoHandler m_MBRewardVideoHandler = null;

	@Override
	protected void onBeforeInit()
	{

	}

	@Override
	public void terminate()
	{

	}

	MintegralRewardedVideoAdController(MintegralSDKSupport mintegral_sdk_support, String adUnitId, String placementId)
	{
		super(mintegral_sdk_support, adUnitId, placementId);

		m_MBRewardVideoHandler = new MBRewardVideoHandler(mintegral_sdk_support.accessGameActivity(), placementId, adUnitId);

		// Applies the mute preference before the first load; requestAd and show apply it again in
		// case the preference has changed since.
		updateAdMuteState();

		m_MBRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
			@Override
			public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
				Log.v(TAG, "onVideoLoadSuccess(" + (TextUtils.isEmpty(mBridgeIds.getPlacementId()) ? "" : mBridgeIds.getPlacementId()) + ", " + mBridgeIds.getUnitId() + ")");

				// The flag is set before the callback is posted, so isAdReady already reports true
				// when the native callback runs.
				m_rewarded_video_ad_available = true;
				// Native callbacks are posted to the GL surface thread rather than called directly
				// on the SDK's callback thread.
				mintegral_sdk_support.accessGameActivity().runOnGlSurface(new Runnable() {
					@Override
					public void run()
					{
						nativeDidCacheRewardedVideo();
					}
				});
			}

			@Override
			public void onLoadSuccess(MBridgeIds mBridgeIds) {
				Log.v(TAG, "onLoadSuccess(" + (TextUtils.isEmpty(mBridgeIds.getPlacementId()) ? "" : mBridgeIds.getPlacementId()) + ", " + mBridgeIds.getUnitId() + ")");
			}

			@Override
			public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
				Log.v(TAG, "onVideoLoadFail(" + mBridgeIds.toString() + ", " + s + ")");

				m_rewarded_video_ad_available = false;
				mintegral_sdk_support.accessGameActivity().runOnGlSurface(new Runnable() {
					@Override
					public void run()
					{
						nativeFailedRewardedVideo();
					}
				});
			}

			@Override
			public void onAdShow(MBridgeIds mBridgeIds) {
				Log.v(TAG, "onAdShow(" + mBridgeIds.toString() + ")");

				m_rewarded_video_ad_showing = true;
			}

			@Override
			public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
				Log.v(TAG, mBridgeIds.toString() + ", " + rewardInfo.toString());
				// Only a complete view earns the reward; a video closed early skips
				// nativeDidCompleteRewardedVideo.
				if(rewardInfo.isCompleteView())
				{
					m_give_reward = true;
					mintegral_sdk_support.accessGameActivity().runOnGlSurface(new Runnable() {
						@Override
						public void run()
						{
							nativeDidCompleteRewardedVideo();
						}
					});
				}
				// Both flags are cleared and the next ad is loaded on every close, whether or not
				// the view was rewarded.
				m_rewarded_video_ad_showing = false;
				m_rewarded_video_ad_available = false;
				requestAd();
			}

			@Override
			public void onShowFail(MBridgeIds mBridgeIds, String s) {
				Log.v(TAG, "onShowFail(" + mBridgeIds.toString() + ", " + s + ")");
				// Only the showing flag is reset here; availability keeps its value, so isAdReady
				// can still report true after a show failure.
				m_rewarded_video_ad_showing = false;
				mintegral_sdk_support.accessGameActivity().runOnGlSurface(new Runnable() {
					@Override
					public void run()
					{
						nativeFailedRewardedVideo();
					}
				});
			}

			@Override
			public void onVideoAdClicked(MBridgeIds mBridgeIds) {
				Log.v(TAG, "onVideoAdClicked(" + (TextUtils.isEmpty(mBridgeIds.getPlacementId()) ? "" : mBridgeIds.getPlacementId()) + ", " + mBridgeIds.getUnitId() + ")");
			}

			@Override
			public void onVideoComplete(MBridgeIds mBridgeIds) {
				Log.v(TAG, "onVideoComplete(" + (TextUtils.isEmpty(mBridgeIds.getPlacementId()) ? "" : mBridgeIds.getPlacementId()) + ", " + mBridgeIds.getUnitId() + ")");
			}

			@Override
			public void onEndcardShow(MBridgeIds mBridgeIds) {
				Log.v(TAG, "onEndcardShow(" + (TextUtils.isEmpty(mBridgeIds.getPlacementId()) ? "" : mBridgeIds.getPlacementId()) + ", " + mBridgeIds.getUnitId() + ")");
			}
		});
	}

	@Override
	public boolean isAdReady()
	{
		// The handler is assigned in the constructor, so in practice the loaded flag decides the
		// result.
		return (m_MBRewardVideoHandler != null && m_rewarded_video_ad_available);
	}

	@Override
	public boolean isRewardedAdShowing()
	{
		return m_rewarded_video_ad_showing;
	}

	@Override
	public void requestAd()
	{
		if(m_MBRewardVideoHandler != null) {
			updateAdMuteState();
			m_MBRewardVideoHandler.load();
		}
	}

	@Override
	public void show()
	{
		// Returns without any callback when no video is loaded, so native code hears nothing back
		// in that case.
		if(!isAdReady())
			return;
		updateAdMuteState();
		// Marks the ad as showing before the SDK's onAdShow arrives, so isRewardedAdShowing is
		// true from the moment show is called.
		m_rewarded_video_ad_showing = true;
		m_MBRewardVideoHandler.show();
	}

	/**
	 * Reads the game activity's mute preference through the SDK-support reference inherited from
	 * the superclass and passes the matching mode to the handler. Does nothing while there is no
	 * handler.
	 */
	private void updateAdMuteState()
	{
		// 1 plays the video muted, 2 plays it with sound
		if(m_MBRewardVideoHandler != null)
			m_MBRewardVideoHandler.playVideoMute(m_mintegral_sdk_support.accessGameActivity().shouldMuteAds()? 1 : 2);
	}

	/**
	 * JNI entry points into the game's native code; this class calls them only through
	 * runOnGlSurface.
	 */
	private native void nativeDidCacheRewardedVideo();
	private native void nativeDidCompleteRewardedVideo();
	private native void nativeFailedRewardedVideo();

}
