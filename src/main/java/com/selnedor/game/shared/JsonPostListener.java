/*
 * Receives the outcome of the JSON POST started by JsonPostRunnable and forwards it to the GL
 * thread as JsonSucceededRunnable or JsonFailedRunnable.
 */
package com.selnedor.game.shared;

import com.selnedor.game.util.AsyncHttpPostJSONRequest;

class JsonPostListener implements AsyncHttpPostJSONRequest.Listener {
    final JsonPostRunnable parent;
    JsonPostListener(JsonPostRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void onRequestSucceeded(int requestToken, final String result) {
        new StringBuilder().append("AsyncHttpPostJSONRequest::Listener::onRequestSucceeded(").append(requestToken).append(", ").append(result).append(")");

        // Only token 1, the one JsonPostRunnable uses, is handled; other tokens are ignored.
        if (requestToken == 1) {
            /* Switch to GL thread */
            parent.activity.runOnGlThreadDelayed(new JsonSucceededRunnable(this, result), 500);
        }
    }
    @Override
    public void onRequestFailed(int requestToken) {
        // A failure is forwarded at once, while a success waits 500 ms before it runs.
        if (requestToken == 1) {
            /* Switch to GL thread */
            parent.activity.runOnGlSurface(new JsonFailedRunnable(this));
        }
    }
}
