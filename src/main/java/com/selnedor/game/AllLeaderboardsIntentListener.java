/*
 * Launches the all-leaderboards screen once the leaderboards client delivers its intent;
 * ShowAllLeaderboardsTask registers it and supplies the activity used to start it.
 */
package com.selnedor.game;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

class AllLeaderboardsIntentListener implements OnSuccessListener<Intent> {
    final ShowAllLeaderboardsTask task;

    AllLeaderboardsIntentListener(ShowAllLeaderboardsTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Intent intent) {
        task.activity.startActivityForResult(intent, GameActivity.RC_UNUSED);
    }
}
