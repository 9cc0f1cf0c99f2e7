/*
 * Acts as the IronSource front end that the game activity calls into. It owns one controller per
 * ad zone, keyed by the R_* zone names, and routes availability checks, load requests and show
 * requests to them. The constructor builds the rewarded video and interstitial controllers, asks
 * each for an ad straight away, and then hooks impression data into the activity's ad-revenue
 * analytics. Show and load requests are posted to the UI thread, while onAdLoaded and onError
 * forward results to native code on the GL surface. Native ad zones are stubs that report nothing.
 * terminate empties the zone map, after which the availability checks report false.
 */
package com.selnedor.game.ads;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.selnedor.game.shared.GameActivityBase;

import java.util.HashMap;

public class IronSourceSDKSupport implements IRewardedAdSupport, IPrivacySupport{
    private static final String TAG = IronSourceSDKSupport.class.getName();
    public static final String R_APP_ID = "app_ironsource_id";
    public static final String R_REWARDED_VIDEO_AD_ZONE_ID = "IRONSOURCE_REWARDED_VIDEO_AD";
    public static final String R_INTERSTITIAL_ZONE_ID = "IRONSOURCE_INTERSTITIAL_AD";
    public static final String RESOURCE_TYPE = "string";
    private final GameActivityBase m_game_activity;

    private final String APP_ID;
    /**
     * Maps R_REWARDED_VIDEO_AD_ZONE_ID and R_INTERSTITIAL_ZONE_ID to their controllers; filled
     * only in the constructor and emptied by terminate.
     */
    private final HashMap<String, IAdController> ZONE_IDs;

    /**
     * Unknown keys, and every key after terminate, return false instead of reaching a null
     * controller.
     */
    private boolean isAdAvailable(final String zoneId) {
        if (!isValidZone(zoneId)) {
            return false;
        }

        return ZONE_IDs.get(zoneId).isAdReady();
    }

    private boolean isValidZone(final String zoneId) {
        if (!ZONE_IDs.containsKey(zoneId)) {
            // Error.
            return false;
        }
        return true;
    }

    private boolean isNativeAdZone(final String zoneId) {
        // not implemented.
        return false;
    }

