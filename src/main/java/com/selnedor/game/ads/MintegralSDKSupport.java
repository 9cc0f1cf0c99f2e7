/*
 * Owns the Mintegral SDK for the game activity and routes the game's interstitial and
 * rewarded-video calls to per-format controllers. The constructor posts initSDK to the UI thread.
 * When the SDK reports success, a controller is created for each format whose unit and placement
 * string resources both exist, stored in ZONE_IDs under the resource-name constants, and asked to
 * load. Until then ZONE_IDs is empty, so availability queries return false and requests do
 * nothing. Request and show calls run on the UI thread and log any exception instead of passing it
 * to the caller.
 */
package com.selnedor.game.ads;

import android.util.Log;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.selnedor.game.shared.GameActivityBase;

import java.util.HashMap;
import java.util.Map;

public class MintegralSDKSupport implements IRewardedAdSupport, IPrivacySupport
{
	private static final String TAG = MintegralSDKSupport.class.getName();
	/**
	 * Maps a resource-name key such as R_REWARDED_VIDEO_AD_ZONE_ID to its controller; filled only
	 * in onInitSuccess and emptied by terminate.
	 */
	private final HashMap<String, IAdController> ZONE_IDs;
	private final GameActivityBase m_game_activity;

	private final String APP_ID;
	private final String APP_KEY;

	/**
	 * Names of string resources looked up at runtime with getIdentifier; of these, only the four
	 * unit and placement names are looked up in this class.
	 */
	public static final String R_APP_ID =   "mintegral_app_id";
	public static final String R_APP_KEY =   "mintegral_app_key";
	public static final String R_REWARDED_VIDEO_AD_ZONE_ID = "mintegral_rewarded_video_ad_unit_id";
	public static final String R_REWARDED_VIDEO_AD_PLACEMENT_ID = "mintegral_rewarded_video_ad_placement_id";
	public static final String R_INTERSTITIAL_ZONE_ID = "mintegral_interstitial_ad_unit_id";
	public static final String R_INTERSTITIAL_PLACEMENT_ID = "mintegral_interstitial_ad_placement_id";
	public static final String RESOURCE_TYPE = "string";

	/**
	 * Null until initSDK runs on the UI thread, and onPersonalizedAdsAllowedStateChanged does
	 * nothing while it is null.
	 */
	MBridgeSDK m_sdk = null;

