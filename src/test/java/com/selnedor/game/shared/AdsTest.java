package com.selnedor.game.shared;

import static org.junit.Assert.*;

import com.selnedor.bubbles.BubblesGameActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private File log;

    @Before
    public void setUp() throws Exception {
        log = File.createTempFile("engine", ".log");
        System.setProperty("spookygame.log", log.getPath());
        LaunchTest.device();
    }

    @After
    public void tearDown() {
        System.clearProperty("spookygame.log");
    }

    private long count(String call) throws Exception {
        for (int i = 0; i < 50; i++) {
            List<String> lines = Files.readAllLines(log.toPath());
            if (lines.stream().anyMatch(l -> l.startsWith(call))) break;
            LaunchTest.idle();
        }
        return Files.readAllLines(log.toPath()).stream().filter(l -> l.startsWith(call)).count();
    }

    @Test
    public void rewardedVideoPaysOutOnlyOnCompletionAndInterstitialShowsOnceCached() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        assertEquals(1, count("nativeSetChartboost("));
        for (int i = 0; i < 20 && !game.isChartBoostRewardedVideoAdAvailable(); i++) LaunchTest.idle();
        assertTrue(game.isChartBoostRewardedVideoAdAvailable());
        game.showChartBoostRewardedVideoAd();
        assertEquals(1, count("nativeChartboostDidCompleteRewardedVideo(1)"));
        assertEquals(0, count("nativeChartboostFailedRewardedVideo()"));

        // A call without a cached ad only asks for one; a later call shows it.
        game.showChartBoostInterstitialAd();
        for (int i = 0; i < 20 && !game.isChartBoostInterstitialAdAvailable(); i++) LaunchTest.idle();
        assertTrue(game.isChartBoostInterstitialAdAvailable());
        game.showChartBoostInterstitialAd();
    }

    @Test
    public void facebookRewardedVideoPaysOutAfterItCloses() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        game.initAds(false);
        java.lang.reflect.Field f = com.selnedor.game.GameActivity.class.getDeclaredField("m_FacebookAd");
        f.setAccessible(true);
        com.selnedor.game.ads.FacebookAdSDKSupport facebook = (com.selnedor.game.ads.FacebookAdSDKSupport) f.get(game);
        facebook.requestRewardedVideoAd();
        assertTrue(count("nativeDidCacheRewardedVideo()") > 0);
        assertTrue(facebook.isRewardedVideoAdAvailable());
        facebook.showRewardedVideoAd();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, count("nativeDidCompleteRewardedVideo()"));
        assertEquals(0, count("nativeFailedRewardedVideo()"));
    }

    @Test
    public void myTargetRewardedVideoPaysOutAfterItCloses() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        game.initAds(false);
        java.lang.reflect.Field f = com.selnedor.game.GameActivity.class.getDeclaredField("m_MyTargetSDK");
        f.setAccessible(true);
        com.selnedor.game.ads.MyTargetSDKSupport mytarget = (com.selnedor.game.ads.MyTargetSDKSupport) f.get(game);
        mytarget.requestRewardedVideoAd();
        for (int i = 0; i < 20 && !mytarget.isRewardedVideoAdAvailable(); i++) LaunchTest.idle();
        assertTrue(mytarget.isRewardedVideoAdAvailable());
        mytarget.showRewardedVideoAd();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, count("nativeDidCompleteRewardedVideo()"));
        assertEquals(0, count("nativeFailedRewardedVideo()"));
    }

    @Test
    public void admobBannerIsAddedAndRemovedWhenHidden() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        game.setBannerVisible(true);
        LaunchTest.idle();
        com.google.android.gms.ads.AdView banner = ((GameActivityBase) game).m_adView;
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.getParent());
        game.setBannerVisible(false);
        LaunchTest.idle();
        assertEquals(android.view.View.GONE, banner.getVisibility());
        assertNull(((GameActivityBase) game).m_adView);
    }
}
