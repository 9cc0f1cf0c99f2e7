package com.selnedor.game.ads;

/**
 * One ad placement of one provider, as the *SDKSupport classes keep them in their ZONE_IDs maps.
 */
public interface IAdController {
	void requestAd();
	boolean isAdReady();
	void show();
	void terminate();
}
