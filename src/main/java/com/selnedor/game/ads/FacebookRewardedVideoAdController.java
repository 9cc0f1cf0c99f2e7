package com.selnedor.game.ads;

import com.facebook.ads.o;

/**
 * Wraps one rewarded video placement. The showing flag is set by show and on impression, and
 * cleared by the listener on close or error.
 */
public class FacebookRewardedVideoAdController extends FacebookAdController implements IRewardedAdSupport {

    /* ****************************************************************************** */
    FacebookRewardedVideoAdController(final FacebookAdSDKSupport FACEBOOK_AD_SUPPORT_,
                                      final String PLACEMENT_ID_) {
        super(FACEBOOK_AD_SUPPORT_, PLACEMENT_ID_);
        m_rewarded_video_ad = new o(FACEBOOK_AD_SUPPORT_.accessGameActivity(), PLACEMENT_ID_);
        m_rewarded_video_ad.a(new FacebookRewardedVideoAdController$1(this));
    }
    /* ****************************************************************************** */

    /* ****************************************************************************** */
    @Override
    public void terminate() {}

    @Override
    public void requestAd() {
        if (m_rewarded_video_ad != null) {
            m_rewarded_video_ad.b();
        }
    }

    @Override
    public boolean isAdReady() {
        // Readiness is asked from the SDK object itself, not from a flag as in the interstitial
        // controller.
        return (m_rewarded_video_ad != null) && m_rewarded_video_ad.d();
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // Set before the call, so isRewardedAdShowing is already true while the video opens.
            m_rewarded_video_ad_showing = true;
            m_rewarded_video_ad.c();
        }
    }

    @Override
    public boolean isRewardedAdShowing() {
        return m_rewarded_video_ad_showing;
    }
    /* ****************************************************************************** */

    /* ****************************************************************************** */
    private o m_rewarded_video_ad;
    boolean m_rewarded_video_ad_showing = false;
    final String TAG = FacebookRewardedVideoAdController.class.getSimpleName();
    /* ****************************************************************************** */

    /* ****************************************************************************** */
    final native void nativeDidCacheRewardedVideo();
    final native void nativeDidCompleteRewardedVideo();
    final native void nativeFailedRewardedVideo();
    /* ****************************************************************************** */
}
