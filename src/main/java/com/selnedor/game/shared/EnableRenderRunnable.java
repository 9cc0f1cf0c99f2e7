/*
 * Switches the activity's GL surface view back to continuous rendering and lets it draw again, the
 * reverse of DisableRenderRunnable.
 */
package com.selnedor.game.shared;

import android.opengl.GLSurfaceView;

class EnableRenderRunnable implements Runnable {
    final GameActivityBaseCore activity;
    EnableRenderRunnable(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Both calls are skipped when the view already renders continuously.
        if(activity.m_glSurfaceView.getRenderMode() != GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            activity.m_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            activity.m_glSurfaceView.setWillNotDraw(false);
        }
    }
}
