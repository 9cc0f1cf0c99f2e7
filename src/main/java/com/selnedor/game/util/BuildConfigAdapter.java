/*
 * Reads public static fields of an app's BuildConfig class by name through reflection; a missing
 * class or field yields null.
 */
package com.selnedor.game.util;

import java.lang.reflect.Field;

public class BuildConfigAdapter {
	
	private Class m_build_cfg = null;

	public BuildConfigAdapter(String package_name) {
		
		try {
			m_build_cfg = Class.forName(package_name + ".BuildConfig");
		} catch (ClassNotFoundException e) {
			m_build_cfg = null;
		}
	}
	
	public final Object getField(String property_name) {
		if (m_build_cfg == null)
			return null;
		
		try {
			Field field = m_build_cfg.getField(property_name);			
			// Passing null as the instance reads the field as a static one.
			return field.get(null);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
