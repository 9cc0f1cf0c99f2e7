package com.selnedor.game.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking POST of a JSON body. Must not run on the main thread.
 */
public final class HttpPostJSONRequest {
	/**
	 * Returns the response body, or null when the request could not be made. As in
	 * AsyncHttpPostRequest, a status of 400 and above returns the error body.
	 */
	public static String execute(String url, String json) {
		HttpURLConnection urlConnection = null;
		try {
			byte[] request = json.getBytes("UTF-8");

			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setFixedLengthStreamingMode(request.length);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

			OutputStream out = urlConnection.getOutputStream();
			out.write(request);
			out.close();

			InputStream in = urlConnection.getResponseCode() >= 400
					? urlConnection.getErrorStream() : urlConnection.getInputStream();
			return in != null ? StringUtils.toString(in) : "";
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}
}
