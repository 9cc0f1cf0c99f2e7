// Stand-in for the Play Games leaderboards client: keeps each leaderboard's best submitted score;
// the leaderboard screens' intents carry them.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class LeaderboardsClient {
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ALL = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String EXTRA_ID = "leaderboard_id", EXTRA_SCORE = "score", EXTRA_SCORES = "scores";
    private final Map<String, Long> best = new HashMap<>();

    LeaderboardsClient() {}

    /**
     * Higher always counts as better here; real leaderboards can be set so that lower scores rank
     * first.
     */
    public synchronized void submitScore(String id, long score) { best.merge(id, score, Math::max); }

    public synchronized Task<Intent> getLeaderboardIntent(String id) {
        Intent intent = new Intent(ACTION_SHOW).putExtra(EXTRA_ID, id);
        if (best.containsKey(id)) intent.putExtra(EXTRA_SCORE, (long) best.get(id));
        return new Task<>(intent, null);
    }

    public synchronized Task<Intent> getAllLeaderboardsIntent() {
        Bundle scores = new Bundle();
        for (Map.Entry<String, Long> e : best.entrySet()) scores.putLong(e.getKey(), e.getValue());
        return new Task<>(new Intent(ACTION_SHOW_ALL).putExtra(EXTRA_SCORES, scores), null);
    }
}
