/*
 * Shows the given web view and loads an HTML string into it, with a local file URL as base so
 * relative links resolve against a folder.
 */
package com.selnedor.game.shared;

import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;

import java.io.File;

class LoadWebContentRunnable implements Runnable {
    final GameActivityBaseCore activity;
    final WebView webView;
    final String baseUrl;
    final String content;
    LoadWebContentRunnable(GameActivityBaseCore activity, WebView webView, String content, String baseUrl) {
        this.activity = activity;
        this.webView = webView;
        this.content = content;
        this.baseUrl = baseUrl;
    }
    @Override
    public void run() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            // A null content leaves the view shown but loads nothing.
            if (content == null) return;

            // The base is baseUrl when it is non-empty, otherwise the activity's writable path.
            String url = baseUrl != null && !baseUrl.isEmpty() ? baseUrl : activity.getWritablePath();
            if(url.startsWith(File.separator)) {
                url = "file://" + url;
            }
            else {
                url = "file:///" + url;
            }
            if(!url.endsWith(File.separator)) {
                url += File.separator;
            }

            if(!URLUtil.isValidUrl(url)) {
                new StringBuilder().append("[").append(url).append("] is invalid");
            }
            // Load using content string
            webView.loadDataWithBaseURL(url, content, null, "UTF-8", null);
        }
    }
}
