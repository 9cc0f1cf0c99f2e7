/*
 * Sets up AppLovin MAX for a game activity. It looks up rewarded and interstitial ad unit ids in
 * string resources and creates one controller for each id found, keyed by the resource name. It
 * then initializes the SDK on a background thread and asks every controller to load once
 * initialization reports back. Show, request and availability calls go through that map, usually
 * on the UI thread and after applying the activity's mute state. Revenue events go to the
 * activity's analytics, and load and error callbacks reach native code on the GL surface.
 * terminate tears down every controller and empties the map.
 */
package com.selnedor.game.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.selnedor.game.shared.GameActivityBase;
import com.selnedor.game.util.AsyncTask;

import java.util.HashMap;

public class AppLovinSDKSupport implements IRewardedAdSupport, IPrivacySupport {

    private static final String TAG = AppLovinSDKSupport.class.getName();

    public static final String RESOURCE_TYPE = "string";
    public static final String R_APP_ID = "applovin_sdk_key";
    public static final String R_REWARDED_VIDEO_AD_ZONE_ID = "applovin_rewarded_video_ad_unit_id";
    public static final String R_INTERSTITIAL_ZONE_ID = "applovin_interstitial_ad_unit_id";
    /**
     * Holds zero to two controllers keyed by resource name, not by ad unit id, and is emptied by
     * terminate.
     */
    private final HashMap<String, IAdController> ZONE_IDs;

    private final String APP_ID;

    private final GameActivityBase m_game_activity;

