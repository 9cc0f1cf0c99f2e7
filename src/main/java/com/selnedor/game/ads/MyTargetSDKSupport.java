/*
 * Owns one ad controller per configured myTarget zone, keyed by zone name in ZONE_IDs, and is the
 * entry point the game uses to request, query and show ads. Requests and shows are posted to the
 * UI thread. Controllers call back into onAdLoaded, onError and onAdClicked, which pass the
 * placement to native code on the GL surface. terminate tears down every controller and empties
 * the map.
 */
package com.selnedor.game.ads;

import com.selnedor.game.shared.GameActivityBase;

import java.util.HashMap;
import java.util.Iterator;

public class MyTargetSDKSupport implements IRewardedAdSupport {
	private static final String TAG = MyTargetSDKSupport.class.getCanonicalName();

	private final GameActivityBase m_game_activity;
	public GameActivityBase accessGameActivity() {
		return m_game_activity;
	}

	public static final String RESOURCE_TYPE = "string";	

	public static final String R_APP_ID = "app_mytarget_id";

	public static final String R_NATIVE_INTERSTITIAL_ZONE_ID		= "MYTARGET_NATIVE_INTERSTITIAL_AD";
	public static final String R_NATIVE_CUSTOM_AD_ZONE_ID			= "MYTARGET_NATIVE_CUSTOM_AD";
	public static final String R_NATIVE_GAMEPLAY_BANNER_ZONE_ID		= "MYTARGET_NATIVE_BANNER_AD_GAMEPLAY";
	public static final String R_NATIVE_MENU_BANNER_ZONE_ID			= "MYTARGET_NATIVE_BANNER_AD_MENU";
	public static final String R_REWARDED_VIDEO_AD_ZONE_ID			= "MYTARGET_REWARDED_VIDEO_AD";
	
	/**
	 * Maps zone-name constants to controllers. Only zones created in the constructor are present,
	 * and the map is empty after terminate.
	 */
	final HashMap ZONE_IDs;
	
	/**
	 * m_game_activity must be set first, because each controller's constructor reaches the
	 * activity through accessGameActivity. A zone id of 0 leaves that zone out. Every created
	 * controller then starts loading, and a throwable from one is swallowed so the rest still
	 * load.
	 */
	public MyTargetSDKSupport(GameActivityBase game_activity, int interstitial_zone_id, int gameplay_banner_zone_id, int menu_banner_zone_id, int custom_ad_zone_id, int rewarded_video_zone_id) {
		m_game_activity = game_activity;
		
		ZONE_IDs = new HashMap();
		
		if(interstitial_zone_id != 0) {
			ZONE_IDs.put(R_NATIVE_INTERSTITIAL_ZONE_ID,     new MyTargetNativeAdController(this, interstitial_zone_id, false));
		}
		if(gameplay_banner_zone_id != 0) {
			ZONE_IDs.put(R_NATIVE_GAMEPLAY_BANNER_ZONE_ID,  new MyTargetNativeAdController(this, gameplay_banner_zone_id, false));
		}
		if(menu_banner_zone_id != 0) {
			ZONE_IDs.put(R_NATIVE_MENU_BANNER_ZONE_ID,      new MyTargetNativeAdController(this, menu_banner_zone_id, false));
		}
		if(custom_ad_zone_id != 0) {
			ZONE_IDs.put(R_NATIVE_CUSTOM_AD_ZONE_ID,        new MyTargetNativeAdController(this, custom_ad_zone_id, false));
		}
		if(rewarded_video_zone_id != 0) {
			ZONE_IDs.put(R_REWARDED_VIDEO_AD_ZONE_ID,       new MyTargetRewardedVideoAdController(this, rewarded_video_zone_id));
		}
	
		Iterator iterator = ZONE_IDs.values().iterator();
		while(iterator.hasNext()) {
			IAdController ad = (IAdController) iterator.next();
			try {
				ad.requestAd();				
			} catch (Throwable x) {
				x.getLocalizedMessage();
			}
		}
	}
	
	private boolean isValidZone(String ad_type) {
		if(!ZONE_IDs.containsKey(ad_type)) {
			return false;
		}
		return true;
	}
	
	/**
	 * instanceof is false for null, so an unknown zone never counts as a native zone.
	 */
	private boolean isNativeAdZone(String ad_type) {
		return (ZONE_IDs.get(ad_type) instanceof MyTargetNativeAdController);
	}
	
