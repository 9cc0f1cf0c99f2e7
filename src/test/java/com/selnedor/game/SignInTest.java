/*
 * Robolectric tests of the game activity's Google Play Games sign-in, covering silent sign-in at
 * resume, the user-started flow, sign-out, score and achievement submission, the leaderboard and
 * achievement screens, and the Play services check. Each test builds a fresh BubblesGameActivity
 * with start(). signIn() answers the RC_SIGN_IN request with an account or a cancel, and shown()
 * returns whatever screen the game opened next. Results are checked on the activity's client
 * fields and by counting engine log lines through the EngineLog rule. engineAnswers() writes the
 * mode and result into the file named by spookygame.settings, so it runs before each submitScore
 * whose effect is checked.
 */
package com.selnedor.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.selnedor.bubbleexplode.R;
import com.selnedor.bubbles.BubblesGameActivity;
import com.selnedor.game.shared.EngineLog;
import com.selnedor.game.shared.GameActivityBaseCore;
import com.selnedor.game.shared.LaunchTest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SignInTest {
    /**
     * Engine mode key that the tests expect to map to R.string.leaderboard_classic. It is used
     * both as a submitted mode and as a leaderboard request.
     */
    static final String CLASSIC = "com.selnedor.bubbleexplode.original_game_mode.0.leaderboard";
    /**
     * Before each test the rule gives the engine log a fresh temp file and sets up the device;
     * after it, the log and settings properties are cleared.
     */
    @Rule
    public final EngineLog log = new EngineLog();


    /**
     * Each call makes a new activity in the same process. The idle afterwards lets the resume-time
     * sign-in attempt report to the log before the caller counts.
     */
    private static GameActivity start() throws InterruptedException {
        GameActivity a = Robolectric.buildActivity(BubblesGameActivity.class).setup().get();
        LaunchTest.idle();
        return a;
    }

    /** The screen the game started last with the Games request code, or null. */
    private static Intent shown(GameActivity a) throws InterruptedException {
        // Idles first, so a request posted by the previous call has reached the shadow activity.
        LaunchTest.idle();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Any screen that was started must use RC_UNUSED; no screen at all is allowed and gives
        // null.
        if (r != null) assertEquals(GameActivity.RC_UNUSED, r.requestCode);
        return r == null ? null : r.intent;
    }

    /** The player picks an account on the sign-in screen (or backs out: account null). */
    private static void signIn(GameActivity a, String account) throws InterruptedException {
        // beginUserInitiatedSignIn must start an RC_SIGN_IN request, and its intent is answered at
        // once.
        a.beginUserInitiatedSignIn();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GameActivity.RC_SIGN_IN, r.requestCode);
        // A null account gives RESULT_CANCELED with no data; otherwise RESULT_OK carries the
        // AccountManager name and type extras.
        shadowOf(a).receiveResult(r.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                account == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account)
                        .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        // Lets result handling and the engine callback finish before the caller asserts.
        LaunchTest.idle();
    }

    /** The engine's game mode and result for the next questions. */
    private static void engineAnswers(String mode, long result) throws Exception {
        File f = File.createTempFile("engine", ".properties");
        // The two answer keys come first and the base settings are appended after them.
        Files.write(f.toPath(), ("game_mode=" + mode + "\ngame_result=" + result + "\n").getBytes());
        Files.write(f.toPath(), Files.readAllBytes(Paths.get("stubs/engine/engine.properties")), StandardOpenOption.APPEND);
        // Each call makes a new file and repoints the property, so only the latest answers count.
        System.setProperty("spookygame.settings", f.getPath());
    }

    @Test
    public void silentSignInAtResumeFailsWithoutAccountAndSucceedsWithOne() throws Exception {
        GameActivity a = start();
        // With no account on the device, the silent attempt at start fails once and leaves no
        // clients.
        assertEquals(1, log.count("nativeOnSignInFailed()"));
        assertNull(a.mLeaderboardsClient);

        signIn(a, "player@example.com");
        // This start signs in silently with the account chosen above. The success count becomes 2
        // (one from signIn, one from here) while failures stay at 1.
        GameActivity later = start();  // a later start of the game in the same process
        assertNotNull(later.mAchievementsClient);
        assertNotNull(later.mLeaderboardsClient);
        assertEquals(2, log.count("nativeOnSignInSucceeded()"));
        assertEquals(1, log.count("nativeOnSignInFailed()"));
    }

    @Test
    public void userSignInCancelledFailsThenSucceeds() throws Exception {
        GameActivity a = start();
        signIn(a, null);
        // The cancel adds a second failure to the one from start.
        assertEquals(2, log.count("nativeOnSignInFailed()"));
        assertFalse(a.isSignedIn());
        assertNull(a.mAchievementsClient);
        // A cancelled sign-in leaves an alert dialog showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        signIn(a, "player@example.com");
        assertTrue(a.isSignedIn());
        assertNotNull(a.mAchievementsClient);
        assertNotNull(a.mLeaderboardsClient);
        // The flag stays true after a user sign-in; the next test shows sign-out clearing it.
        assertTrue(a.isGoogleSignInRequired());
        assertEquals(1, log.count("nativeOnSignInSucceeded()"));
    }

    @Test
    public void signOutClearsClientsOnlyWhenSignedIn() throws Exception {
        GameActivity a = start();
        a.signOut();
        // Signing out when never signed in reports nothing new, so the count stays at the failure
        // from start.
        assertEquals(1, log.count("nativeOnSignInFailed()"));

        signIn(a, "player@example.com");
        a.signOut();
        LaunchTest.idle();
        assertFalse(a.isSignedIn());
        assertNull(a.mAchievementsClient);
        assertNull(a.mLeaderboardsClient);
        assertFalse(a.isGoogleSignInRequired());
        // A sign-out after a sign-in reports one more failure, making 2, on top of clearing both
        // clients and the flag.
        assertEquals(2, log.count("nativeOnSignInFailed()"));
    }

    @Test
    public void submitScoreGoesToTheModesLeaderboardOnlyWhenSignedIn() throws Exception {
        GameActivity a = start();
        engineAnswers(CLASSIC, 1200);
        // This 1200 is dropped, so the final bundle holds only the later 500.
        a.submitScore();  // not signed in: kept nowhere
        signIn(a, "player@example.com");
        engineAnswers("com.selnedor.bubbleexplode.unknown_game_mode.0.leaderboard", 900);
        a.submitScore();  // no leaderboard for that mode
        engineAnswers(CLASSIC, 500);
        a.submitScore();

        a.showLeaderboards();
        // The leaderboards screen carries the submitted scores keyed by leaderboard id.
        Bundle scores = shown(a).getBundleExtra(LeaderboardsClient.EXTRA_SCORES);
        String classic = a.getString(R.string.leaderboard_classic);
        // Only the classic id is present: the unknown mode and the signed-out submission added
        // nothing.
        assertEquals(Collections.singleton(classic), scores.keySet());
        assertEquals(500, scores.getLong(classic));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void knownAchievementIsUnlockedAndShown() throws Exception {
        GameActivity a = start();
        signIn(a, "player@example.com");
        ((Map<String, String>) com.selnedor.game.shared.LaunchTest.field(GameActivityBaseCore.class, a, "m_achievement_ids")).put("first_pop", "achievement_first_pop");  // this game registers none
        // Only first_pop was put in the id map. The unregistered name unlocks nothing, so exactly
        // one id is shown as unlocked.
        a.submitAchievement("first_pop", 1.0);
        a.submitAchievement("not_registered", 1.0);

        a.showAchievements();
        Intent i = shown(a);
        assertEquals(AchievementsClient.ACTION_SHOW, i.getAction());
        assertArrayEquals(new String[] { "achievement_first_pop" }, i.getStringArrayExtra(AchievementsClient.EXTRA_UNLOCKED));
    }

    @Test
    public void leaderboardScreensOpenOnlyWhenSignedIn() throws Exception {
        GameActivity a = start();
        a.showLeaderboard(CLASSIC);
        a.showLeaderboards();
        a.showScore(0, 0);
        a.showAchievements();
        // None of the four calls before sign-in opened a screen, and none of them started sign-in
        // either.
        assertNull(shown(a));  // nothing, and no sign-in screen either

        signIn(a, "player@example.com");
        a.showLeaderboard(CLASSIC);
        Intent one = shown(a);
        assertEquals(LeaderboardsClient.ACTION_SHOW, one.getAction());
        // A known mode opens that one leaderboard, identified by its string resource.
        assertEquals(a.getString(R.string.leaderboard_classic), one.getStringExtra(LeaderboardsClient.EXTRA_ID));
        a.showLeaderboard("no_such_mode");  // a mode without a leaderboard shows them all
        assertEquals(LeaderboardsClient.ACTION_SHOW_ALL, shown(a).getAction());
        a.showLeaderboards();
        assertEquals(LeaderboardsClient.ACTION_SHOW_ALL, shown(a).getAction());
        a.showScore(0, 0);
        // showScore with zero arguments also opens the screen of all leaderboards.
        assertEquals(LeaderboardsClient.ACTION_SHOW_ALL, shown(a).getAction());
    }

    @Test
    public void playServicesMissingOrOldOfferTheDialog() throws Exception {
        assertTrue(start().checkGooglePlayServices());
        // With the full-version Play services package that device() installs, the check passes and
        // no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");
        start();  // checked at resume
        // Without the package, the dialog at resume tells the player Play services is needed.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("needs Google Play services"));

        PackageInfo old = new PackageInfo();
        old.packageName = "com.google.android.gms";
        old.setLongVersionCode(1);
        // A version code of 1 is too old: the check returns false and the dialog asks for an
        // update.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        GameActivity a = start();
        assertFalse(a.checkGooglePlayServices());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("update"));
    }
}
