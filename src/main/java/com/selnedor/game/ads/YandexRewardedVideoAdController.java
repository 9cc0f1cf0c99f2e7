/*
 * Loads a rewarded ad through the Yandex Mobile Ads loader as soon as the controller is built,
 * keeps the loaded ad with availability and showing flags, and reports each load result, show
 * failure and earned reward to native code on the game activity's GL thread. show() attaches an
 * event listener to the cached ad just before displaying it. When the ad is dismissed or fails to
 * show, the ad and all flags are cleared and the next load starts, so a new ad is requested after
 * every display ends. Impressions are forwarded to the analytics revenue logger.
 */
package com.selnedor.game.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

public class YandexRewardedVideoAdController extends YandexAdController implements IRewardedAdSupport
{
    private final String TAG = YandexRewardedVideoAdController.class.getSimpleName();

    /**
     * Set by show() before the SDK displays anything and cleared only by clearAd(), so
     * isRewardedAdShowing() stays true from the show call until dismissal or a failure to show.
     */
    private boolean m_rewarded_video_ad_showing = false;
    /**
     * True only between a successful load and the next failed load or clearAd(); isAdReady() also
     * needs m_RewardedAd to be non-null.
     */
    private boolean m_rewarded_video_ad_available = false;
    /**
     * Reset by show() and clearAd(); raised only while the native completion call is being
     * scheduled in onRewarded.
     */
    private boolean m_give_reward = false;

    @Nullable private RewardedAd m_RewardedAd = null;
    @Nullable private RewardedAdLoader m_RewardedAdLoader = null;

 
	//---------------------------------------------------------------------
    YandexRewardedVideoAdController(YandexAdsSDKSupport yandex_sdk_support, String ad_unit)
    {
        // The third argument is the same key string that, with "_unit_id" removed, labels revenue
        // events in onAdImpression.
        super(yandex_sdk_support, ad_unit, "yandex_rewarded_video_ad_unit_id");

        // The load listener is attached before requestAd() runs at the end of the constructor, so
        // the first load result reaches this controller.
        m_RewardedAdLoader = new RewardedAdLoader(yandex_sdk_support.accessGameActivity());
        m_RewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewarded_ad) {
                // Replaces any earlier reference; the new ad gets no event listener until show()
                // is called.
                m_RewardedAd = rewarded_ad;
                m_rewarded_video_ad_available = true;

                try
                {
                    // Native callbacks are posted to the GL thread instead of running on the SDK
                    // callback thread; any throwable from scheduling is caught and dropped, so it
                    // never leaves the listener.
                    m_yandex_sdk_support.accessGameActivity().runOnGlThreadUICritical(new Runnable() {
                        @Override
                        public void run() {
                            nativeDidCacheRewardedVideo();
                        }
                    });
                }
                catch (Throwable error)
                {
                    error.getLocalizedMessage();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                // The old m_RewardedAd reference is left in place, but isAdReady() still reports
                // false because this flag is cleared. No retry happens here; the next load needs
                // another requestAd() call.
                m_rewarded_video_ad_available = false;

                try
                {
                    m_yandex_sdk_support.accessGameActivity().runOnGlThreadUICritical(new Runnable() {
                        @Override
                        public void run() {
                            nativeFailedRewardedVideo();
                        }
                    });
                }
                catch (Throwable error)
                {
                    error.getLocalizedMessage();
                }
            }
        });

        // Starts the first load right away, so an ad can be cached before the game asks to show
        // one.
        requestAd();
    }

    //---------------------------------------------------------------------
    public void terminate()
    {
    }

    //---------------------------------------------------------------------
    private void clearAd()
    {
        if ( m_RewardedAd != null )
        {
            // Removing the listener before dropping the reference keeps the discarded ad from
            // calling back into this controller.
            m_RewardedAd.setAdEventListener(null);
            m_RewardedAd = null;
        }
        // Resetting the showing flag here is what makes isRewardedAdShowing() turn false once the
        // ad ends.
        m_rewarded_video_ad_available = false;
        m_rewarded_video_ad_showing = false;
        m_give_reward = false;
    }

    //---------------------------------------------------------------------
    protected void onBeforeInit()
    {
    }

    //---------------------------------------------------------------------
    public boolean isAdReady()
    {
        // Needs both conditions. For example, after a failed load the reference can still be set
        // while the flag is false, and the result is false.
        return ( m_RewardedAd != null ) && m_rewarded_video_ad_available;
    }

    //---------------------------------------------------------------------
    @Override
    public boolean isRewardedAdShowing() {
        return m_rewarded_video_ad_showing;
    }

    //---------------------------------------------------------------------
    public void requestAd()
    {
        if ( m_RewardedAdLoader != null )
        {
            // Each request is built fresh from m_ad_unit, the unit id held by the base class.
            AdRequestConfiguration adRequestConfiguration =
                    new AdRequestConfiguration.Builder(m_ad_unit).build();
            m_RewardedAdLoader.loadAd(adRequestConfiguration);
        }
    }

    //---------------------------------------------------------------------
    public void show()
    {
        // When no ad is ready this does nothing, and native code gets no failure callback.
        if ( isAdReady() )
        {
            m_give_reward = false;
            // Set before the SDK call, so the game sees the ad as showing even before onAdShown
            // fires.
            m_rewarded_video_ad_showing = true;

            m_RewardedAd.setAdEventListener(new RewardedAdEventListener() {
                @Override
                public void onAdShown() {
                    m_rewarded_video_ad_showing = true;
                }

                @Override
                public void onAdFailedToShow(@NonNull AdError adError) {

                    try
                    {
                        m_yandex_sdk_support.accessGameActivity().runOnGlThreadUICritical(new Runnable() {
                            @Override
                            public void run() {
                                nativeFailedRewardedVideo();
                            }
                        });
                    }
                    catch (Throwable error)
                    {
                        error.getLocalizedMessage();
                    }
                    // The state is cleared before the next request is made, so the reset cannot
                    // wipe the availability that a new load sets.
                    clearAd();
                    requestAd();
                }

                @Override
                public void onAdDismissed() {
                    // Runs whether or not a reward was earned, so every completed display leads to
                    // a fresh load.
                    clearAd();
                    requestAd();
                }

                @Override
                public void onRewarded(@NonNull Reward reward) {
                    // The flag is lowered again right after the native call is posted, not after
                    // that call has run on the GL thread.
                    m_give_reward = true;

                    try
                    {
                        m_yandex_sdk_support.accessGameActivity().runOnGlThreadUICritical(new Runnable() {
                            @Override
                            public void run() {
                                nativeDidCompleteRewardedVideo();
                            }
                        });
                    }
                    catch (Throwable error)
                    {
                        error.getLocalizedMessage();
                    }
                    m_give_reward = false;
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdImpression(@Nullable ImpressionData impressionData)
                {
                    // The key becomes "yandex_rewarded_video_ad" once "_unit_id" is removed;
                    // impressionData may be null and is passed on unchanged.
                    m_yandex_sdk_support.logAnalyticsAdRevenueEvent(impressionData, "yandex_rewarded_video_ad_unit_id".replace("_unit_id", ""));
                }
            });

            m_RewardedAd.show(m_yandex_sdk_support.accessGameActivity());
        }
    }

 
    //
    //
    // native part

    //---------------------------------------------------------------------
    private native void nativeFailedRewardedVideo();

    //---------------------------------------------------------------------
    private native void nativeDidCacheRewardedVideo();

    //---------------------------------------------------------------------
    private native void nativeDidCompleteRewardedVideo();

}
