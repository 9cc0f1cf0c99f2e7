package com.selnedor.game.ads;

/**
 * Base of the myTarget controllers: one slot (placement) of one MyTargetSDKSupport.
 */
public abstract class MyTargetAdController implements IAdController {
	final MyTargetSDKSupport m_mytarget_sdk_support;
	final int m_placement;

	MyTargetAdController(MyTargetSDKSupport mytarget_sdk_support, int ad_zone_id) {
		m_mytarget_sdk_support = mytarget_sdk_support;
		m_placement = ad_zone_id;
	}
}
