/*
 * Wraps one MAX rewarded ad unit: the constructor fetches the instance for the id, attaches
 * revenue and lifecycle listeners, and starts a first load. Load success, display failure and
 * earned rewards reach native code through runnables posted to the game activity's GL thread. Two
 * flags track whether an ad is on screen and whether the current display earned a reward, and the
 * reward is delivered only when the ad is hidden. Failed loads retry with exponential backoff.
 */
package com.selnedor.game.ads;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

public class AppLovinRewardedVideoAdController extends AppLovinAdController implements IRewardedAdSupport {
    private final String TAG = AppLovinRewardedVideoAdController.class.getSimpleName();

    private MaxRewardedAd rewardedAd;
    private boolean m_rewarded_video_ad_showing;
    private boolean m_rewarded_video_ad_available;
    /**
     * Set by onUserRewarded, cleared at each onAdDisplayed and read in onAdHidden.
     */
    private boolean m_give_reward;

    /**
     * Counts consecutive load failures for the backoff and is reset by a successful load.
     */
    private int retryAttempt;

    private native void nativeFailedRewardedVideo();
    private native void nativeDidCacheRewardedVideo();
    private native void nativeDidCompleteRewardedVideo();

    AppLovinRewardedVideoAdController(final AppLovinSDKSupport applovin_sdk_support,
                                      String id) {
        super(applovin_sdk_support, id);

        m_rewarded_video_ad_showing = false;
        m_rewarded_video_ad_available = false;
        m_give_reward = false;

        rewardedAd = MaxRewardedAd.getInstance(id, applovin_sdk_support.accessGameActivity());
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                // Revenue events are forwarded to the support object's analytics logger.
                if(applovin_sdk_support != null) {
                    applovin_sdk_support.logAnalyticsAdRevenueEvent(ad);
                }
            }
        });
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                retryAttempt = 0;
                try {
                    // Any Throwable while posting is caught and its message discarded, so the
                    // native cache notification is then skipped.
                    m_applovin_sdk_support.accessGameActivity().runOnGlThreadUICritical(new Runnable() {
                        @Override
                        public void run() {
                            nativeDidCacheRewardedVideo();
                        }
                    });
                } catch (Throwable e) {
                    e.getLocalizedMessage();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                retryAttempt++;
                // Delay is 2 to the power of min(6, attempts) seconds: attempt 1 waits 2 s,
                // attempt 3 waits 8 s, and attempt 6 onward is capped at 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // new Handler() binds to the Looper of the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAd();
                    }
                }, delayMillis);
                m_rewarded_video_ad_showing = false;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Clears any reward from an earlier display so it cannot be paid out again.
                m_give_reward = false;
                m_rewarded_video_ad_showing = true;
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                error.getMediatedNetworkErrorMessage();
                try {
                    m_applovin_sdk_support.accessGameActivity().runOnGlThreadUICritical(new Runnable() {
                        @Override
                        public void run() {
                            nativeFailedRewardedVideo();
                        }
                    });
                } catch (Throwable e) {
                    e.getLocalizedMessage();
                }
                // A failed display clears the showing flag and starts a new load at once.
                m_rewarded_video_ad_showing = false;
                requestAd();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                m_rewarded_video_ad_showing = false;
                // A rewarded close posts the native completion 1000 ms later on the GL thread, and
                // that runnable also requests a load. The flag is not cleared here but at the next
                // display.
                if (m_give_reward == true) {
                    try {
                        m_applovin_sdk_support.accessGameActivity().runOnGlThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nativeDidCompleteRewardedVideo();
                                requestAd();
                            }
                        }, 1000);
                    } catch (Throwable e) {
                        e.getLocalizedMessage();
                    }
                }
                // Runs whether or not a reward was earned, so a rewarded close leads to two load
                // requests.
                requestAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // The amount is read and discarded; only the flag matters.
                reward.getAmount();
                m_give_reward = true;
            }
        });

        // Loading starts as soon as the controller exists, and AppLovinSDKSupport requests another
        // load once the SDK has initialized.
        rewardedAd.loadAd();
    }

    @Override
    public boolean isAdReady() {
        return rewardedAd.isReady();
    }

    @Override
    public boolean isRewardedAdShowing() {

        return m_rewarded_video_ad_showing;
    }

    @Override
    public void requestAd() {
        rewardedAd.loadAd();
    }

    @Override
    public void show() {
         // The flag is set before showAd so isRewardedAdShowing reports true at once. When no ad
         // is ready, nothing happens and no native failure is sent.
         if(isAdReady()) {
            m_rewarded_video_ad_showing = true;
            rewardedAd.showAd();
        }
    }

    @Override
    public void terminate() {
        // Destroys the MAX instance; the controller should not be used afterwards.
        rewardedAd.destroy();
    }
}
