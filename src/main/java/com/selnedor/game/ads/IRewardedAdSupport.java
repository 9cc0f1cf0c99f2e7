package com.selnedor.game.ads;

/**
 * A rewarded ad provider. GameActivity asks every registered provider whether its rewarded ad is
 * on screen.
 */
public interface IRewardedAdSupport {
	boolean isRewardedAdShowing();
}