	/**
	 * Takes the key before the id, which is the reverse of the order getMBConfigurationMap
	 * receives them, so callers must pass them in this order.
	 */
	public MintegralSDKSupport(GameActivityBase game_activity, String app_key, String app_id)
	{
		m_game_activity = game_activity;
		APP_ID = app_id;
		APP_KEY = app_key;
		ZONE_IDs = new HashMap<String, IAdController>();
		// Init is posted to the UI thread, so the constructor returns before any controller
		// exists.
		m_game_activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				initSDK();
			}
		});
	}

	private void initSDK()
	{
		MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
		Map<String, String> map = sdk.getMBConfigurationMap(APP_ID, APP_KEY);
		m_sdk = sdk;

		// Consent is applied before init is called.
		sdk.setConsentStatus(m_game_activity);

		sdk.init(map, m_game_activity, new SDKInitStatusListener() {
			@Override
			public void onInitSuccess()
			{
				Log.d(TAG, "Init with success");
				// getIdentifier returns 0 when no resource has that name, which is how a format is
				// left unconfigured.
				int interstitial_zone_id = m_game_activity.getResources().getIdentifier(R_INTERSTITIAL_ZONE_ID, RESOURCE_TYPE, m_game_activity.getPackageName());
				int interstitial_placement_id = m_game_activity.getResources().getIdentifier(R_INTERSTITIAL_PLACEMENT_ID, RESOURCE_TYPE, m_game_activity.getPackageName());
				int rewarded_video_zone_id = m_game_activity.getResources().getIdentifier(R_REWARDED_VIDEO_AD_ZONE_ID, RESOURCE_TYPE, m_game_activity.getPackageName());
				int rewarded_video_placement_id = m_game_activity.getResources().getIdentifier(R_REWARDED_VIDEO_AD_PLACEMENT_ID, RESOURCE_TYPE, m_game_activity.getPackageName());

				// A format is enabled only if both of its resources exist. For example, a rewarded
				// unit id without a placement id leaves the rewarded controller out, and
				// isRewardedVideoAdAvailable stays false.
				if(rewarded_video_zone_id != 0 && rewarded_video_placement_id != 0)
					ZONE_IDs.put(R_REWARDED_VIDEO_AD_ZONE_ID, new MintegralRewardedVideoAdController(MintegralSDKSupport.this, m_game_activity.getResources().getString(rewarded_video_zone_id), m_game_activity.getResources().getString(rewarded_video_placement_id)));

				if(interstitial_zone_id != 0 && interstitial_placement_id != 0)
					ZONE_IDs.put(R_INTERSTITIAL_ZONE_ID, new MintegralInterstitialAdController(MintegralSDKSupport.this, m_game_activity.getResources().getString(interstitial_zone_id), m_game_activity.getResources().getString(interstitial_placement_id)));

				// Each controller starts loading its first ad; an exception from one is logged and
				// the loop moves on to the next.
				for(IAdController adController : ZONE_IDs.values()) {
					try {
						adController.requestAd();
					} catch (Throwable e) {
						Log.e(TAG, e.getLocalizedMessage());
					}
				}
			}

			@Override
			public void onInitFail(String errorMessage)
			{
				// A failed init is only logged; ZONE_IDs stays empty, so every later query reports
				// no ad.
				Log.d(TAG, "Init .... " +errorMessage);
			}
		});
	}

	/**
	 * Returns false for an unregistered zone; otherwise the controller's own readiness decides.
	 */
	private boolean isAdAvailable(String zone_id)
	{
		if(!isValidZone(zone_id))
			return false;
		IAdController ad = ZONE_IDs.get(zone_id);
		return ad.isAdReady();
	}

	private boolean isValidZone(String zone_id)
	{
		if(!ZONE_IDs.containsKey(zone_id))
			return false;
		return true;
	}

	/**
	 * Unknown zones are dropped on the calling thread; known ones load on the UI thread.
	 */
	private void requestAd(final String zone_id)
	{
		if(!isValidZone(zone_id))
			return;

		m_game_activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				try {
					ZONE_IDs.get(zone_id).requestAd();
				} catch (Throwable e) {
					Log.e(TAG, e.getLocalizedMessage());
				}
			}
		});
	}

	public GameActivityBase accessGameActivity()
	{
		return m_game_activity;
	}

	public final String getAppID()
	{
		return APP_ID;
	}

	public boolean isInterstitialAdAvailable()
	{
	    IAdController interstitial_ad = ZONE_IDs.get(R_INTERSTITIAL_ZONE_ID);
		return (interstitial_ad != null) && interstitial_ad.isAdReady();
	}

	@Override
	public boolean isRewardedAdShowing()
	{
		// The cast holds because this key only ever stores a MintegralRewardedVideoAdController.
		MintegralRewardedVideoAdController rewarded_video_ad = (MintegralRewardedVideoAdController) ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID);
		return (rewarded_video_ad != null) && rewarded_video_ad.isRewardedAdShowing();
	}

	public boolean isRewardedVideoAdAvailable()
	{
		return isAdAvailable(R_REWARDED_VIDEO_AD_ZONE_ID);
	}

	public void onResume()
	{
	}

	public void onPause()
	{
		
	}

	/**
	 * Tells native code on the GL thread that an ad loaded, passing an empty placement string.
	 */
	public void onAdLoaded()
	{
		try{
			m_game_activity.runOnGlSurface(new Runnable(){
				@Override
				public void run()
				{
					jniOnAdLoaded("");
				}
			});
		}catch(Throwable ex) {
			Log.e(TAG, ex.getLocalizedMessage());
		}
	}

	/**
	 * Only the placement is forwarded to native code; the error text is dropped.
	 */
	public void onError(String placement, String error)
	{
		try{
			m_game_activity.runOnGlSurface(new Runnable(){
				@Override
				public void run()
				{
					jniOnAdError(placement);
				}
			});
		}catch(Throwable ex) {
			Log.e(TAG, ex.getLocalizedMessage());
		}
	}

	public native void jniOnAdLoaded(String placement);
	public native void jniOnAdClicked(String placement);
	public native void jniOnAdDismissed(String placement);
	public native void jniOnAdError(String placement);

	@Override
	public void onPersonalizedAdsAllowedStateChanged(boolean state)
	{
		// Do-not-track is the inverse of the flag: passing false turns do-not-track on.
		if(m_sdk != null)
			m_sdk.setDoNotTrackStatus(!state);
	}

	public void requestNativeAd(String zone_id)
	{
		// isNativeAdZone returns false for every zone, so this returns without requesting
		// anything.
		if(!isNativeAdZone(zone_id))
			return;
		requestAd(zone_id);
	}

	public void requestRewardedVideoAd()
	{
		requestAd(R_REWARDED_VIDEO_AD_ZONE_ID);
	}

	public void showInterstitialAd()
	{
		m_game_activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				try {
					// Availability is checked on the UI thread at show time, so a show call made
					// before the ad has loaded is dropped, not queued.
					if (isInterstitialAdAvailable()) {
						ZONE_IDs.get(R_INTERSTITIAL_ZONE_ID).show();
					}
				} catch (Throwable e) {
					Log.e(TAG, e.getLocalizedMessage());
				}
			}
		});
	}

	public void showRewardedVideoAd()
	{
		m_game_activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				try {
					// There is no availability check here, because the controller's own show
					// returns early when nothing is loaded. If no rewarded controller is
					// registered, the resulting exception is caught and logged.
					ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID).show();
				} catch (Throwable e) {
					Log.e(TAG, e.getLocalizedMessage());
				}
			}
		});
	}

	public void terminate()
	{
		// Terminates every controller and then clears the map. An exception from one controller
		// stops the loop, but the map is still cleared.
		if(!ZONE_IDs.isEmpty()) {
			try {
				for (IAdController adController : ZONE_IDs.values()) {
					adController.terminate();
				}
			} catch (Throwable e) {
				Log.e(TAG, e.getLocalizedMessage());
			}
		}

		ZONE_IDs.clear();
	}

	private boolean isNativeAdZone(String zone_id)
	{
		return false;
	}

	public NativeAdInfo getNativeAdInfo(String zone_id)
	{
		// Native ads are not supported
		return null;
	}

	public boolean isNativeAdAvailable(String zone_id)
	{
		return false;
	}
}
