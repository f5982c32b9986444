package com.talnetix.base.pmodel;

import java.io.Serializable;

public class DateExtensionCriteria implements Serializable {
	/**
	 * Fixed so that previously serialized instances still load; changing it makes them unreadable.
	 */
	private static final long serialVersionUID = 6233001166022941599L;
	private String date;
	private String extension;

	/**
	 * Create a new instance of this class for the specified
	 * extension and date combination.
	 * @param dateStr
	 * @param extensionStr
	 */
	public DateExtensionCriteria(String dateStr, String extensionStr) {
		this.date = dateStr;
		this.extension = extensionStr;
	}

	/**
	 * Leaves both fields null, and extension has no setter, so getExtension() then always throws.
	 */
	public DateExtensionCriteria() {
	}

	public String getExtensionStr() {
		return this.extension;
	}

	/**
	 * @return the extension for this report criteria instance.
	 */
	public short getExtension() {
		// "12" gives 12; null, non-numeric text, or a value outside -32768..32767 throws
		// NumberFormatException.
		return Short.parseShort(this.extension);
	}

	/**
	 * @return the date.
	 */
	public String getDate() {
		return this.date;
	}

	/**
	 * @param date The date to set.
	 */
	public void setDate(String date) {
		this.date = date;
	}

}
