/*
 * Completion handler for a sign-out request that moves the activity to its disconnected state.
 */
package com.selnedor.game;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SignOutListener implements OnCompleteListener<Void> {
    final GameActivity activity;

    SignOutListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // The result only selects the log message; onDisconnected is called whether sign-out
        // succeeded or failed.
        boolean successful = task.isSuccessful();
        Log.d(GameActivity.TAG, "signOut(): " + (successful ? "success" : "failed"));
        activity.onDisconnected();
    }
}
