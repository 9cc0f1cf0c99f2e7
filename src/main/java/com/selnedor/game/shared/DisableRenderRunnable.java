/*
 * Switches the activity's GL surface view to render only on request and marks it as not drawing;
 * EnableRenderRunnable undoes both.
 */
package com.selnedor.game.shared;

import android.opengl.GLSurfaceView;

class DisableRenderRunnable implements Runnable {
    final GameActivityBaseCore activity;
    DisableRenderRunnable(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // The check skips both calls when rendering is already on demand.
        if(activity.m_glSurfaceView.getRenderMode() != GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
            activity.m_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            activity.m_glSurfaceView.setWillNotDraw(true);
        }
    }
}
