package com.selnedor.game.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.q;

/**
 * Listener for one controller. giveReward is set on completion and used up on close, so one
 * watched video gives one reward.
 */
class FacebookRewardedVideoAdController$1 implements q {
  private boolean giveReward;
  final FacebookRewardedVideoAdController controller;

  FacebookRewardedVideoAdController$1(FacebookRewardedVideoAdController controller) {
    this.controller = controller;
    this.giveReward = false;
  }

  public void onRewardedVideoCompleted() {
    String tag = this.controller.TAG;
    // Only recorded here; the reward is delivered when the video closes.
    this.giveReward = true;
  }

  public void onLoggingImpression(Ad ad_) {
    String tag = this.controller.TAG;
    this.controller.m_rewarded_video_ad_showing = true;
  }

  public void onRewardedVideoClosed() {
    String tag = this.controller.TAG;
    if (this.giveReward) {
      try {
        this.controller.m_facebook_sdk_support.accessGameActivity()
          .runOnGlThreadDelayed(new Runnable() {
            public void run() {
              controller.nativeDidCompleteRewardedVideo();
            }
          }, 1000L);
      } catch (Throwable throwable) {
        String tag2 = this.controller.TAG;
        throwable.getLocalizedMessage();
      }

      // Cleared even if posting failed, so a later close without a new completion gives no reward.
      this.giveReward = false;
    }

    this.controller.m_rewarded_video_ad_showing = false;
  }

  public void onError(Ad ad_, AdError error_) {
    String tag = this.controller.TAG;
    String msg = "Rewarded video ad failed to load: ";
    msg += error_.b();

    try {
      this.controller.m_facebook_sdk_support.accessGameActivity()
        .runOnGlThreadUICritical(new Runnable() {
          public void run() {
            // Native code learns of the failure. The showing flag is then cleared so it cannot
            // stay true after an error.
            controller.nativeFailedRewardedVideo();
          }
        });
    } catch (Throwable throwable) {
      String tag2 = this.controller.TAG;
      throwable.getLocalizedMessage();
    }

    this.controller.m_rewarded_video_ad_showing = false;
  }

  public void onAdLoaded(Ad ad_) {
    String tag = this.controller.TAG;

    try {
      this.controller.m_facebook_sdk_support.accessGameActivity()
        .runOnGlThreadUICritical(new Runnable() {
          public void run() {
            // Only tells native code a video is cached. isAdReady still asks the SDK object.
            controller.nativeDidCacheRewardedVideo();
          }
        });
    } catch (Throwable throwable) {
      String tag2 = this.controller.TAG;
      throwable.getLocalizedMessage();
    }
  }

  public void onAdClicked(Ad ad_) {
    String tag = this.controller.TAG;
  }
}
