package com.selnedor.game.util;

/**
 * The file attached to a multipart POST: the form field name, the file name sent to the server
 * and the local path the bytes are read from.
 */
public class HttpRequestAttachmentParams {
	private String name;
	private String fileName;
	private String filePath;

	public HttpRequestAttachmentParams(String name, String fileName, String filePath) {
		this.name = name;
		this.fileName = fileName;
		this.filePath = filePath;
	}

	public String getName() {
		return name;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}
}
