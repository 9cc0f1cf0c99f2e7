package com.selnedor.game.util;

import java.io.File;
import java.util.HashMap;

public final class FontUtils {
	/**
	 * Maps each font file in the system font folder, by its name without extension (for example
	 * "Roboto-Regular"), to its absolute path. Empty when the folder cannot be read.
	 */
	public static HashMap<String, String> enumSysFonts() {
		HashMap<String, String> fonts = new HashMap<String, String>();
		File[] files = new File("/system/fonts").listFiles();
		if (files == null) {
			return fonts;
		}
		for (File file : files) {
			String name = file.getName();
			String lower = name.toLowerCase();
			if (lower.endsWith(".ttf") || lower.endsWith(".otf") || lower.endsWith(".ttc")) {
				fonts.put(name.substring(0, name.lastIndexOf('.')), file.getAbsolutePath());
			}
		}
		return fonts;
	}
}
