package com.selnedor.game.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {
	public static boolean move(String from, String to) {
		return move(new File(from), new File(to));
	}

	/**
	 * Replaces to with from. A plain rename is tried first; across file systems (external cache to
	 * internal files) the bytes are copied and from is deleted.
	 */
	public static boolean move(File from, File to) {
		if (!from.exists()) {
			return false;
		}
		File parent = to.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		if (from.renameTo(to)) {
			return true;
		}
		try {
			InputStream in = new FileInputStream(from);
			try {
				OutputStream out = new FileOutputStream(to);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return false;
		}
		return from.delete();
	}
}
