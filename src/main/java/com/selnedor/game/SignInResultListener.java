/*
 * Completion handler for a Google sign-in task: a successful result passes the signed-in account
 * to onConnected, while any failure logs the exception and calls onDisconnected.
 */
package com.selnedor.game;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SignInResultListener implements OnCompleteListener<GoogleSignInAccount> {
    final GameActivity activity;

    SignInResultListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<GoogleSignInAccount> task) {
        // Cancelled tasks also count as unsuccessful and take the disconnect path.
        if (task.isSuccessful()) {
            Log.d(GameActivity.TAG, "signInResult():success");
            activity.onConnected(task.getResult());
        } else {
            Log.d(GameActivity.TAG, "signInResult():failed", task.getException());
            activity.onDisconnected();
        }
    }
}
