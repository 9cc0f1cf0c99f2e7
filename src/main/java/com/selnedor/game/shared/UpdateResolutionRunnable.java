/*
 * Asks the activity to recompute the GL surface resolution through updateGLSurfaceResolution when
 * run.
 */
package com.selnedor.game.shared;

class UpdateResolutionRunnable implements Runnable {
    final GameActivityBaseCore activity;
    UpdateResolutionRunnable(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.updateGLSurfaceResolution();
    }
}
