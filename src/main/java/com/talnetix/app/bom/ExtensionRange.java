package com.talnetix.app.bom;

import java.io.Serializable;

/**
 * Represents a range of phone extensions in string format starting from firstExt (inclusive) and
 * ending at lastExt (inclusive).
 */
public class ExtensionRange implements Serializable {

	/**
	 * Serialization version identifier.
	 */
	private static final long serialVersionUID = -5036579500886632493L;

	/**
	 * The first extension in this range.
	 */
	String firstExt;

	/**
	 * And the last.
	 */
	String lastExt;

	public ExtensionRange(String first, String last) {
		firstExt = first;
		lastExt = last;
	}

	public String getFirstExtension() {
		return firstExt;
	}

	public String getLastExtension() {
		return lastExt;
	}

	/**
	 * Return true if the passed in string extension falls within this range.
	 */
	public boolean inRange(String ext) {
		// Bounds are compared as strings, not numbers, so "250" lies within 2001-3000. A null ext
		// throws NullPointerException.
		return (ext.compareTo(firstExt) >= 0 && ext.compareTo(lastExt) <= 0);
	}

	public String toString() {
		// A range whose bounds are equal prints as one extension, e.g. "7021". That text parses
		// back as an individual extension rather than a range.
		if (firstExt.compareTo(lastExt) == 0) {
			return firstExt;
		}

		return new StringBuffer().append(firstExt).append("-").append(lastExt).toString();
	}
}
