/*
 * Starts the achievements screen once the Play Games client returns its intent, using the activity
 * held by the originating runnable.
 */
package com.selnedor.game;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

class AchievementsIntentListener implements OnSuccessListener<Intent> {
    /**
     * Kept only to reach the runnable's activity when the intent arrives.
     */
    AchievementsRunnable runnable;

    AchievementsIntentListener(AchievementsRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(Intent intent) {
        // 9002: request code for the achievements UI
        runnable.activity.startActivityForResult(intent, GameActivity.RC_UNUSED);
    }
}
