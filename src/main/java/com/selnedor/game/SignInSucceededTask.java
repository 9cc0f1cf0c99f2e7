/*
 * Runnable that notifies native code of a successful sign-in when run.
 */
package com.selnedor.game;

class SignInSucceededTask implements Runnable {
    final GameActivity activity;

    SignInSucceededTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
		activity.nativeOnSignInSucceeded();
	}
}
