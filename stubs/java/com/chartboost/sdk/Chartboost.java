// Stand-in for Chartboost's SDK entry point. Caching an interstitial or rewarded video marks the
// location as cached; showing a cached one displays, completes and closes it at once. Every
// delegate call is made on the main looper.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    // The reward of a completed rewarded video; the stand-in has no dashboard to configure it.
    private static final int REWARD = 1;

    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> rewardedVideos = new HashSet<String>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() {};
    private static boolean autoCacheAds;

    private Chartboost() {}

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // No server is reached, so the app id, signature and data-collection choice need no keeping.
    public static void startWithAppId(Activity activity, String id, String signature) {}
    public static void restrictDataCollection(Context context, boolean restrict) {}

    public static void setDelegate(ChartboostDelegate d) {
        delegate = (d != null) ? d : new ChartboostDelegate() {};
    }

    public static void setAutoCacheAds(boolean autoCache) {
        autoCacheAds = autoCache;
    }

    public static void onCreate(Activity activity) {}
    public static void onStart(Activity activity) {}
    public static void onResume(Activity activity) {}
    public static void onPause(Activity activity) {}
    public static void onStop(Activity activity) {}

    public static void onDestroy(Activity activity) {
        interstitials.clear();
        rewardedVideos.clear();
    }

    // No impression stays on screen, so there is none for the back key to close.
    public static boolean onBackPressed() {
        return false;
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void cacheInterstitial(final String location) {
        post(new Runnable() {
            public void run() {
                if (!delegate.shouldRequestInterstitial(location)) return;
                interstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        post(new Runnable() {
            public void run() {
                rewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static void showInterstitial(final String location) {
        post(new Runnable() {
            public void run() {
                if (!interstitials.remove(location)) {
                    delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
                } else if (delegate.shouldDisplayInterstitial(location)) {
                    delegate.didDisplayInterstitial(location);
                    delegate.didDismissInterstitial(location);
                    delegate.didCloseInterstitial(location);
                }
                if (autoCacheAds) cacheInterstitial(location);
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        post(new Runnable() {
            public void run() {
                if (!rewardedVideos.remove(location)) {
                    delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
                } else if (delegate.shouldDisplayRewardedVideo(location)) {
                    delegate.willDisplayVideo(location);
                    delegate.didDisplayRewardedVideo(location);
                    delegate.didCompleteRewardedVideo(location, REWARD);
                    delegate.didDismissRewardedVideo(location);
                    delegate.didCloseRewardedVideo(location);
                }
                if (autoCacheAds) cacheRewardedVideo(location);
            }
        });
    }
}
