/*
 * Hands a successful JSON POST response to the activity with true and the response text; it runs
 * on the GL thread after JsonPostListener's 500 ms delay.
 */
package com.selnedor.game.shared;

class JsonSucceededRunnable implements Runnable {
    final JsonPostListener parent;
    final String result;
    JsonSucceededRunnable(JsonPostListener parent, String result) {
        this.parent = parent;
        this.result = result;
    }
    @Override
    public void run() {
        parent.parent.activity.nativeOnJSONPostRequestCompleted(true, result);
    }
}
