package com.selnedor.game.ads;

/**
 * Base of the Facebook Audience Network controllers: one placement of one FacebookAdSDKSupport.
 */
abstract class FacebookAdController implements IAdController {
    final FacebookAdSDKSupport m_facebook_sdk_support;

    FacebookAdController(final FacebookAdSDKSupport FACEBOOK_AD_SUPPORT_, final String PLACEMENT_ID_) {
        m_facebook_sdk_support = FACEBOOK_AD_SUPPORT_;
    }
}
