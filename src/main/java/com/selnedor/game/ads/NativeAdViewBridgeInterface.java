package com.selnedor.game.ads;

import android.view.View;

/**
 * The view of a native ad, as GameActivity positions, shows and destroys it for native code.
 */
public interface NativeAdViewBridgeInterface {
	void setPosition(int x, int y, int width, int height);
	void setVisibility(int visibility);
	void destroy();
	View getView();
	void beforeDestroy();
}
