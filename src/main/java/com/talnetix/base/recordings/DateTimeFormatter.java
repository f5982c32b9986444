/*
 * Formats and parses dates and times through shared static SimpleDateFormat objects: one set uses
 * the default time zone, one is fixed to GMT, and a printable format is supplied by the caller.
 * Every method synchronizes on the class because the formatters are shared and hold parsing state.
 * timeZoneChanged must be called after the default zone changes so that the local set follows it.
 */
package com.talnetix.base.recordings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class DateTimeFormatter {
	private static Logger logger = Logger.getLogger("DateTimeFormatter");
	/**
	 * These local-zone formatters take the JVM default time zone when they are built, so they keep
	 * the old zone until timeZoneChanged replaces them.
	 */
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy.MM.dd") ;
	private static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss") ;
	private static SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss") ;
	private static SimpleDateFormat gmtDateFormatter = new SimpleDateFormat("yyyy.MM.dd") ;
	private static SimpleDateFormat gmtTimeFormatter = new SimpleDateFormat("HH:mm:ss") ;
	private static SimpleDateFormat gmtDateTimeFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss") ;
	private static SimpleDateFormat sqliteDateFormatter = new SimpleDateFormat("yyyy-MM-dd") ;
	/**
	 * Stays null until setPrintableDateFormat is called, and getLongDate and formatLongDate need
	 * it set first.
	 */
	private static DateFormat printableDateFormatter=null;
	
	static {
		// Only the GMT copies get a fixed zone, and timeZoneChanged does not rebuild them, so they
		// keep GMT.
		TimeZone gmt = TimeZone.getTimeZone("GMT") ;
		gmtDateFormatter.setTimeZone(gmt) ;
		gmtTimeFormatter.setTimeZone(gmt) ;
		gmtDateTimeFormatter.setTimeZone(gmt) ;
	}
	
	public static synchronized DateFormat getPrintableDateFormat()
	{
		return printableDateFormatter;
	}
	public static synchronized void setPrintableDateFormat(DateFormat format)
	{
		printableDateFormatter = format;
	}
	
	/**
	 * Rebuilds every default-zone formatter, the sqlite one included, so each picks up the current
	 * default TimeZone.
	 */
	public static synchronized void timeZoneChanged() {
		dateFormatter = new SimpleDateFormat("yyyy.MM.dd") ;
		timeFormatter = new SimpleDateFormat("HH:mm:ss") ;
		dateTimeFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss") ;
		sqliteDateFormatter = new SimpleDateFormat("yyyy-MM-dd") ;
	}
	
	public static synchronized String getSqliteFormattedDate(Date date) {
		return sqliteDateFormatter.format(date) ;
	}
	
	
	public static synchronized String getFormattedDate(Date date, boolean useGMT) {
		return useGMT ? gmtDateFormatter.format(date) : dateFormatter.format(date) ;
	}
	
	public static synchronized String getFormattedTime(Date date, boolean useGMT) {
		return useGMT ? gmtTimeFormatter.format(date) : timeFormatter.format(date) ;
	}
	
	public static synchronized String getFormattedDateTime(Date date, boolean useGMT) {
		return useGMT ? gmtDateTimeFormatter.format(date) : dateTimeFormatter.format(date) ;
	}
	
	
	public static synchronized String getLongDate(String aDate) {
		Date date=getDate(aDate);
		return getPrintableDateFormat().format(date);
			
	}
	public static synchronized String formatLongDate(Date aDate) {
		return getPrintableDateFormat().format(aDate);
	}	
		
	/**
	 * Parses with the yyyy.MM.dd pattern in the local zone, giving midnight of that day. A string
	 * that fails to parse is logged and yields null.
	 */
	public static synchronized Date getDate(String aDate) {
		try {
			return dateFormatter.parse(aDate) ;
		} catch (ParseException e) {
			logger.error("Failed to parse date/time " + aDate, e) ;
			return null ;
		}		
	}
	
	/**
	 * Joins the two parts with a space to match the yyyy.MM.dd HH:mm:ss pattern, so a date part
	 * and 14:05:00 become one string parsed in the local zone.
	 */
	public static synchronized Date getDate(String aDate, String aTime) {
		try {
			return dateTimeFormatter.parse(aDate + " " + aTime) ;
		} catch (ParseException e) {
			logger.error("Failed to parse date/time " + aDate + " " + aTime, e) ;
			return null ;
		}		
	}
	
	public static synchronized Date parseDateTime(String dateTime) {
		try {
			return dateTimeFormatter.parse(dateTime) ;
		} catch (ParseException e) {
			logger.error("Failed to parse date/time " + dateTime, e) ;
			return null ;
		}		
	}
}
