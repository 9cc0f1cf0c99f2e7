package com.selnedor.game.util;

/**
 * One download: the source URL (in) and the local file path it is written to (out).
 */
public class AsyncHttpFileRequestParam {
	public String in;
	public String out;

	public AsyncHttpFileRequestParam(String in, String out) {
		this.in = in;
		this.out = out;
	}
}
