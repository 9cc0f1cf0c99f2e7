package com.selnedor.game.ads;

/**
 * Unity Ads settings of this game. No Unity game id is configured in this build (nothing creates
 * UnityAdsSDKSupport), so the id is empty.
 */
class SDKConfiguration {
	private static final String GAME_ID = "";

	String getGameId() {
		return GAME_ID;
	}
}
