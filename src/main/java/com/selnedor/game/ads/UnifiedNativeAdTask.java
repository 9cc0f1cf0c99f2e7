/*
 * Turns a loaded UnifiedNativeAd into a NativeAdInfo off the UI thread and delivers it to the
 * listener. Text, icon, images and video aspect are copied in the background. The ad view and its
 * bridges must be built on the UI thread, so that work is posted there while the background thread
 * waits up to 500 ms. onPostExecute hands the info, or null after an exception, to the listener.
 */
package com.selnedor.game.ads;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class UnifiedNativeAdTask extends AsyncTask<Void, Void, NativeAdInfo> {
    final AdMobSDKSupport support;
    private AdMobSDKSupport.NativeAdListener listener;
    UnifiedNativeAd unifiedAd;
    /**
     * Empty for allowed ads; from NativeAdController a non-empty reason reaches here only in debug
     * builds.
     */
    private String filterReason;

    public UnifiedNativeAdTask(AdMobSDKSupport support, UnifiedNativeAd unifiedAd, String filterReason,
                               AdMobSDKSupport.NativeAdListener listener) {
        this.support = support;
        this.listener = listener;
        this.unifiedAd = unifiedAd;
        this.filterReason = filterReason;
    }

    @Override
    protected NativeAdInfo doInBackground(Void... voidArgs) {
        try {
            final NativeAdInfo info = new NativeAdInfo();

            info.provider = NativeAdInfo.PROVIDER_GOOGLE;
            info.filtered_out_reason = filterReason;
            info.icon = AdMobSDKSupport.convertNativeAdImage(unifiedAd.getIcon(), false);
            info.images = AdMobSDKSupport.convertNativeAdImageList(unifiedAd.getImages(), true);
            info.ad_view_bridge = null; // NOTE: This will be filled in on the UI thread below
            info.media_view_bridge = null; // NOTE: This will be filled in on the UI thread below
            // Falls back to 0 when the ad has no video controller.
            info.video_aspect_x_to_y = (unifiedAd.getVideoController() != null)
                    ? unifiedAd.getVideoController().getAspectRatio()
                    : 0.0f;
            if (unifiedAd.getBody() != null) {info.body = unifiedAd.getBody().toString();}
            if (unifiedAd.getHeadline() != null) {info.title = unifiedAd.getHeadline().toString();}
            if (unifiedAd.getCallToAction() != null) {info.call_to_action = unifiedAd.getCallToAction().toString();}

            // Builds the ad view invisible, registers its bridge and wraps its media view. If
            // building throws, both bridges stay null.
            Runnable uiRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        UnifiedNativeAdView gmsAdView = AdMobSDKSupport.buildNativeAdView(support.gameActivity, unifiedAd,
                                View.INVISIBLE);

                        if (gmsAdView != null) {
                            AdMobSDKSupport.AdMobNativeAdViewBridge bridge = new AdMobSDKSupport.AdMobNativeAdViewBridge(support,
                                    support.gameActivity, gmsAdView);
                            bridge.registerView();
                            info.ad_view_bridge = bridge;
                            info.media_view_bridge = new AdMobSDKSupport.AdMobMediaViewBridge(support, support.gameActivity, gmsAdView.getMediaView());
                        }
                    } catch (Throwable t) {
                        t.getLocalizedMessage();
                    }

                    // Inside run, this is the Runnable itself, so the notify wakes the background
                    // thread waiting on uiRunnable.
                    synchronized(this) {
                        this.notify();
                    }
                }
            };

            // Wait briefly for the ad view to be built on the UI thread.
            synchronized(uiRunnable) {
                support.gameActivity.runOnUiThread(uiRunnable);

                try {
                    uiRunnable.wait(500L);
                } catch (InterruptedException ie) {
                }

                return info;
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        return null;
    }

    @Override
    protected void onPostExecute(NativeAdInfo info) {
        // Runs on the UI thread after the background work has returned.
        if (listener != null) {
            listener.onNativeAdLoaded(info);
        }
    }
}
