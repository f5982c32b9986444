package com.talnetix.base.db;

import java.util.Calendar;
import java.util.Date;

/**
 * Splits a point in time into the local date and the local time of day, as the
 * DATE and TIME columns of the system database hold them.
 */
public class DateUtility {

	/**
	 * @return the local date of the time given, at 00:00:00.000
	 */
	public static Date getDateOf(Date dateTime) {
		Calendar c = Calendar.getInstance();
		c.setTime(dateTime);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * @return the local time of day of the time given, on 1 January 1970
	 */
	public static Date getTimeOf(Date dateTime) {
		Calendar c = Calendar.getInstance();
		c.setTime(dateTime);
		c.set(1970, Calendar.JANUARY, 1);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
}
