package com.selnedor.game.util;

/**
 * Outcome of one AsyncHttpFileRequest, carrying back the params it was started with.
 */
public class AsyncHttpFileRequestResult {
	public boolean succeded;
	public AsyncHttpFileRequestParam request_params;

	public AsyncHttpFileRequestResult(boolean succeded, AsyncHttpFileRequestParam request_params) {
		this.succeded = succeded;
		this.request_params = request_params;
	}
}
