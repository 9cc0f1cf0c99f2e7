/*
 * Requests the all-leaderboards intent from the activity's leaderboards client;
 * AllLeaderboardsIntentListener launches it when it arrives.
 */
package com.selnedor.game;

class ShowAllLeaderboardsTask implements Runnable {
    final GameActivity activity;

    ShowAllLeaderboardsTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mLeaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(new AllLeaderboardsIntentListener(this));
    }
}