    /**
     * The zone is validated on the caller's thread and loaded on the UI thread; exceptions from
     * the controller are logged rather than passed back to the caller.
     */
    private void requestAd(final String type) {
        if (!isValidZone(type)) {
            return;
        }

        m_game_activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    ZONE_IDs.get(type).requestAd();
                } catch (Throwable e ) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        });
    }

    public IronSourceSDKSupport(GameActivityBase game_activity_ref, String app_id_string) {
        m_game_activity = game_activity_ref;

        APP_ID = app_id_string;

        ZONE_IDs = new HashMap<>();
        // The second argument reaches the base controller as its zoneIdKey.
        ZONE_IDs.put(R_REWARDED_VIDEO_AD_ZONE_ID, new IronSourceRewardedVideoAdController(this, "is_rewarded_video_ad_zone_id"));
        ZONE_IDs.put(R_INTERSTITIAL_ZONE_ID, new IronSourceInterstitialAdController(this, "is_interstitial_zone_id"));

        // request all ad zone ads.
        for (IAdController adController : ZONE_IDs.values()) {
            try {
                adController.requestAd();
            } catch (Throwable e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }

        // Every successful impression is forwarded as an ad-revenue event through
        // logAnalyticsAdRevenueEvent.
        IronSource.addImpressionDataListener(new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                logAnalyticsAdRevenueEvent(impressionData);
            }
        });
    }

    public GameActivityBase accessGameActivity() {
        return m_game_activity;
    }

    public final String getAppID() {
        return APP_ID;
    }

    public boolean isInterstitialAdAvailable() {
        IAdController ad_obj = ZONE_IDs.get(R_INTERSTITIAL_ZONE_ID);
        // The null check covers the emptied map after terminate, where this returns false.
        return ad_obj != null && ad_obj.isAdReady();
    }

    @Override
    public boolean isRewardedAdShowing() {
        IronSourceRewardedVideoAdController rewarded_video_ad = (IronSourceRewardedVideoAdController) ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID);
        return (rewarded_video_ad != null) && rewarded_video_ad.isRewardedAdShowing();
    }

    public void onResume() {
        IronSource.onResume(m_game_activity);
    }

    public void onPause() {
        IronSource.onPause(m_game_activity);
    }

    public boolean isNativeAdAvailable(final String zoneId) {
        // not implemented.
        return false;
    }

    public boolean isRewardedVideoAdAvailable() {
        return isAdAvailable(R_REWARDED_VIDEO_AD_ZONE_ID);
    }

    public void showInterstitialAd() {
        // Availability is checked again inside the runnable, so the decision uses the state at the
        // time the UI thread runs it, not at the time of the call.
        m_game_activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (isInterstitialAdAvailable()) {
                        ZONE_IDs.get(R_INTERSTITIAL_ZONE_ID).show();
                    }
                } catch (Throwable e ) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        });
    }

    public void requestNativeAd(final String zoneId) {
        // isNativeAdZone always returns false, so this returns without loading for any zone.
        if (!isNativeAdZone(zoneId)) {
            return;
        }

        requestAd(zoneId);
    }

    public void requestRewardedVideoAd() {
        requestAd(R_REWARDED_VIDEO_AD_ZONE_ID);
    }

    public void showRewardedVideoAd() {
        m_game_activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // No availability check here; the rewarded controller's show ignores the call
                    // when the SDK has no ad.
                    ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID).show();
                } catch (Throwable e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        });
    }

    public void terminate() {
        // Makes a second call a no-op once the map has been cleared.
        if (ZONE_IDs.isEmpty()) {
            return;
        }

        try {
            for (IAdController adController : ZONE_IDs.values()) {
                adController.terminate();
            }
        } catch (Throwable e )  {
            Log.e(TAG, e.getLocalizedMessage());
        }

        // Runs even if a controller's terminate throws, although that exception skips the
        // terminate of the remaining controllers.
        ZONE_IDs.clear();
    }

    public native void jniOnAdLoaded(final String zoneId);

    public native void jniOnAdError(final String zoneId);

    public native void jniOnAdClicked(final String zoneId);

    public native void jniOnAdDismissed(final String zoneId);

    public NativeAdInfo getNativeAdInfo(final String zoneId) {
        // native ad unit not implemented.
        return null;
    }

    void logAnalyticsAdRevenueEvent(ImpressionData impression_data) {
        // Mediation name and currency are fixed as "IronSource" and "USD"; the network, unit,
        // instance and revenue come from the impression.
        m_game_activity.logAnalyticsAdRevenueEvent(
                "IronSource",
                impression_data.getAdNetwork(),
                impression_data.getAdUnit(),
                impression_data.getInstanceName(),
                "USD",
                impression_data.getRevenue()
        );
    }

    public void onAdLoaded() {
        try {
            m_game_activity.runOnGlSurface(new Runnable() {
                public void run() {
                    // Sends an empty zone id, so native code is not told which zone loaded.
                    jniOnAdLoaded("");
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    public void onError(final String  placement, IronSourceError error) {
        try {
            int error_code = error.getErrorCode();
            String error_message = error.getErrorMessage();

            // Code and message are logged here; native code receives only the placement, on the GL
            // surface.
            Log.e(TAG, "Error for zone: " + placement + ": " + error_code + ", " + error_message);

            m_game_activity.runOnGlSurface(new Runnable() {
                public void run() {
                    jniOnAdError(placement);
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void onPersonalizedAdsAllowedStateChanged(boolean personalized_ads_allowed) {
        Log.v(TAG, "onPersonalizedAdsAllowedStateChanged: " + (personalized_ads_allowed ? " yes": "no"));

        // Set positive consent flag.
        IronSource.setConsent(personalized_ads_allowed);

        // CCPA flag: do_not_sell is "true" when personalized ads are not allowed.
        IronSource.setMetaData("do_not_sell", personalized_ads_allowed ? "false" : "true");
    }
}
