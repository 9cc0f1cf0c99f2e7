/*
 * Hides the given web view if it is showing, clears its back history, sets the banner from the
 * activity's current ad state and returns to immersive full screen.
 */
package com.selnedor.game.shared;

import android.view.View;
import android.webkit.WebView;

class HideWebViewRunnable implements Runnable {
    final GameActivityBaseCore activity;
    final WebView webView;
    HideWebViewRunnable(GameActivityBaseCore activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
    @Override
    public void run() {
        if (webView != null) {
            // Nothing changes for a null or already hidden view.
            if (webView.isShown()) {
                webView.setVisibility(View.GONE);
                webView.clearHistory();
				// The banner shows only when banner ads are enabled and the game wants one now;
				// otherwise it is hidden.
				if (activity.nativeJavaBannerAdsEnabled() && activity.nativeShouldShowBannerCurrently()) {
                    activity.setBannerVisible(true);
                } else {
                    activity.setBannerVisible(false);
                }
                activity.ensureFullScreenWithImmersiveNavBar(false);
            }
        }
    }
}
