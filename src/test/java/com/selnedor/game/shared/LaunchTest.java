/*
 * Shared start-up helpers used by the other test classes, plus tests of the launch path itself.
 * device() prepares the Robolectric environment before each test (paused choreographer, media
 * durations, a Play services package), and EngineLog's before() calls it. idle() moves the main
 * looper forward in small steps while real time passes for the game's own threads. launch() goes
 * from the splash activity to a running game by driving the GL callbacks by hand. The tests check
 * the lifecycle calls in the engine log, one-time data extraction, thread shutdown, music playback
 * and the splash activity's fallbacks.
 */
package com.selnedor.game.shared;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selnedor.bubbleexplode.R;
import com.selnedor.bubbles.Application;
import com.selnedor.bubbles.BubblesGameActivity;
import com.selnedor.splashscreen.SplashScreenActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Gives each test its own engine log file.
     */
    @Rule
    public final EngineLog log = new EngineLog();

    /** What the host device gives, as the start sets it up: vsync on the clock, media, Play services. */
    public static void device() {
        // Frames are then delivered only as the looper clock moves, which idle() does.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // Robolectric hands each vsync to the first display receiver made: the main thread's comes
        // before the game's ChoreographerThread, whose frames from an earlier test are stopped.
        android.view.Choreographer.getInstance();
        // Finds such threads by scanning every live thread in the process.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof com.selnedor.game.ChoreographerThread) ((com.selnedor.game.ChoreographerThread) t).pauseRendering();
        // Any media source reports a duration of 1000 and a preparation delay of 0, so players can
        // prepare.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        gms.packageName = "com.google.android.gms";
        // The maximum version code satisfies any minimum the Play services check asks for;
        // SignInTest installs version 1 over it to fail the check.
        gms.setLongVersionCode(Integer.MAX_VALUE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }

    /**
     * Each call runs twenty rounds of a 10 ms real sleep plus 16 ms of looper time, so about 200
     * ms real and 320 ms looper time in all. The sleeps let the GL and audio threads post back.
     */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            // Advances the main looper, running whatever is due in that 16 ms.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    /** Splash → game activity, first surface and frames, heavy init; returns the running game. */
    static ActivityController<BubblesGameActivity> launch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash must start the game activity; its intent is reused, so the game gets the same
        // extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BubblesGameActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<BubblesGameActivity> c = Robolectric.buildActivity(BubblesGameActivity.class, next).setup();
        // No real GL surface exists here, so creation, a 1280x720 size and one frame are called
        // directly; nativeOnSizeChanged(1280, 720) in the log comes from this.
        c.get().onSurfaceCreated(null, null);
        c.get().onSurfaceChanged(null, 1280, 720);
        c.get().onDrawFrame(null);
        // Waits up to 100 idle() calls, roughly 20 s of real time, for the splash screen to
        // disappear.
        for (int i = 0; i < 100 && c.get().isSplashScreenVisible(); i++) idle();
        return c;
    }

    @Test
    public void launchReachesEngineAndLifecycleFollows() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash sets its own enter animation.
        assertEquals(R.anim.splash_enter_animation, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());

        ActivityController<BubblesGameActivity> c = launch();
        BubblesGameActivity game = c.get();
        assertFalse(game.isSplashScreenVisible());
        // 14 leaderboard ids are registered, while the achievement map stays empty.
        assertEquals(14, game.m_leaderboard_ids.size());
        assertEquals(game.getString(R.string.leaderboard_dominoes),
                game.getLeaderboard("com.selnedor.bubbleexplode.dominoes_bubbles_game_mode.0.leaderboard"));
        assertTrue(game.m_achievement_ids.isEmpty());

        game.onBackPressed();
        game.onLowMemory();
        // Back and low memory come first, then the full pause, stop and destroy sequence.
        c.pause().stop().destroy();
        // Waits for the last lifecycle call before reading the whole log once.
        log.got("nativeOnGameActivityDestroy()");
        List<String> lines = log.lines();
        for (String call : new String[] { "nativeInit(", "nativeOnSizeChanged(1280, 720)", "nativeRender(frame ",
                "nativeResume()", "nativeMenuBack(not handled)", "nativeOnLowMemory()", "nativePause(",
                "nativeStop()", "nativeOnGameActivityDestroy()" })
            assertTrue(call, lines.stream().anyMatch(l -> l.startsWith(call)));
        assertTrue(game.isFinishing());  // the engine did not use the back press
    }

    @Test
    public void gameDataIsExtractedOncePerVersion() throws Exception {
        BubblesGameActivity game = launch().get();
        File data = new File(game.getGameDataPath());
        assertTrue(new File(data, "game_data/bubbles/settings.txt").isFile());
        // The .ready marker is written after extraction, and its first line must equal this fixed
        // string.
        assertEquals("30775", Files.readAllLines(new File(data, ".ready").toPath()).get(0));
        assertEquals(1, log.count("nativeOnFileExtracted()"));

        // A second launch of the same version extracts nothing.
        launch();
        // With the marker in place, a second launch extracts nothing.
        assertEquals(1, log.count("nativeOnFileExtracted()"));

        // An archive that fails midway leaves no marker, so the next launch extracts it again.
        new File(data, ".ready").delete();
        new File(data, "game_data/bubbles/settings.txt").delete();
        new File(data, "game_data/bubbles").delete();
        // Removing the marker and the folder, then putting a plain file where the folder was,
        // makes the next extraction fail partway.
        assertTrue(new File(data, "game_data/bubbles").createNewFile());  // a file where its folder goes
        launch();
        // After the failed run, no marker is written.
        assertFalse(new File(data, ".ready").exists());
    }

    /** A private field that the class owner declares, read from o. */
    public static Object field(Class<?> owner, Object o, String name) throws Exception {
        // getDeclaredField looks only at owner itself, not its superclasses, so owner must be the
        // class that declares the field.
        java.lang.reflect.Field f = owner.getDeclaredField(name);
        // Lifts the private access check so the value can be read.
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void audioAndVsyncThreadsStopWhenTheMainThreadAsks() throws Exception {
        BubblesGameActivity game = launch().get();
        com.selnedor.game.ChoreographerThread vsync = (com.selnedor.game.ChoreographerThread) field(GameActivityBaseCore.class, game, "m_choreographer");
        vsync.shutdown();
        // Waits at most 2 s for the vsync thread to end.
        vsync.join(2000);
        assertFalse(vsync.isAlive());

        // A sound load in hand when the game resets the audio thread finishes on a live pool.
        com.selnedor.game.AudioPoolThread audio = (com.selnedor.game.AudioPoolThread) field(GameActivityBaseCore.class, game, "m_audio");
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Exceptions on the audio thread are collected instead of printed, and the list must stay
        // empty.
        audio.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        java.util.concurrent.CountDownLatch loading = new java.util.concurrent.CountDownLatch(1), go = new java.util.concurrent.CountDownLatch(1);
        // The wrapped context signals once soundLoad reaches the asset read on the audio thread,
        // then blocks until go. reset is called in that window.
        audio.soundLoad(new android.content.ContextWrapper(game) {
            @Override
            public android.content.res.AssetManager getAssets() {
                loading.countDown();
                try { go.await(); } catch (InterruptedException e) { }
                return super.getAssets();
            }
        }, "game_data/bubbles/sounds");
        assertTrue(loading.await(5, java.util.concurrent.TimeUnit.SECONDS));
        // The reset happens while the load is still blocked inside getAssets.
        audio.reset();
        go.countDown();
        // After the blocked load resumes, the thread must end within 5 s.
        audio.join(5000);
        assertFalse(audio.isAlive());
        assertEquals(List.of(), crashes);
    }

    @Test
    public void soundsAndMusicPlayThroughTheAudioPool() throws Exception {
        BubblesGameActivity game = launch().get();
        // The music folder loads on the audio thread; a play asked before that is dropped.
        for (int i = 0; i < 50 && !game.isMusicPlaying(); i++) {
            game.musicPlay("game_data/bubbles/music/theme.wav", 1f, true);
            Thread.sleep(100);
        }
        assertTrue(game.isMusicPlaying());
    }

    @Test
    public void splashStartsTheGameFromItsCacheAndFinishesWithoutMetaData() throws Exception {
        // The first splash fills the static class cache.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // After the record of started activities is cleared, a second splash still starts the
        // game.
        assertEquals(BubblesGameActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        java.lang.reflect.Field cache = SplashScreenActivity.class.getDeclaredField("s_class_to_start");
        cache.setAccessible(true);
        // Clearing the static cache makes the next splash look the class up again.
        cache.set(null, null);
        android.content.pm.ActivityInfo bare = new android.content.pm.ActivityInfo();
        bare.packageName = RuntimeEnvironment.getApplication().getPackageName();
        bare.name = SplashScreenActivity.class.getName();
        // Replaces the splash's manifest entry with one that has no meta-data, so the lookup finds
        // no class.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(bare);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // With no class found, the splash starts nothing and finishes.
        assertTrue(splash.isFinishing());
    }
}
