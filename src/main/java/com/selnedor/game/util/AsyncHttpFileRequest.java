/*
 * Streams an HTTP response body into a local file on a background thread, then tells the listener
 * on the UI thread whether the copy finished, passing back the cookie and the request's
 * parameters.
 */
package com.selnedor.game.util;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class AsyncHttpFileRequest extends AsyncTask<AsyncHttpFileRequestParam, Integer, AsyncHttpFileRequestResult> {
	private int cookie = 0;
	private Listener listener = null;
	
	public AsyncHttpFileRequest(int cookie, Listener listener) {
		super();
		this.cookie = cookie;
		this.listener = listener;
	}
	
	@Override
	protected AsyncHttpFileRequestResult doInBackground(
			AsyncHttpFileRequestParam... arg0) {
		
		if (arg0.length <= 0) {
			// With no arguments a placeholder request with empty strings is returned, so the
			// listener still gets a non-null parameter object.
			return new AsyncHttpFileRequestResult(false, new AsyncHttpFileRequestParam("", ""));
		}
		
		// Starts as failed and carries the caller's parameters, so the listener can tell which
		// download ended.
		AsyncHttpFileRequestResult result = new AsyncHttpFileRequestResult(false, arg0[0]);
		
		try {
			URL url = new URL(arg0[0].in);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			
			InputStream is = conn.getInputStream();
			FileOutputStream ofs = new FileOutputStream(arg0[0].out);
			
			byte[] buffer = new byte[1024];
			int byteRead = 0;
			
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((byteRead = is.read(buffer)) > 0) {
				ofs.write(buffer, 0, byteRead);
			}
			
			ofs.close();	
			
			// Set only after every chunk was written and the file closed; an exception before here
			// leaves it false.
			result.succeded = true;
			
		} catch (SocketTimeoutException stex) {
			result.succeded = false;
		} catch (IOException ioex) {
			result.succeded = false;
		}		
		
		return result;
	}
	
	protected void onPostExecute(AsyncHttpFileRequestResult result) {
		super.onPostExecute(result);
		
		if (listener == null) {
			return;
		}
		
		if (result != null && result.succeded) {
			listener.onRequestSucceeded(cookie, result.request_params);
		} else {
			listener.onRequestFailed(cookie, result.request_params);
		}
	}
	
	public interface Listener {
		void onRequestSucceeded(int cookie, AsyncHttpFileRequestParam request_params);
		void onRequestFailed(int cookie, AsyncHttpFileRequestParam request_params);
	};
}
