/*
 * Loads the given URL into the activity's own web view and makes the view visible; does nothing
 * when that view is null.
 */
package com.selnedor.game.shared;

import android.view.View;

class LoadUrlRunnable implements Runnable {
    final GameActivityBaseCore activity;
    final String url;
    LoadUrlRunnable(GameActivityBaseCore activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    @Override
    public void run() {
        if(activity.m_webView != null) {
            activity.m_webView.loadUrl(url);
            activity.m_webView.setVisibility(View.VISIBLE);
        }
    }
}
