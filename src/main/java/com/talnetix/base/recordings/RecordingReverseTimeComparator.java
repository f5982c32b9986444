package com.talnetix.base.recordings;

import java.util.Comparator;

/**
 * Sorts Recording objects by start time, latest first.
 */
public class RecordingReverseTimeComparator implements Comparator {

	/**
	 * @param o1 Recording instance.
	 * @param o2 Recording instance.
	 * @return int value indicating the comparison of the two objects.
	 */
	public int compare(Object o1, Object o2) {
		Recording r1 = (Recording) o1;
		Recording r2 = (Recording) o2;
		return r2.getStartDateTime().compareTo(r1.getStartDateTime());
	}

}
