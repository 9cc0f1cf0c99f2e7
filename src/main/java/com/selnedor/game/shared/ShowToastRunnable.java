/*
 * Shows a long toast with the title and message on two lines, joined by the system line separator;
 * run it on the UI thread.
 */
package com.selnedor.game.shared;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
    final GameActivityBaseCore activity;
    final String title;
    final String message;
    ShowToastRunnable(GameActivityBaseCore activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }
    @Override
    public void run() {
        Toast.makeText(activity, title + System.getProperty("line.separator") + message, Toast.LENGTH_LONG).show();
    }
}
