/*
 * Downloads one image over HTTP on a background thread and decodes it to a Bitmap, then reports
 * the result to the listener on the UI thread, tagged with the caller's cookie.
 */
package com.selnedor.game.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttpBitmapRequest extends AsyncTask<String, Integer, Bitmap> {
	private int cookie = 0;
	private Listener listener = null;
	
	public AsyncHttpBitmapRequest(int cookie, Listener listener) {
		super();
		this.cookie = cookie;
		this.listener = listener;
	}
	
	@Override
	protected Bitmap doInBackground(String... arg0) {
		
		if (arg0.length == 0) {
			return null;
		}
		
		Bitmap bm = null;
		
		try {
			// Only the first URL is used; extra arguments are ignored.
			URL aURL = new URL(arg0[0]);
			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bm = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
		} catch (OutOfMemoryError e) {
		}
		
		// Stays null when the connection or decoding fails or memory runs out, so those cases
		// reach onRequestFailed.
		return bm;
	}
	
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		
		if (listener == null) {
			return;
		}
		
		if (result != null) {
			listener.onRequestSucceeded(cookie, result);
		} else {
			listener.onRequestFailed(cookie);
		}
	}
	
	public interface Listener {
		void onRequestSucceeded(int cookie, Bitmap result);
		void onRequestFailed(int cookie);
	};
}
