/*
 * Holds the time and date settings: a date string, whether NTP is used, two NTP server addresses
 * and a time zone name. Both constructors set every field, and toString lists the fields one per
 * line.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

public class TimeDateSettings implements Serializable
{
	private String date;
	private boolean useNTP;
	private String ntpServerAddress;
	private String ntpServer2Address;
	private String timeZone;
	
	public TimeDateSettings(String i_date, boolean i_useNTP, String i_ntpservAddr, String i_ntpservAddr2, String i_timeZone)
	{
		date=i_date;
		useNTP=i_useNTP;
		ntpServerAddress=i_ntpservAddr;
		ntpServer2Address=i_ntpservAddr2;
		timeZone=i_timeZone;
	}

	/**
	 * Leaves the date null and NTP off, sets both server addresses to empty strings and sets the
	 * time zone to "EST".
	 */
	public TimeDateSettings()
	{
		date=null;
		useNTP=false;
		ntpServer2Address="";
		ntpServerAddress="";
		timeZone="EST";
	}

	
	/**
	 * 
	 * @return debugging string for this class
	 */
	public String toString()
	{
	   // Each field's value follows its name on its own line, and a null field is appended as the
	   // text "null".
	   StringBuffer str = new StringBuffer();

	   str.append("TimeDateSettings");
	   str.append("\ndate=");
	   str.append(date);
	   str.append("\nuseNTP=");
	   str.append(useNTP);
	   str.append("\nntpServerAddress=");
	   str.append(ntpServerAddress);
	   str.append("\nntpServer2Address=");
	   str.append(ntpServer2Address);
	   str.append("\ntimeZone=");
	   str.append(timeZone);
	   
	   return str.toString();
	}
	
	public String getDate()
	{
		return date;
	}
	
	public boolean isUseNTP()
	{
		return useNTP;
	}
	
	public void setDate(String date)
	{
		this.date = date;
	}
	
	public void setUseNTP(boolean useNTP)
	{
		this.useNTP = useNTP;
	}
	
	public String getNtpServerAddress()
	{
		return ntpServerAddress;
	}
	public void setNtpServerAddress( String i_ntpAddr)
	{
		ntpServerAddress = i_ntpAddr;
	}
	
	
	
	public String getNtpServer2Address()
	{
		return ntpServer2Address;
	}

	public String getTimeZone()
	{
		return timeZone;
	}
	
	/**
	 * Stores the second server address independently of useNTP, and nothing here checks that an
	 * address is set when NTP is on.
	 */
	public void setNtpServer2Address( String i_ntpAddr2)
	{
		ntpServer2Address = i_ntpAddr2;
	}

	public void setTimeZone( String i_timezone)
	{
		timeZone = i_timezone;
	}
	
}
