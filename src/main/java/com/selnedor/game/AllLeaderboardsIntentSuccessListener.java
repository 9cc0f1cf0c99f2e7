/*
 * Launches the all-leaderboards intent for ShowLeaderboardTask when the requested game mode has no
 * leaderboard of its own.
 */
package com.selnedor.game;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

class AllLeaderboardsIntentSuccessListener implements OnSuccessListener<Intent> {
    final ShowLeaderboardTask task;

    AllLeaderboardsIntentSuccessListener(ShowLeaderboardTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Intent intent) {
        // If no activity can handle the intent, the exception is swallowed and nothing is shown
        // instead of crashing.
        try {
            task.activity.startActivityForResult(intent, GameActivity.RC_UNUSED);
        } catch (ActivityNotFoundException e) {
            // no activity available to show the leaderboards; ignore
        }
    }
}
