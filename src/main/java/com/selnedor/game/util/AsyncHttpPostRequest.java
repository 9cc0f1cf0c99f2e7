/*
 * Sends form fields and an optional file as one multipart/form-data POST on a background thread
 * and hands the response text to the listener on the UI thread. The whole body is first assembled
 * in memory, each field, then the file, then the closing delimiter, so its exact length is known
 * before the connection opens. An exception, a missing URL or nothing to post gives null, which
 * the listener receives as failure.
 */
package com.selnedor.game.util;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class AsyncHttpPostRequest extends AsyncTask<String, Integer, String> {
	private int cookie = 0;
	private Listener listener = null;
	private HttpPostRequestArgs requestArgs = null;
	
	private final int param_URL = 0;	
	private final String CRLF = "\r\n";
	
	public AsyncHttpPostRequest(int cookie, Listener listener, HttpPostRequestArgs requestArgs) {
		super();
		this.cookie = cookie;
		this.requestArgs = requestArgs;
		this.listener = listener;
	}
	
	private boolean hasDataToPost() {
		if (requestArgs == null) {
			return false;
		}
		
		ArrayList<NameValuePair> params = requestArgs.getParams();
		HttpRequestAttachmentParams attachmentParams = requestArgs.getAttachmentParams(); 
		
		// Since && binds tighter than ||, this is true for a non-empty field list or for any
		// attachment object, even one whose file may not exist.
		return ((params != null && !params.isEmpty() || attachmentParams != null));
	}
	
	// arg[0] - url
	@Override
	protected String doInBackground(String... arg) {
		if (arg.length > param_URL 
				&& arg[param_URL] != null && !arg[param_URL].isEmpty()) {
			
			if (!hasDataToPost()) {
				// we have nothing to post
				return null;
			}
			
			HttpURLConnection urlConnection = null;
			
			// The boundary comes from requestArgs with shs-boundary as the default passed to
			// StringUtils.DefValue; the same string is used in the Content-Type header and in
			// every delimiter.
			final String boundary = StringUtils.DefValue(requestArgs.getBoundary(), "shs-boundary");
			final String content_type = "multipart/form-data; boundary=" + boundary;
			try {
				final String sysEncoding = "UTF-8";
				final ByteArrayOutputStream bufferByteStream = new ByteArrayOutputStream();
				PrintWriter bufferStream = new PrintWriter(
						new OutputStreamWriter(bufferByteStream, sysEncoding), true);
				
				
				ArrayList<NameValuePair> params = requestArgs.getParams();
				if (params != null) {					
					for (NameValuePair param : params) {					
						// Each field becomes CRLF, --boundary, CRLF, a Content-Disposition header
						// naming it, a blank line, then its value; the CRLF after the value comes
						// from the next delimiter.
						bufferStream.append(CRLF).append("--" + boundary).append(CRLF)
									.append("Content-Disposition: form-data; name=\"").append(param.getName()).append("\";").append(CRLF)
									.append(CRLF).append(param.getValue()).flush();
					}
				}
				
				HttpRequestAttachmentParams attachmentParams = requestArgs.getAttachmentParams();
				if (attachmentParams != null) {
					// attach file
					File uploadFile = new File(attachmentParams.getFilePath());
					// When the file does not exist the attachment part is left out and the body
					// still closes normally.
					if (uploadFile.exists()) {
						String fileAttrName = StringUtils.DefValue(attachmentParams.getName(), "bin_file");
						String fileName = StringUtils.DefValue(attachmentParams.getFileName(), "file.bin");
						
						bufferStream.append(CRLF).append("--" + boundary).append(CRLF)
									.append("Content-Disposition: attachment; name=\"").append(fileAttrName).append("\"; filename=\"")
									.append(fileName).append("\";").append(CRLF)
									.append(CRLF).flush();		   
						
						FileInputStream fis = new FileInputStream(uploadFile);
						FileChannel inputChannel = fis.getChannel();
						WritableByteChannel outputChannel = Channels.newChannel(bufferByteStream);
						// Copies the whole file straight into the in-memory body, right after the
						// part headers written above.
						inputChannel.transferTo(0, inputChannel.size(), outputChannel);
						fis.close();
						// The file's bytes end the part: the closing delimiter brings its own CRLF.
						bufferByteStream.flush();
					}
				}			
				
				bufferStream.append(CRLF).append("--").append(boundary).append("--").append(CRLF).flush();
				
				bufferStream.flush();
				
				bufferByteStream.close();
				
				byte[] request = bufferByteStream.toByteArray();
				

				URL url = new URL(arg[param_URL]);
				urlConnection = (HttpURLConnection) url.openConnection();
				
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setUseCaches(false);
				// Redirects are not followed, so a 3xx reply is read as the response itself.
				urlConnection.setInstanceFollowRedirects(false);
				
				// The exact body size lets HttpURLConnection send it without chunked encoding.
				urlConnection.setFixedLengthStreamingMode(request.length);
				
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Content-Type", content_type);			
				OutputStream ousStream = urlConnection.getOutputStream();
				ousStream.write(request);
				ousStream.close();
				
				InputStream in = null;
				// For status 400 or above the error body is read instead, so a server's error text
				// reaches onRequestSucceeded as a non-null result.
				if (urlConnection.getResponseCode() >= 400) {
					in = urlConnection.getErrorStream();
				} else {
					in = urlConnection.getInputStream();
				}
				
				return StringUtils.toString(in);
			}
			catch (Exception ex) {
				ex.printStackTrace();
				return null;
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
		return null;
	}
	
	protected void onPostExecute(String result) {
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
		void onRequestSucceeded(int cookie, String result);
		void onRequestFailed(int cookie);
	};
}