	public void requestNativeAd(String ad_type) {
		if(isNativeAdZone(ad_type)) {
			requestAd(ad_type);			
		}
	}
	
	public void requestRewardedVideoAd() {
		requestAd(R_REWARDED_VIDEO_AD_ZONE_ID);
	}
	
	/**
	 * Unknown zones are ignored; for known ones the controller's requestAd runs on the UI thread.
	 */
	private void requestAd(final String zone) {
		if(!isValidZone(zone)) {
			return;
		}
		m_game_activity.runOnUiThread(new Runnable() {
			public void run() {
				((IAdController)ZONE_IDs.get(zone)).requestAd();
			}
		});		
	}

	public boolean isNativeAdAvailable(String ad_type) {
		return isNativeAdZone(ad_type) && isAdAvailable(ad_type);
	}
	
	public boolean isRewardedVideoAdAvailable() {
		return isAdAvailable(R_REWARDED_VIDEO_AD_ZONE_ID);
	}
	
	private boolean isAdAvailable(String ad_type) {
		if(!isValidZone(ad_type)) {
			return false;
		}
		return ((IAdController)ZONE_IDs.get(ad_type)).isAdReady();
	}		

	/**
	 * Returns null for unknown or non-native zones. For native zones, getInfo may block for up to
	 * half a second while the ad view is set up.
	 */
	public NativeAdInfo getNativeAdInfo(String ad_type) {
		if(!isValidZone(ad_type)) {
			return null;
		}
		NativeAdInfo ni = null;
		if(isNativeAdZone(ad_type)) {
			MyTargetNativeAdController c = (MyTargetNativeAdController)ZONE_IDs.get(ad_type);
			ni = c.getInfo();
		}
		return ni;
	}
	
	/**
	 * Unlike requestAd, this does no zone check. Without a rewarded zone nothing is shown.
	 */
	public void showRewardedVideoAd() {
		m_game_activity.runOnUiThread(new Runnable() {
			public void run() {
				IAdController ad = (IAdController)ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID);
				if (ad != null) ad.show();
			}
		});		
	}

	/**
	 * Each controller is terminated before the map is cleared. Afterwards every availability check
	 * returns false and every info lookup returns null.
	 */
	public void terminate() {
		if(!ZONE_IDs.isEmpty()) {
			Iterator iterator = ZONE_IDs.values().iterator();
			while(iterator.hasNext()) {
				IAdController ad = (IAdController) iterator.next();
				ad.terminate();
			}
			ZONE_IDs.clear();
		}		
	}

	/**
	 * The placement is carried into the runnable by the extra run(int), which stores it in a field
	 * and returns the runnable itself; that object is what runOnGlSurface receives. onAdLoaded and
	 * onAdClicked use the same pattern.
	 */
	public void onError(String reason, int placement) {
		try {
			m_game_activity.runOnGlSurface(new Runnable() {
				int _placement; 
				
				public Runnable run(int placement) {
					_placement = placement;
					return this;
				}
				
				@Override
				public void run(){
					jniOnAdError(_placement);
				}
			}.run(placement));			
		} catch (Throwable x) {
			x.getLocalizedMessage();
		}
	}

	public void onAdLoaded(int placement) {
		try {
			m_game_activity.runOnGlSurface(new Runnable() {
				int _placement; 
				
				public Runnable run(int placement) {
					_placement = placement;
					return this;
				}
				
				@Override
				public void run(){
					jniOnAdLoaded(_placement);
				}
			}.run(placement));

		} catch (Throwable x) {
			x.getLocalizedMessage();
		}
	}

	public void onAdClicked(int placement) {
		try {
			m_game_activity.runOnGlSurface(new Runnable() {
				int _placement; 
				
				public Runnable run(int placement) {
					_placement = placement;
					return this;
				}
				
				@Override
				public void run(){
					jniOnAdClicked(_placement);
				}
			}.run(placement));						
		} catch (Throwable x) {
			x.getLocalizedMessage();
		}		
	}

	public native void jniOnAdLoaded(int placement);
	public native void jniOnAdError(int placement);
	public native void jniOnAdClicked(int placement);

	@Override
	public boolean isRewardedAdShowing() {
		// Without a configured rewarded zone mtrv_controller is null, and no ad is showing.
		MyTargetRewardedVideoAdController mtrv_controller = (MyTargetRewardedVideoAdController)ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID);
		return (mtrv_controller != null) && mtrv_controller.isRewardedAdShowing();
	}	
}
