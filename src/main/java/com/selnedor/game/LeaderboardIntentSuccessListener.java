/*
 * Launches a single leaderboard's intent for ShowLeaderboardTask when the requested game mode maps
 * to an existing leaderboard.
 */
package com.selnedor.game;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

class LeaderboardIntentSuccessListener implements OnSuccessListener<Intent> {
    final ShowLeaderboardTask task;

    LeaderboardIntentSuccessListener(ShowLeaderboardTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Intent intent) {
        // If no activity can handle the intent, the failure is swallowed and nothing is shown.
        try {
            task.activity.startActivityForResult(intent, GameActivity.RC_UNUSED);
        } catch (ActivityNotFoundException e) {
            // no activity available to show the leaderboard; ignore
        }
    }
}
