/*
 * Posts a JSON string to a URL on a background thread via HttpPostJSONRequest and delivers the
 * response text to the listener on the UI thread.
 */
package com.selnedor.game.util;

import android.os.AsyncTask;

public class AsyncHttpPostJSONRequest extends AsyncTask<String, Integer, String> {
	private int cookie = 0;
	private Listener listener = null;
	
	private final int param_URL = 0;
	private final int param_JSON_data = 1;
	
	private final String CRLF = "\r\n";
	
	public AsyncHttpPostJSONRequest(int cookie, Listener listener) {
		super();
		this.cookie = cookie;
		this.listener = listener;
	}
	
	// arg[0] - url
	// arg[1] - json	
	@Override
	protected String doInBackground(String... arg) {
		// Needs both arguments present and non-empty; otherwise no request is sent and the
		// listener is told it failed.
		if (arg.length < (param_JSON_data + 1) || arg[param_URL] == null || arg[param_URL].isEmpty()
				|| arg[param_JSON_data] == null || arg[param_JSON_data].isEmpty()) {
			return null;
		}
		
		return HttpPostJSONRequest.execute(arg[param_URL], arg[param_JSON_data]);
	}
	
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if (listener == null) {
			return;
		}
		
		// A null response from the synchronous helper is treated as failure.
		if (result != null) {
			listener.onRequestSucceeded(cookie, result);
		} else {
			listener.onRequestFailed(cookie);
		}
	}
	
	public interface Listener {
		void onRequestSucceeded(int cookie, String result);
		void onRequestFailed(int cookie);
	};
}
