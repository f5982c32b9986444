/*
 * Formats and parses dates with three patterns (date, time, date-time), each kept in two shared
 * SimpleDateFormat instances, one in the JVM default time zone and one fixed to GMT. Every public
 * method is synchronized on the class, since SimpleDateFormat holds mutable state and these
 * instances are shared by all callers. Parsing uses the default-zone formatters and returns null
 * on a ParseException. A separate printable format is held for display and must be set before
 * either getPrintable method is used.
 */
package com.talnetix.base.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeFormatter
{
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat(
		"yyyy.MM.dd"); //$NON-NLS-1$
	private static SimpleDateFormat timeFormatter = new SimpleDateFormat(
		"HH:mm:ss"); //$NON-NLS-1$
	private static SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(
		"yyyy.MM.dd HH:mm:ss"); //$NON-NLS-1$

	private static SimpleDateFormat gmtDateFormatter = new SimpleDateFormat(
		"yyyy.MM.dd"); //$NON-NLS-1$
	private static SimpleDateFormat gmtTimeFormatter = new SimpleDateFormat(
		"HH:mm:ss"); //$NON-NLS-1$
	private static SimpleDateFormat gmtDateTimeFormatter = new SimpleDateFormat(
		"yyyy.MM.dd HH:mm:ss"); //$NON-NLS-1$;

	/**
	 * The GMT instances get their zone once here; the default-zone ones keep whatever default
	 * applied when they were constructed.
	 */
	static
	{
		TimeZone gmt = TimeZone.getTimeZone("GMT"); //$NON-NLS-1$

		gmtDateFormatter.setTimeZone(gmt);
		gmtTimeFormatter.setTimeZone(gmt);
		gmtDateTimeFormatter.setTimeZone(gmt);
	}

	/**
	 * Rebuilds only the default-zone formatters so they pick up the current default TimeZone; call
	 * it after the default zone changes, or output keeps the old zone.
	 */
	public synchronized static void timeZoneChanged()
	{
		dateFormatter = new SimpleDateFormat("yyyy.MM.dd"); //$NON-NLS-1$
		timeFormatter = new SimpleDateFormat("HH:mm:ss"); //$NON-NLS-1$
		dateTimeFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss"); //$NON-NLS-1$
	}

	/**
	 * Null until setPrintableDateFormat runs; both getPrintable methods call format on it directly
	 * and throw NullPointerException while it is unset.
	 */
	private static DateFormat printableDateFormatter = null;

	public synchronized static DateFormat getPrintableDateFormat()
	{
		return printableDateFormatter;
	}

	public synchronized static void setPrintableDateFormat(
		DateFormat dateFormat)
	{
		printableDateFormatter = dateFormat;
	}

	/**
	 * Parses with the yyyy.MM.dd pattern first, so a string in another layout gives a null Date,
	 * which is then handed to format.
	 */
	public synchronized static String getPrintableDate(String date)
	{
		Date d = DateTimeFormatter.getDate(date);
		return getPrintableDateFormat().format(d);
	}

	public synchronized static String getPrintableDateTime(Date date)
	{
		return getPrintableDateFormat().format(date);
	}

	public synchronized static String getFormattedDate(Date date, boolean useGMT)
	{
		if (useGMT)
		{
			return gmtDateFormatter.format(date);
		}
		else
		{
			return dateFormatter.format(date);
		}
	}

	public synchronized static String getFormattedTime(Date date, boolean useGMT)
	{
		if (useGMT)
		{
			return gmtTimeFormatter.format(date);
		}
		else
		{
			return timeFormatter.format(date);
		}
	}

	public synchronized static String getFormattedDateTime(
		Date date,
		boolean useGMT)
	{
		if (useGMT)
		{
			return gmtDateTimeFormatter.format(date);
		}
		else
		{
			return dateTimeFormatter.format(date);
		}
	}

	public synchronized static Date getDate(String date)
	{
		try
		{
			return dateFormatter.parse(date);
		}
		catch (ParseException e)
		{
		}
		return null;
	}

	public synchronized static Date getDate(String date, String time)
	{
		try
		{
			// Joins the parts with one space so the combined string matches the yyyy.MM.dd
			// HH:mm:ss pattern.
			return dateTimeFormatter.parse(date + " " + time); //$NON-NLS-1$
		}
		catch (ParseException e)
		{
		}
		return null;
	}

	public synchronized static Date parseDateTime(String dateTime)
	{
		try
		{
			return dateTimeFormatter.parse(dateTime);
		}
		catch (ParseException e)
		{
		}
		return null;
	}
}
