/*
 * Queues the wrapped runnable on the GL surface view's render thread, so code on another thread
 * can hand work to the GL thread.
 */
package com.selnedor.game.shared;

class QueueEventRunnable implements Runnable {
    final GameActivityBaseCore activity;
    final Runnable r;
    QueueEventRunnable(GameActivityBaseCore activity, Runnable r) {
        this.activity = activity;
        this.r = r;
    }
    @Override
    public void run() {
        activity.m_glSurfaceView.queueEvent(r);
    }
}
