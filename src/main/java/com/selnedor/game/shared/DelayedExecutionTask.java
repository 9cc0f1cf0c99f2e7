/*
 * Waits the given number of milliseconds on a background thread, then wraps the first passed
 * Runnable in DelayedExecutionTaskRunnable and posts it to the UI thread.
 */
package com.selnedor.game.shared;

import android.os.AsyncTask;

class DelayedExecutionTask extends AsyncTask<Runnable, Void, Void> {
    final GameActivityBaseCore activity;
    private long millis = 0;
    public DelayedExecutionTask(GameActivityBaseCore activity, long millis) {
        this.activity = activity;
        this.millis = millis;
    }
    @Override
    protected Void doInBackground(Runnable... arg) {
        try {
            // An interrupt ends the sleep early, but the runnable is still posted.
            Thread.sleep(this.millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        /* Run on the UI thread */
        final Runnable r = arg[0];
        // If the GL surface view is null when the delay ends, the runnable is dropped, not queued.
        if(activity.m_glSurfaceView !=  null) {
            activity.runOnUiThread(new DelayedExecutionTaskRunnable(this, r));
        }
        return null;
    }
}
