/*
 * Requests the achievements intent from the activity's client; an AchievementsIntentListener,
 * given this runnable, starts it on success.
 */
package com.selnedor.game;

class AchievementsRunnable implements java.lang.Runnable {
    GameActivity activity;

    AchievementsRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new AchievementsIntentListener(this));
    }
}
