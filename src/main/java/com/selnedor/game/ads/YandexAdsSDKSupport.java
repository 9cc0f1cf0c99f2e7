/*
 * Owns the Yandex Mobile Ads SDK for the game activity and routes interstitial and rewarded-video
 * calls to per-format controllers. The constructor posts initSDK to the UI thread, which sets
 * consent and the age-restricted flag and then initializes the SDK. On completion, a controller is
 * created for each format whose unit-id string resource exists, stored in ZONE_IDs and asked to
 * load. logAnalyticsAdRevenueEvent flattens an impression's raw JSON into dotted keys and forwards
 * the platform, source, unit and USD revenue to the activity's analytics.
 */
package com.selnedor.game.ads;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.selnedor.game.shared.GameActivityBase;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class YandexAdsSDKSupport implements IRewardedAdSupport, IPrivacySupport
{
	private static final String TAG = YandexAdsSDKSupport.class.getName();
	/**
	 * Maps a resource-name key such as R_REWARDED_VIDEO_AD_ZONE_ID to its controller; filled only
	 * when initialization completes and emptied by terminate.
	 */
	private final HashMap<String, IAdController> ZONE_IDs;
	private final GameActivityBase m_game_activity;

	private final String APP_ID;

	/**
	 * Only the two ad-unit names among these are looked up in this class.
	 */
	public static final String R_APP_ID =   "yandex_app_id";
	public static final String R_APP_KEY =   "yandex_app_key";
	public static final String R_REWARDED_VIDEO_AD_ZONE_ID = "yandex_rewarded_video_ad_unit_id";
	public static final String R_INTERSTITIAL_AD_ZONE_ID = "yandex_interstitial_ad_unit_id";
	public static final String RESOURCE_TYPE = "string";

	public YandexAdsSDKSupport(GameActivityBase game_activity, String app_id)
	{
		m_game_activity = game_activity;
		APP_ID = app_id;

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
		// Consent starts as the user's setting and the user is flagged as age-restricted before
		// initialize; onPersonalizedAdsAllowedStateChanged later changes only the consent value.
		MobileAds.setUserConsent(m_game_activity.isAdPersonalizationEnabled());
		MobileAds.setAgeRestrictedUser(true);
		MobileAds.initialize(m_game_activity, new InitializationListener()
		{
			@Override
			public void onInitializationCompleted()
			{
				Log.d(TAG, "Init with success");
				int interstitial_zone_id = m_game_activity.getResources().getIdentifier(R_INTERSTITIAL_AD_ZONE_ID, RESOURCE_TYPE, m_game_activity.getPackageName());
				int rewarded_video_zone_id = m_game_activity.getResources().getIdentifier(R_REWARDED_VIDEO_AD_ZONE_ID, RESOURCE_TYPE, m_game_activity.getPackageName());

				// A single unit-id resource is enough to enable a format here; there is no
				// placement resource.
				if(rewarded_video_zone_id != 0)
					ZONE_IDs.put(R_REWARDED_VIDEO_AD_ZONE_ID, new YandexRewardedVideoAdController(YandexAdsSDKSupport.this, m_game_activity.getResources().getString(rewarded_video_zone_id)));

				if(interstitial_zone_id != 0)
					ZONE_IDs.put(R_INTERSTITIAL_AD_ZONE_ID, new YandexInterstitialAdController(YandexAdsSDKSupport.this, m_game_activity.getResources().getString(interstitial_zone_id)));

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
		});
	}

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

	// Flattens the raw impression JSON into "group.key" -> value pairs
	private static Map<String, String> parseImpressionData(ImpressionData impressionData)
	{
		// Returns null when the impression has no raw data or the JSON cannot be read;
		// logAnalyticsAdRevenueEvent replaces null with an empty map.
		String jsonString = impressionData.getRawData();
		if(jsonString == null)
			return null;
		JsonReader jsonReader = new JsonReader(new StringReader(jsonString));
		try {
			// An empty group keeps top-level keys under their plain names.
			return readJSON(jsonReader, "");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads one JSON object and returns its scalar entries, recursing into nested objects and
	 * prefixing their keys with that object's own name only. For example,
	 * {"network":{"name":"N"},"revenueUSD":"0.5"} gives network.name=N and revenueUSD=0.5, while
	 * {"a":{"b":{"c":"1"}}} gives b.c=1 rather than a.b.c. When two keys flatten to the same name,
	 * the later one overwrites the earlier.
	 */
	private static final Map<String, String> readJSON(JsonReader jsonReader, String group) throws IOException
	{
		Map<String, String> resultMap = new HashMap<>();
		jsonReader.beginObject();
		while (jsonReader.hasNext())
		{
			String token = jsonReader.nextName();
			JsonToken jsonToken = jsonReader.peek();
			if (jsonToken == JsonToken.BEGIN_OBJECT)
			{
				Map<String, String> objectMap = readJSON(jsonReader, token);
				// The recursive call has already consumed the nested object through its closing
				// brace, so the loop continues with the next name.
				resultMap.putAll(objectMap);
				continue;
			}
			else if (jsonToken == JsonToken.END_OBJECT)
				continue;
			// nextString also accepts numbers and returns their text, so a numeric revenue arrives
			// as a string that Double.parseDouble can read.
			String value = jsonReader.nextString();
			if (group.isEmpty())
				resultMap.put(token, value);
			else
				resultMap.put(group + "." + token, value);
		}
		// Consumes the closing brace so that, on return, the caller's reader sits just past this
		// object.
		jsonReader.endObject();
		return resultMap;
	}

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
	    IAdController interstitial_ad = ZONE_IDs.get(R_INTERSTITIAL_AD_ZONE_ID);
		return (interstitial_ad != null) && interstitial_ad.isAdReady();
	}

	@Override
	public boolean isRewardedAdShowing()
	{
		YandexRewardedVideoAdController rewarded_video_ad = (YandexRewardedVideoAdController) ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID);
		return (rewarded_video_ad != null) && rewarded_video_ad.isRewardedAdShowing();
	}

	public boolean isRewardedVideoAdAvailable()
	{
		return isAdAvailable(R_REWARDED_VIDEO_AD_ZONE_ID);
	}

	void logAnalyticsAdRevenueEvent(ImpressionData impressionData, String ad_unit_format) {
		// Null impressions are ignored and no revenue event is sent.
		if (impressionData == null) {
			return;
		}

		Log.v(TAG, impressionData.toString());

		Map<String,String> impressionDataMap = parseImpressionData(impressionData);
		if (impressionDataMap == null)
			impressionDataMap = new HashMap<>();

		// Revenue stays 0 when revenueUSD is absent (parseDouble(null) throws
		// NullPointerException) or not a number; a value of "0.0123" gives 0.0123.
		double revenue = 0;

		try {
			revenue = Double.parseDouble(impressionDataMap.get("revenueUSD"));
		} catch (NumberFormatException ignored) { }
		catch (NullPointerException ignored) {	/* value==null -- Double.parseDouble(null) */ }

		// The platform name and currency are fixed. Source and unit name come from the flattened
		// keys network.name and ad_unit_id and are null when absent.
		m_game_activity.logAnalyticsAdRevenueEvent("YANDEX", // ad_platform_name
				impressionDataMap.get("network.name"), // ad_platform_source
				ad_unit_format, // ad_unit_format
				impressionDataMap.get("ad_unit_id"), // ad_unit_name
				"USD", // currency_code
				revenue // ad_revenue
			 );
	}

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

	public void onError(String placement, String error)
	{
		// Only the placement is forwarded to native code; the error text is dropped.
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
		// Replaces the consent value set during init with the current personalized-ads flag.
		MobileAds.setUserConsent(state);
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
						ZONE_IDs.get(R_INTERSTITIAL_AD_ZONE_ID).show();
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
					// There is no availability check here; if no rewarded controller is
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

	public void onResume()
	{
	}

	public void onPause()
	{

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
