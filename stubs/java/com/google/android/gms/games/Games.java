// Stand-in for Google Play Games: hands out one achievements and one leaderboards client per signed-in account,
// so what a player submitted stays with that account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Map;
import java.util.WeakHashMap;

public final class Games {
    private static final Map<GoogleSignInAccount, AchievementsClient> ACHIEVEMENTS = new WeakHashMap<>();
    private static final Map<GoogleSignInAccount, LeaderboardsClient> LEADERBOARDS = new WeakHashMap<>();

    public static synchronized AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return ACHIEVEMENTS.computeIfAbsent(account, a -> new AchievementsClient());
    }

    public static synchronized LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return LEADERBOARDS.computeIfAbsent(account, a -> new LeaderboardsClient());
    }
}
