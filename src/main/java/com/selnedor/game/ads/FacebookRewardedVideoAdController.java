/*
 * Wraps one Facebook RewardedVideoAd for a single placement and tracks whether it is on screen.
 * Readiness comes from the SDK's own isAdLoaded, while m_rewarded_video_ad_showing is set by show
 * and onLoggingImpression and cleared when the ad closes or fails. The nested
 * RewardedVideoListener records a completion and reports it to native code only when the video
 * closes, and it reports caching and load failures through the game activity's GL thread helpers.
 */
package com.selnedor.game.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.RewardedVideoAd;

public class FacebookRewardedVideoAdController extends FacebookAdController implements IRewardedAdSupport {

    /* ****************************************************************************** */
    FacebookRewardedVideoAdController(final FacebookAdSDKSupport FACEBOOK_AD_SUPPORT_,
                                      final String PLACEMENT_ID_) {
        super(FACEBOOK_AD_SUPPORT_, PLACEMENT_ID_);
        m_rewarded_video_ad = new RewardedVideoAd(FACEBOOK_AD_SUPPORT_.accessGameActivity(), PLACEMENT_ID_);
        m_rewarded_video_ad.setAdListener(new RewardedVideoListener(this));
    }
    /* ****************************************************************************** */

    /* ****************************************************************************** */
    @Override
    public void terminate() {}

    @Override
    public void requestAd() {
        if (m_rewarded_video_ad != null) {
            m_rewarded_video_ad.loadAd();
        }
    }

    @Override
    public boolean isAdReady() {
        // Unlike the interstitial controller, no local flag is kept; the SDK object is asked
        // directly.
        return (m_rewarded_video_ad != null) && m_rewarded_video_ad.isAdLoaded();
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The flag is set before the SDK call so isRewardedAdShowing reports true from this
            // moment, before any callback arrives.
            m_rewarded_video_ad_showing = true;
            m_rewarded_video_ad.show();
        }
    }

    @Override
    public boolean isRewardedAdShowing() {
        return m_rewarded_video_ad_showing;
    }
    /* ****************************************************************************** */

    /* ****************************************************************************** */
    private RewardedVideoAd m_rewarded_video_ad;
    /**
     * Package-visible so that RewardedVideoListener can set and clear it.
     */
    boolean m_rewarded_video_ad_showing = false;
    final String TAG = FacebookRewardedVideoAdController.class.getSimpleName();
    /* ****************************************************************************** */

    /* ****************************************************************************** */
    final native void nativeDidCacheRewardedVideo();
    final native void nativeDidCompleteRewardedVideo();
    final native void nativeFailedRewardedVideo();
    /* ****************************************************************************** */

    static class RewardedVideoListener implements RewardedVideoAdListener {
      /**
       * Set by completion and read on close, so a video closed before it finished gives no reward.
       */
      private boolean giveReward;
      final FacebookRewardedVideoAdController controller;

      RewardedVideoListener(FacebookRewardedVideoAdController controller) {
        this.controller = controller;
        this.giveReward = false;
      }

      public void onRewardedVideoCompleted() {
        this.giveReward = true;
      }

      public void onLoggingImpression(Ad ad_) {
        this.controller.m_rewarded_video_ad_showing = true;
      }

      /**
       * The reward is reported only here, when the video closes, and only if completion was seen
       * first.
       */
      public void onRewardedVideoClosed() {
        if (this.giveReward) {
          try {
            this.controller.m_facebook_sdk_support.accessGameActivity()
              .runOnGlThreadDelayed(new Runnable() {
                public void run() {
                  controller.nativeDidCompleteRewardedVideo();
                }
              }, 1000L);
          } catch (Throwable throwable) {
            throwable.getLocalizedMessage();
          }

          // Cleared after scheduling so the next video has to complete again before another
          // reward.
          this.giveReward = false;
        }

        // Cleared on every close, rewarded or not.
        this.controller.m_rewarded_video_ad_showing = false;
      }

      public void onError(Ad ad_, AdError error_) {
        String msg = "Rewarded video ad failed to load: ";
        msg += error_.getErrorMessage();

        try {
          this.controller.m_facebook_sdk_support.accessGameActivity()
            .runOnGlThreadUICritical(new Runnable() {
              public void run() {
                controller.nativeFailedRewardedVideo();
              }
            });
        } catch (Throwable throwable) {
          throwable.getLocalizedMessage();
        }

        this.controller.m_rewarded_video_ad_showing = false;
      }

      public void onAdLoaded(Ad ad_) {
        try {
          // Every successful load is reported to native code as a cached video through
          // runOnGlThreadUICritical.
          this.controller.m_facebook_sdk_support.accessGameActivity()
            .runOnGlThreadUICritical(new Runnable() {
              public void run() {
                controller.nativeDidCacheRewardedVideo();
              }
            });
        } catch (Throwable throwable) {
          throwable.getLocalizedMessage();
        }
      }

      public void onAdClicked(Ad ad_) {
      }
    }
}
