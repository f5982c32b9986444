package com.talnetix.app.bom;

import java.io.Serializable;

/**
 * The Class ExtensionRange is representing bom extension range
 */
public class ExtensionRange implements Serializable {

	private static final long serialVersionUID = -5036579500886632493L;

	private String firstExt;
	private String lastExt;

	/**
	 * Instantiates a new extension range.
	 *
	 * @param firstExtension the first extension
	 * @param lastExtension the last extension
	 */
	public ExtensionRange(String firstExtension, String lastExtension) {
		this.firstExt = firstExtension;
		this.lastExt = lastExtension;
	}

	/**
	 * Gets the first extension.
	 *
	 * @return the first extension
	 */
	public String getFirstExtension() {
		return firstExt;
	}

	/**
	 * Gets the last extension.
	 *
	 * @return the last extension
	 */
	public String getLastExtension() {
		return lastExt;
	}

	/**
	 * In range.
	 *
	 * @param extension the extension
	 * @return true, if is in range
	 */
	public boolean inRange(String extension) {
		// Both ends are inclusive, and the comparison is by string, not by number. The range "100"
		// to "199" contains "15" and "1000" but not "20".
		return (
			(extension.compareTo(firstExt) >= 0)
			&&
			(extension.compareTo(lastExt) <= 0)
			);
	}

	@Override
	public String toString() {
		// A range with equal ends prints as one value, so "300" to "300" prints "300".
		if (firstExt.compareTo(lastExt) == 0) {
			return firstExt;
		}
		else {
			return firstExt+"-"+lastExt;
		}
	}

}