    public AppLovinSDKSupport(final GameActivityBase game_activity, String id) {
        m_game_activity = game_activity;
        APP_ID = id;

        ZONE_IDs = new HashMap<String, IAdController>();

        // getIdentifier returns 0 when the resource is absent, so that zone is never added and
        // later lookups treat it as invalid.
        int rewardedVideoId = game_activity.getResources().getIdentifier(R_REWARDED_VIDEO_AD_ZONE_ID, RESOURCE_TYPE, game_activity.getPackageName());
        if(rewardedVideoId != 0) {
            // The controller's constructor already starts a load before the SDK initialization
            // below has run.
            ZONE_IDs.put(R_REWARDED_VIDEO_AD_ZONE_ID, new AppLovinRewardedVideoAdController(this, game_activity.getResources().getString(rewardedVideoId)));
        }

        int interstitialId = game_activity.getResources().getIdentifier(R_INTERSTITIAL_ZONE_ID, RESOURCE_TYPE, game_activity.getPackageName());
        if(interstitialId != 0) {
            ZONE_IDs.put(R_INTERSTITIAL_ZONE_ID, new AppLovinInterstitialAdController(this, game_activity.getResources().getString(interstitialId)));
        }

        //
        // The SDK is initialized on a background thread.
        //
        new AsyncTask<Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                try {
                    // Initialize the AppLovin MAX SDK
                    final AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(APP_ID)
                        .setMediationProvider("max")
                        .build();

                    AppLovinSdk.getInstance(m_game_activity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                            // AppLovin SDK is initialized, start loading ads
                            for (IAdController adController : ZONE_IDs.values()) {
                                try {
                                    adController.requestAd();
                                } catch (final Throwable e) {
                                    e.getLocalizedMessage();
                                }
                            }
                        }
                    });
                } catch(final Throwable e) {
                    e.getLocalizedMessage();
                }

                return null;
            }
        }.execute();
    }

    /**
     * Native ads are not provided here: this always returns null and isNativeAdAvailable always
     * returns false.
     */
    public NativeAdInfo getNativeAdInfo(String type)
    {
        return null;
    }

    public boolean isNativeAdAvailable(String type)
    {
        return false;
    }

    private boolean isAdAvailable(String type) {

        if(!isValidZone(type))
            return false;

        // isValidZone first ensures get does not return null.
        return ZONE_IDs.get(type).isAdReady();
    }

    private boolean isNativeAdZone(String type)
    {
        return false;
    }

    private boolean isValidZone(String type) {

        if (!ZONE_IDs.containsKey(type))
            return false;

        return true;
    }

    private void requestAd(final String type) {
        if(!isValidZone(type))
            return;

        // Mute state is applied on the calling thread, while the load itself is posted to the UI
        // thread.
        updateAdMuteState();

        m_game_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ZONE_IDs.get(type).requestAd();
                } catch (final Throwable e) {
                    e.getLocalizedMessage();
                }
            }
        });
    }

    public void requestNativeAd(final String type)
    {
        // isNativeAdZone always returns false, so this method always returns here.
        if(!isNativeAdZone(type))
            return;

        requestAd(type);
    }

    private void updateAdMuteState() {
        // set ads mute state according to GameActivity state
        AppLovinSdk.getInstance(m_game_activity).getSettings().setMuted(m_game_activity.shouldMuteAds());
    }

    public GameActivityBase accessGameActivity() { return m_game_activity; }

    public final String getAppID() {
        return APP_ID;
    }

    public boolean isInterstitialAdAvailable() {
        IAdController controller = ZONE_IDs.get(R_INTERSTITIAL_ZONE_ID);
        // A missing interstitial zone reads as unavailable rather than failing.
        return controller != null && controller.isAdReady();
    }

    @Override
    public boolean isRewardedAdShowing() {
        // Without the rewarded resource get returns null, and no ad is showing.
        AppLovinRewardedVideoAdController rewarded_video_ad = (AppLovinRewardedVideoAdController)ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID);
        return (rewarded_video_ad != null) && rewarded_video_ad.isRewardedAdShowing();
    }

    public boolean isRewardedVideoAdAvailable() {
        return isAdAvailable(R_REWARDED_VIDEO_AD_ZONE_ID);
    }

    void logAnalyticsAdRevenueEvent(MaxAd maxAd) {
        if (m_game_activity == null || maxAd == null)
            return;

        // The network name is hard-coded as "AppLovin" and the currency as "USD"; the revenue
        // amount comes from the MaxAd.
        m_game_activity.logAnalyticsAdRevenueEvent(
           "AppLovin",
            maxAd.getNetworkName(),
            maxAd.getFormat().toString(),
            maxAd.getAdUnitId(),
            "USD",
            maxAd.getRevenue());
    }

    public void onAdLoaded() {
        try {
            // Posts jniOnAdLoaded to the GL surface, and any Throwable while posting is swallowed.
            m_game_activity.runOnGlSurface(new Runnable() {
                @Override
                public void run() {
                    jniOnAdLoaded("");
                }
            });
        } catch(final Throwable e) {
            e.getLocalizedMessage();
        }
    }

    public void onError(final String placement, final AppLovinErrorCodes errorCode) {
        try {
            // The error code is only turned into a string and discarded; only the placement
            // reaches native code.
            errorCode.toString();
            m_game_activity.runOnGlSurface(new Runnable() {
                @Override
                public void run() {
                    jniOnAdError(placement);
                }
            });
        } catch(final Throwable e) {
            e.getLocalizedMessage();
        }
    }

    @Override
    public void onPersonalizedAdsAllowedStateChanged(boolean b) {
        // Passes the consent flag straight to AppLovin's privacy settings.
        AppLovinPrivacySettings.setHasUserConsent(b, m_game_activity);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void requestRewardedVideoAd() {
        requestAd(R_REWARDED_VIDEO_AD_ZONE_ID);
    }

    public void showAppLovinMaxDebugger() {
        m_game_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLovinSdk.getInstance(m_game_activity).showMediationDebugger();
                } catch(final Throwable e) {
                    e.getLocalizedMessage();
                }
            }
        });
    }

    public void showInterstitialAd() {
        m_game_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Availability is checked when the runnable runs on the UI thread, not when
                    // the method is called.
                    if (isInterstitialAdAvailable()) {
                        updateAdMuteState();
                        ZONE_IDs.get(R_INTERSTITIAL_ZONE_ID).show();
                    }
                } catch (final Throwable e) {
                    e.getLocalizedMessage();
                }
            }
        });
    }

    public void showRewardedVideoAd() {
        m_game_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateAdMuteState();
                    // There is no readiness check here; the controller's show checks it. A missing
                    // rewarded zone makes get return null, and the resulting exception is caught.
                    ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID).show();
                } catch (final Throwable e) {
                    e.getLocalizedMessage();
                }
            }
        });
    }

    public void terminate() {
        if(!ZONE_IDs.isEmpty()) {
            // One try covers the whole loop, so a failure stops the remaining terminations, but
            // the map is still cleared. Afterwards every zone lookup reports the zone as missing.
            try {
                for (IAdController adController : ZONE_IDs.values()) {
                    adController.terminate();
                }
            } catch (final Throwable e) {
                e.getLocalizedMessage();

            }
            ZONE_IDs.clear();
        }
    }

    /**
     * Native entry points called from the GL surface runnables; only jniOnAdLoaded and
     * jniOnAdError are called from this class.
     */
    public native void jniOnAdLoaded(String nativeAdInfo);
    public native void jniOnAdDismissed(String type);
    public native void jniOnAdClicked(String type);
    public native void jniOnAdError(String type);
}
