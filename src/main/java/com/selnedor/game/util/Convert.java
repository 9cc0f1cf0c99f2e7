/*
 * Casts objects to boolean or String, mapping null to false or an empty string.
 */
package com.selnedor.game.util;

public final class Convert {

	public static final boolean toBoolean(Object object) {
		if (object == null)
			return false;
		return (Boolean)object;
	}
	
	public static final String toString(Object object) {
		if (object == null)
			return "";
		return (String)object;
	}
}
