/*
 * Wraps the IronSource interstitial unit so callers can load, test and show one ad at a time. A
 * LevelPlay listener registered in onBeforeInit keeps a loaded flag in step with SDK callbacks.
 * The flag turns on when an ad is ready, and turns off on a load failure, a show failure or a
 * close. show only reaches the SDK while that flag is set. Closing an ad starts the next load, so
 * after the first requestAd the unit refills itself whenever loads succeed.
 */
package com.selnedor.game.ads;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

class IronSourceInterstitialAdController extends IronSourceAdController {
    private final String TAG = IronSourceInterstitialAdController.class.getSimpleName();
    /**
     * Written only by the listener callbacks and false until the first onAdReady, so isAdReady
     * reports false before any load has finished.
     */
    private boolean isAdLoaded = false;

    IronSourceInterstitialAdController(IronSourceSDKSupport ironsource_sdk_support, String zoneIdKey) {
        super(ironsource_sdk_support, IronSource.AD_UNIT.INTERSTITIAL, zoneIdKey);
    }

    @Override
    public boolean isAdReady() {
        return isAdLoaded;
    }

    @Override
    protected void onBeforeInit() {
        // This listener is the only place isAdLoaded is changed; without it isAdReady would stay
        // false and show would never reach the SDK.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                Log.v(TAG, "onAdReady");
                isAdLoaded = true;
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                Log.e(TAG, "onAdLoadFailed: " + ironSourceError.getErrorMessage());
                isAdLoaded = false;
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                Log.v(TAG, "onAdOpened");
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
                Log.v(TAG, "onAdShowSucceeded");
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Log.e(TAG, "onAdShowFailed: " + ironSourceError.getErrorMessage());
                isAdLoaded = false;
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                Log.v(TAG, "onAdClosed");
                // Cleared before reloading so show cannot target the ad that just closed;
                // requestAd then fetches the next one.
                isAdLoaded = false;
                requestAd();
            }
        });
    }

    @Override
    public void requestAd() {
        IronSource.loadInterstitial();
    }

    @Override
    public void show() {
        // Checks the listener's flag rather than asking the SDK, so a show requested before
        // onAdReady is silently dropped.
        if (isAdReady()) {
            IronSource.showInterstitial();
        }
    }

    @Override
    public void terminate() {
    }
}
