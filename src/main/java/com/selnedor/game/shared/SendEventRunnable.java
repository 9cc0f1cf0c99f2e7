/*
 * Sends one touch event with the given action, pointer id and coordinates to the game when run.
 */
package com.selnedor.game.shared;

class SendEventRunnable implements Runnable {
    final GameActivityBaseCore activity;
    final int action;
    final int id;
    final float x;
    final float y;
    SendEventRunnable(GameActivityBaseCore activity, int action, int id, float x, float y) {
        this.activity = activity;
        this.action = action;
        this.id = id;
        this.x = x;
        this.y = y;
    }
    @Override
    public void run() {
        try {
            activity.nativeSendEvent(action, id, x, y);
        } catch(Exception e) {
            String text = e.getLocalizedMessage();
        }
    }
}
