/*
 * Wraps a ResourceBundle located by base name and returns trimmed string values or parsed ints.
 */
package com.talnetix.app.common.property;

import java.util.ResourceBundle;

public class PropertyReader {
	private ResourceBundle properties;

	public PropertyReader(String fileName) {
		properties = ResourceBundle.getBundle(fileName);
	}

	public String getProperty(String key) {
		String val =  properties.getString(key);
		return (val==null?"":val.trim());
	}

	/**
	 * The value is trimmed before parsing, so " 25 " gives 25; non-numeric text throws
	 * NumberFormatException.
	 */
	public int getPropertyAsInt(String key) {
		String val = getProperty(key);
		return Integer.parseInt(val);
	}
}
