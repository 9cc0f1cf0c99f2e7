/*
 * Opens a URL by its kind: mailto links become an email chooser, store links go to an outside app,
 * and anything else loads into the given web view.
 */
package com.selnedor.game.shared;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

class OpenUrlRunnable implements Runnable {
    final GameActivityBaseCore activity;
    final String url2Open;
    final WebView webView;
    OpenUrlRunnable(GameActivityBaseCore activity, String url2Open, WebView webView) {
        this.activity = activity;
        this.url2Open = url2Open;
        this.webView = webView;
    }
    @Override
    public void run() {
        // url2Open must not be null, because every branch calls a method on it.
        if (url2Open.startsWith("mailto:")) {
            // The parsed recipient, subject and body fill the email intent built by
            // newEmailIntent.
            MailTo mt = MailTo.parse(url2Open);
            Intent i = GameActivityBaseCore.newEmailIntent(activity, mt.getTo(), mt.getSubject(), mt.getBody());
            activity.startActivity(Intent.createChooser(i, "Send mail..."));

        }
        else if (
            url2Open.startsWith("play:") ||
            url2Open.startsWith("market:") ||
            url2Open.startsWith("https://play.google.com/") ||
            url2Open.startsWith("http://play.google.com/")
        ) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // REORDER_TO_FRONT brings an activity that is already running for the link to the
            // front instead of starting a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(url2Open));
            // A device with no store app for the link starts nothing.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.getLocalizedMessage();
            }
        }
        else {
            // With a null web view this branch does nothing, and an empty URL only shows the view.
            if(webView != null) {
                webView.setVisibility(View.VISIBLE);
                if(!url2Open.isEmpty()) webView.loadUrl(url2Open);
            }
        }
    }
}
