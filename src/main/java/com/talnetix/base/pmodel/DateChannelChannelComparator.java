package com.talnetix.base.pmodel;

import java.util.Comparator;

/**
 * This is the sorting algorithem that is used to sort
 * DateExtensionCriteria objects.  It compares the
 * channels of the DateExtensionCriteria, then the dates.
 *
 */
public class DateChannelChannelComparator implements Comparator {

	/**
	 * @param o1 DateExtensionCriteria instance.
	 * @param o2 DateExtensionCriteria instance.
	 * @return int value indicating the comparison of the two objects.
	 */
	public int compare(Object o1, Object o2) {
		DateExtensionCriteria c1 = (DateExtensionCriteria) o1;
		DateExtensionCriteria c2 = (DateExtensionCriteria) o2;
		// Extensions are parsed on every comparison; a non-numeric value throws
		// NumberFormatException and breaks the sort.
		if (c1.getExtension() < c2.getExtension())
			return -1;
		if (c1.getExtension() > c2.getExtension())
			return 1;
		// Dates compare as plain strings, reversed: within one extension the greater date string
		// sorts first.
		int cVal = c1.getDate().compareTo(c2.getDate());
		if (cVal > 0)
			return -1;
		if (cVal < 0)
			return 1;
		return 0;
	}

}
