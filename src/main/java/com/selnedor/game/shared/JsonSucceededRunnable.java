package com.selnedor.game.shared;

class JsonSucceededRunnable implements Runnable {
    final JsonPostListener myParentNotAccessible;
    final String result;
    JsonSucceededRunnable(JsonPostListener myParentNotAccessible, String result) {
        this.myParentNotAccessible = myParentNotAccessible;
        this.result = result;
    }
    @Override
    public void run() {
        // Reports success with the raw response string to native code on the running thread.
        myParentNotAccessible.myParentNotAccessible.activity.nativeOnJSONPostRequestCompleted(true, result);
    }
}
