/*
 * Drives the IronSource rewarded video unit and reports its lifecycle to native game code through
 * three JNI methods. Availability is asked of the SDK directly, while a LevelPlay listener set in
 * onBeforeInit tracks whether an ad is on screen and whether the reward was earned. The reward
 * reaches native code only when an ad closes after onAdRewarded. That hand-off runs on the game's
 * GL thread after a one-second delay and is followed by a fresh load. Cache and show-failure
 * notices are also posted through the game activity's GL-thread runners rather than called on the
 * listener's thread.
 */
package com.selnedor.game.ads;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSourceRewardedVideoAdController extends IronSourceAdController implements IRewardedAdSupport {
    private final String TAG = IronSourceRewardedVideoAdController.class.getSimpleName();
    /**
     * True from show or onAdOpened until the ad closes or fails to show; returned by
     * isRewardedAdShowing.
     */
    private boolean m_rewarded_video_ad_showing = false;
    private boolean m_rewarded_video_ad_available = false;
    /**
     * Set by onAdRewarded and consumed in onAdClosed; reset when an ad opens or fails to show, so
     * a reward from an earlier view cannot carry over to the next one.
     */
    private boolean m_give_reward = false;

    private native void nativeDidCacheRewardedVideo();

    private native void nativeDidCompleteRewardedVideo();

    private native void nativeFailedRewardedVideo();

    IronSourceRewardedVideoAdController(IronSourceSDKSupport ironsource_sdk_support, String zoneIdKey) {
        super(ironsource_sdk_support, IronSource.AD_UNIT.REWARDED_VIDEO, zoneIdKey);
    }

    @Override
    public boolean isAdReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public boolean isRewardedAdShowing() {
        return m_rewarded_video_ad_showing;
    }

    @Override
    protected void onBeforeInit() {
        // Add RewardedVideo Listener
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            /**
             * Invoked when the RewardedVideo ad view has opened.
             */
            @Override
            public void onAdOpened(AdInfo adInfo) {
                // Clearing the reward flag at open means only an onAdRewarded that arrives during
                // this view can pay out.
                m_rewarded_video_ad_showing = true;
                m_give_reward = false;
            }

            /** Invoked when the RewardedVideo ad view is closed.
              */

            @Override
            public void onAdClosed(AdInfo adInfo) {
                m_rewarded_video_ad_showing = false;

                // Reward and close arrive as separate events; a close with no earlier onAdRewarded
                // grants nothing.
                if (m_give_reward) {
                    // Cleared before posting so a repeated close callback cannot grant the same
                    // reward twice.
                    m_give_reward = false;

                    try {
                        // Runs 1000 ms later on the GL thread, and requestAd runs only after
                        // native code has been told of the reward. If getting the activity or
                        // posting throws, the error is logged and the reward is not delivered.
                        m_ironsource_sdk_support.accessGameActivity().runOnGlThreadDelayed(new Runnable() {
                            public void run()  {
                                nativeDidCompleteRewardedVideo();
                                // request the Ad now that the reward has been issued and dialog closed.
                                requestAd();
                            }
                        }, 1000);
                    } catch (Throwable e) {
                        Log.e(TAG, e.getLocalizedMessage());
                    }

                }
            }

            /**  Invoked when a RewardedVideo ad becomes available. */
            @Override
            public void onAdAvailable(AdInfo adInfo) {
                m_rewarded_video_ad_available = true;
                Log.v(TAG, "onAdAvailable");

                try {
                    // Posts the cache notice through the activity so native code hears of the ad
                    // on its GL thread; a failure to post is only logged.
                    m_ironsource_sdk_support.accessGameActivity().runOnGlThreadUICritical(new Runnable() {
                        public void run() {
                            nativeDidCacheRewardedVideo();
                        }
                    });
                } catch (Throwable e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }

            /** Invoked when no RewardedVideo ad is available anymore. */
            @Override
            public void onAdUnavailable() {
                m_rewarded_video_ad_available = false;
            }

            /**  Invoked when the video ad fails to show. */
            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Log.e(TAG, "onAdShowFailed: " + ironSourceError.getErrorMessage());

                try {
                    m_ironsource_sdk_support.accessGameActivity().runOnGlThreadUICritical(new Runnable() {
                        public void run() {
                            nativeFailedRewardedVideo();
                        }
                    });
                } catch (Throwable e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }

                // Both flags are reset after native code is notified, so the controller stops
                // reporting a showing ad and drops any pending reward.
                m_rewarded_video_ad_showing = false;
                m_give_reward = false;
            }

            /**  Invoked when the user has earned the reward. */
            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                // Only records the reward; the native callback waits until onAdClosed.
                m_give_reward = true;
            }

            /** Invoked if the Rewarded Video ad view has been clicked. */
            public void onAdClicked(Placement placement, AdInfo adInfo) {
                Log.v(TAG, "onAdClicked");
            }
        });
    }

    @Override
    public void requestAd() {
        IronSource.loadRewardedVideo();
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // Set before the SDK call so isRewardedAdShowing is already true while the ad opens;
            // nothing changes when no ad is available.
            m_rewarded_video_ad_showing = true;
            IronSource.showRewardedVideo();
        }
    }

    @Override
    public void terminate() {
    }
}
