/*
 * Reports a failed JSON POST to the activity with false and a null result; JsonPostListener hands
 * it to the GL thread.
 */
package com.selnedor.game.shared;

class JsonFailedRunnable implements Runnable {
    final JsonPostListener parent;
    JsonFailedRunnable(JsonPostListener parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        parent.parent.activity.nativeOnJSONPostRequestCompleted(false, null);
    }
}
