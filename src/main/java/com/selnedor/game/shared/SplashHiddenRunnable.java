/*
 * After the splash hides, it shows a fullscreen interstitial when nativeIsFree is true, resumes
 * background music, then calls onSplashHidden.
 */
package com.selnedor.game.shared;

class SplashHiddenRunnable implements Runnable {
    final GameActivityBaseCore activity;
    SplashHiddenRunnable(GameActivityBaseCore activity) { this.activity = activity; }
    @Override
    public void run() {
        if(activity.nativeIsFree()) {
            // The interstitial runnable runs right here on this thread; it is not posted.
            activity.m_show_fullscreen_interstitial_runnable.run();
        }
        activity.pauseBackgroundMusic(false);
        activity.onSplashHidden();
    }
}
