/*
 * Resumes the game through the activity's nativeResume when run.
 */
package com.selnedor.game.shared;

class ResumeRunnable implements Runnable {
    final GameActivityBaseCore activity;
    ResumeRunnable(GameActivityBaseCore activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.nativeResume();
    }
}
