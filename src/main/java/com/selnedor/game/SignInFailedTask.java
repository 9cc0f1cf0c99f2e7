/*
 * Runnable that notifies native code of a failed sign-in when run.
 */
package com.selnedor.game;

class SignInFailedTask implements Runnable {
    final GameActivity activity;

    SignInFailedTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
		activity.nativeOnSignInFailed();
	}
}
