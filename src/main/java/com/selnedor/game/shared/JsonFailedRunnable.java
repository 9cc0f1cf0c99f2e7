package com.selnedor.game.shared;

class JsonFailedRunnable implements Runnable {
    final JsonPostListener myParentNotAccessible;
    JsonFailedRunnable(JsonPostListener myParentNotAccessible) {
        this.myParentNotAccessible = myParentNotAccessible;
    }
    @Override
    public void run() {
        // A failure always reaches native code with a null result string.
        myParentNotAccessible.myParentNotAccessible.activity.nativeOnJSONPostRequestCompleted(false, null);
    }
}
