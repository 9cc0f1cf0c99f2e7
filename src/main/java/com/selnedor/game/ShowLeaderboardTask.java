/*
 * Shows the leaderboard for a game mode, falling back to the list of all leaderboards when
 * leaderboardExists rejects the mode; each branch uses its own success listener to launch the
 * returned intent.
 */
package com.selnedor.game;

class ShowLeaderboardTask implements Runnable {
    final GameActivity activity;
    final String gameMode;

    ShowLeaderboardTask(GameActivity activity, String gameMode) {
        this.activity = activity;
        this.gameMode = gameMode;
    }

    @Override
    public void run() {
        // show specific leaderboard if it exists, otherwise show all leaderboards
        if (activity.leaderboardExists(gameMode)) {
            activity.mLeaderboardsClient.getLeaderboardIntent(activity.getLeaderboard(gameMode))
                    .addOnSuccessListener(new LeaderboardIntentSuccessListener(this));
        } else {
            activity.mLeaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new AllLeaderboardsIntentSuccessListener(this));
        }
    }
}
