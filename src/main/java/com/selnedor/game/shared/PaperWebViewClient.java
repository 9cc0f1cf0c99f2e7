/*
 * Routes WebView navigation: every URL is split into scheme, host, encoded path and query and
 * queued to native code on the GL surface, then the client decides whether the WebView itself
 * should load it.
 */
package com.selnedor.game.shared;

import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;

public class PaperWebViewClient extends BaseWebViewClient {
	
	public PaperWebViewClient(GameActivityBaseCore activity) {
		super(activity);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		final String scheme = uri.getScheme();
		final String host = uri.getHost();
		final String path = uri.getEncodedPath();
		final String query = uri.getEncodedQuery();
		
		m_activity.runOnGlSurface(new Runnable() {
			@Override
			public void run() {
				nativeProcessURLRequest(scheme, host, path, query);
			}
		});
		
		// Only appaction URLs and file URLs are kept from the WebView; anything else falls to the
		// base client's decision.
		boolean interceptURLAction = (scheme.compareTo("appaction") == 0); 
		if (!interceptURLAction) {
			if (URLUtil.isFileUrl(url)) {
				// loading local file
				interceptURLAction = true;
				nativeProcessLocalURL(url);
			} else {
				interceptURLAction = super.shouldOverrideUrlLoading(view, url);
			}
		}
		
		return interceptURLAction;
	}
	
	public native void nativeProcessURLRequest(String scheme, String host, String path, String query);
	public native void nativeProcessLocalURL(String url);
}
