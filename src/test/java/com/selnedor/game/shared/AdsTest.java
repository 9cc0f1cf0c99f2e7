/*
 * Robolectric tests of the game's ad integrations, each on a game reached through
 * LaunchTest.launch(). Most tests call initAds(false), take a support object out of the
 * GameActivity field that holds it, poll until an ad is cached, show it, and wait for the engine
 * log to record the expected callback. Native ad tests also pass the ad's view through the game's
 * bridge methods to check its placement, click and removal. The error test builds supports
 * directly with arguments that make their loads fail. Every polling loop gives up after 20 idle
 * rounds, and the assertion after it then reports the missing load.
 */
package com.selnedor.game.shared;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import com.selnedor.bubbles.BubblesGameActivity;
import com.selnedor.game.ads.AdMobSDKSupport;
import com.selnedor.game.ads.FacebookAdSDKSupport;
import com.selnedor.game.ads.MyTargetSDKSupport;
import com.selnedor.game.ads.NativeAdInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Counts and waits on the engine log written during this test.
     */
    @Rule
    public final EngineLog log = new EngineLog();

    @Test
    public void rewardedVideoPaysOutOnlyOnCompletionAndInterstitialShowsOnceCached() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        // The ChartBoost path is set up by launch itself, with no initAds call.
        assertEquals(1, log.got("nativeSetChartboost("));
        // Polls up to 20 idle rounds for the rewarded video to be cached.
        for (int i = 0; i < 20 && !game.isChartBoostRewardedVideoAdAvailable(); i++) LaunchTest.idle();
        assertTrue(game.isChartBoostRewardedVideoAdAvailable());
        game.showChartBoostRewardedVideoAd();
        // One completed view pays out exactly once, and no failure is reported.
        assertEquals(1, log.got("nativeChartboostDidCompleteRewardedVideo(1)"));
        assertEquals(0, log.count("nativeChartboostFailedRewardedVideo()"));

        // A call without a cached ad only asks for one; a later call shows it.
        game.showChartBoostInterstitialAd();
        // The first call only asked for an interstitial, so this waits for it to be cached.
        for (int i = 0; i < 20 && !game.isChartBoostInterstitialAdAvailable(); i++) LaunchTest.idle();
        assertTrue(game.isChartBoostInterstitialAdAvailable());
        // This time the cached ad is shown; the test requires only that the call completes.
        game.showChartBoostInterstitialAd();
    }

    @Test
    public void facebookRewardedVideoPaysOutAfterItCloses() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        // initAds(false) creates the per-network supports that are read below through field().
        game.initAds(false);
        FacebookAdSDKSupport facebook = (FacebookAdSDKSupport) field(game, "m_FacebookAd");
        facebook.requestRewardedVideoAd();
        // got() waits until the cache callback appears at least once.
        assertTrue(log.got("nativeDidCacheRewardedVideo()") > 0);
        assertTrue(facebook.isRewardedVideoAdAvailable());
        facebook.showRewardedVideoAd();
        // Two seconds of looper time let the shown ad run and close, which is when the reward is
        // reported.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, log.got("nativeDidCompleteRewardedVideo()"));
        assertEquals(0, log.count("nativeFailedRewardedVideo()"));
        facebook.terminate();  // no zones left: nothing shows, nothing is showing
        assertFalse(facebook.isRewardedAdShowing());
        // A show after terminate must return without throwing.
        facebook.showRewardedVideoAd();
    }

    @Test
    public void myTargetRewardedVideoPaysOutAfterItCloses() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        game.initAds(false);
        MyTargetSDKSupport mytarget = (MyTargetSDKSupport) field(game, "m_MyTargetSDK");
        mytarget.requestRewardedVideoAd();
        // This support loads asynchronously, unlike the one above, which is checked right after
        // its request.
        for (int i = 0; i < 20 && !mytarget.isRewardedVideoAdAvailable(); i++) LaunchTest.idle();
        assertTrue(mytarget.isRewardedVideoAdAvailable());
        mytarget.showRewardedVideoAd();
        // The payout is logged only once the ad has closed within these two seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, log.got("nativeDidCompleteRewardedVideo()"));
        assertEquals(0, log.count("nativeFailedRewardedVideo()"));
        mytarget.terminate();
        assertFalse(mytarget.isRewardedAdShowing());
        // Like the other supports, a show after terminate must return quietly.
        mytarget.showRewardedVideoAd();
    }

    @Test
    public void admobBannerIsAddedAndRemovedWhenHidden() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        game.setBannerVisible(true);
        LaunchTest.idle();
        com.google.android.gms.ads.AdView banner = ((GameActivityBase) game).m_adView;
        // Showing the banner makes it visible and attaches it to a parent view.
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.getParent());
        game.setBannerVisible(false);
        LaunchTest.idle();
        assertEquals(android.view.View.GONE, banner.getVisibility());
        // Hiding sets the banner GONE and clears m_adView, so only the local reference can still
        // reach the old view.
        assertNull(((GameActivityBase) game).m_adView);
    }

    /**
     * The ad supports are private fields that GameActivity declares, so that class is passed as
     * the owner.
     */
    private static Object field(BubblesGameActivity game, String name) throws Exception {
        return LaunchTest.field(com.selnedor.game.GameActivity.class, game, name);
    }

    @Test
    public void admobNativeAdIsPlacedShownClickedAndRemoved() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        game.initAds(false);
        AdMobSDKSupport admob = (AdMobSDKSupport) field(game, "m_AdMob");
        // Polls for the menu native zone to load.
        for (int i = 0; i < 20 && !admob.isNativeAdAvailable("ADMOB_NATIVE_BANNER_AD_MENU"); i++) LaunchTest.idle();
        NativeAdInfo info = admob.getNativeAdInfo("ADMOB_NATIVE_BANNER_AD_MENU");
        assertEquals("Placeholder ad", info.title);
        // The loaded info carries one image and an icon as well as the title.
        assertEquals(1, info.images.size());
        assertNotNull(info.icon);
        // Each read starts the next load, which replaces the info: the engine keeps the bridge.
        com.selnedor.game.ads.NativeAdViewBridgeInterface bridge = info.ad_view_bridge;
        // The engine keeps and uses the view from this bridge.
        View view = bridge.getView();
        // The frame is in engine coordinates. Placement divides by screenResolutionChangeAspect,
        // so an aspect x of 2 turns the left of 10 into a margin of 5.
        game.updateViewFrameRect(bridge, 10, 20, 300, 100);
        game.setViewVisibility(bridge, View.VISIBLE);
        LaunchTest.idle();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        android.graphics.PointF aspect = game.screenResolutionChangeAspect();
        assertEquals((int) (10 / aspect.x), lp.leftMargin);
        assertEquals((int) (100 / aspect.y), lp.height);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        // The click is checked through Robolectric's captured log for the Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.startsWith("Native Ad: Clicked content=Install")));
        game.destroyView(bridge);
        LaunchTest.idle();
        // destroyView detaches the view from its parent.
        assertNull(view.getParent());
        // The custom native zone gives no info here.
        assertNull(admob.getNativeAdInfo("ADMOB_NATIVE_CUSTOM_AD"));
    }

    @Test
    public void myTargetNativeAdLoadsAndItsClickReachesTheEngine() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        game.initAds(false);
        MyTargetSDKSupport mytarget = (MyTargetSDKSupport) field(game, "m_MyTargetSDK");
        // Initialising the myTarget support reports one loaded ad to the engine.
        assertEquals(1, log.got("jniOnAdLoaded(1)"));
        assertTrue(mytarget.isNativeAdAvailable("MYTARGET_NATIVE_BANNER_AD_MENU"));
        NativeAdInfo info = mytarget.getNativeAdInfo("MYTARGET_NATIVE_BANNER_AD_MENU");
        assertEquals("Placeholder ad 1", info.title);
        assertEquals("Games, Arcade", info.subtitle);
        View first = info.ad_view_bridge.getView();
        mytarget.getNativeAdInfo("MYTARGET_NATIVE_BANNER_AD_MENU");  // asked again: one container stays
        LaunchTest.idle();
        // The second read put in a new container, so the first view is no longer attached.
        assertNull(first.getParent());
        info.ad_view_bridge.getView().performClick();
        // Clicking the current container's view reaches the engine as one click callback.
        assertEquals(1, log.got("jniOnAdClicked(1)"));
        // The rewarded zone is no native zone, and an unset zone gives nothing.
        assertFalse(mytarget.isNativeAdAvailable("MYTARGET_REWARDED_VIDEO_AD"));
        // The custom native zone is not set, so it gives null.
        assertNull(mytarget.getNativeAdInfo("MYTARGET_NATIVE_CUSTOM_AD"));
    }

    @Test
    public void failedNativeLoadsTakeTheErrorPath() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        java.util.Hashtable unfilled = new java.util.Hashtable();
        unfilled.put("ADMOB_NATIVE_CUSTOM_AD", "unfilled");
        // Maps the custom zone to the unit name unfilled, so that zone's native load fails.
        AdMobSDKSupport admob = new AdMobSDKSupport(game, null, null, null, null, unfilled);
        // The failed load still ends the loading phase, with argument 10 in the log.
        assertEquals(1, log.got("nativeSetNativeAdLoadingFinished(10)"));
        assertFalse(admob.isNativeAdAvailable("ADMOB_NATIVE_CUSTOM_AD"));
        // The -1 passed here comes back in the engine's error callback, and no gameplay native ad
        // becomes available.
        MyTargetSDKSupport mytarget = new MyTargetSDKSupport(game, 0, -1, 0, 0, 0);
        assertEquals(1, log.got("jniOnAdError(-1)"));
        assertFalse(mytarget.isNativeAdAvailable("MYTARGET_NATIVE_BANNER_AD_GAMEPLAY"));
    }

    @Test
    public void facebookInterstitialShowsClosesAndIsRequestedAgain() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        game.initAds(false);
        FacebookAdSDKSupport facebook = (FacebookAdSDKSupport) field(game, "m_FacebookAd");
        for (int i = 0; i < 20 && !facebook.isInterstitialAdAvailable(); i++) LaunchTest.idle();
        assertTrue(facebook.isInterstitialAdAvailable());
        facebook.showInterstitialAd();
        // Running one looper task after the show is enough for the ad to count as used.
        shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        assertFalse(facebook.isInterstitialAdAvailable());
        LaunchTest.idle();
        // Further idling requests and caches the next interstitial.
        assertTrue(facebook.isInterstitialAdAvailable());
    }
}
