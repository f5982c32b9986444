package com.talnetix.base.settings;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * TimeDateSettings contains time/date setting information. 
 */
public class TimeDateSettings implements Serializable
{
	/**
	 * Object serial version id
	 */
	private static final long serialVersionUID = 9223253628681943883L;

	/**
	 * Date/Time
	 */
	private String date;
	
	/**
	 * True is NTP is to be used, false otherwise
	 */
	private boolean useNTP;
	
	/**
	 * NTP IP(s) and time zone
	 */
	private String ntpServerAddress;
	private String ntpServer2Address;
	private String timeZone;

	/**
	 * Constructor for TimeDateSettings with all received parameters.
	 * 
	 * 
	 * @param date the date
	 * @param useNTP the NTP flag.
	 * @param ntpServerAddress the IP address for NTP.
	 * @param ntpServer2Address the second IP address for NTP.
	 * @param timeZone the timeZone.
	 */
	public TimeDateSettings(String date, boolean useNTP, String ntpServerAddress, String ntpServer2Address, String timeZone)
	{
		setDate(date);
		// useNTP is not tied to the addresses, so it can be true while both server addresses are
		// "".
		setUseNTP(useNTP);
		setNtpServerAddress(ntpServerAddress);
		setNtpServer2Address(ntpServer2Address);
		setTimeZone(timeZone);
	}

	/**
	 * Default empty constructor.
	 */
	public TimeDateSettings()
	{
		// date is never validated, and null is accepted here and in setDate.
		setDate(null);
		setUseNTP(false);
		setNtpServerAddress("");
		setNtpServer2Address("");
		setTimeZone("EST");
	}

	/**
	 * @return the date
	 */
	public String getDate()
	{
		return date;
	}
	
	/**
	 * @return the useNTP flag
	 */
	public boolean isUseNTP()
	{
		return useNTP;
	}
	
	/**
	 * @param date the date to set
	 */
	public void setDate(String date)
	{
		this.date = date;
	}
	
	/**
	 * @param useNTP the userNTP flag to set
	 */
	public void setUseNTP(boolean useNTP)
	{
		this.useNTP = useNTP;
	}

	/**
	 * @return the IP address for NTP
	 */
	public String getNtpServerAddress()
	{
		return ntpServerAddress;
	}

	/**
	 * @param ntpServerAddress IP address to set
	 */
	public void setNtpServerAddress(String ntpServerAddress)
	{
		if(ntpServerAddress==null || "".compareTo(ntpServerAddress)==0 || "0.0.0.0".compareTo(ntpServerAddress) == 0)
		{
			this.ntpServerAddress = "";
		}
		else
		{
			// This check will throw an exception if the IP address is not correct
			// Don't need the creation...
			try
			{
				// The result is discarded; the call only validates. getByName also accepts host
				// names and may perform a DNS lookup, so this setter can block, and a name that
				// does not resolve throws.
				InetAddress.getByName(ntpServerAddress);
			}
			catch (UnknownHostException e)
			{
				// The checked exception is rethrown unchecked with its cause, so the constructors
				// need no throws clause.
				throw new IllegalArgumentException("Invalid IP address", e);
			}
			
			this.ntpServerAddress = ntpServerAddress;
		}
	}
	
	/**
	 * @return the second IP address for NTP
	 */
	public String getNtpServer2Address()
	{
		return ntpServer2Address;
	}

	/**
	 * @param ntpServer2Address second IP address to set
	 */
	public void setNtpServer2Address(String ntpServer2Address)
	{
		// The second server follows the same rules as the first: normalized to "" or checked
		// through InetAddress.getByName.
		if(ntpServer2Address==null || "".compareTo(ntpServer2Address)==0 || "0.0.0.0".compareTo(ntpServer2Address) == 0)
		{
			this.ntpServer2Address = "";
		}
		else
		{
			// This check will throw an exception if the IP address is not correct
			try
			{
				InetAddress.getByName(ntpServer2Address);
			}
			catch (UnknownHostException e)
			{
				throw new IllegalArgumentException("Invalid IP address", e);
			}
			
			this.ntpServer2Address = ntpServer2Address;
		}
	}
	
	/**
	 * @return the timeZone
	 */
	public String getTimeZone()
	{
		return timeZone;
	}

	/**
	 * @param timeZone the timeZone to set
	 */
	public void setTimeZone(String timeZone)
	{
		// timeZone is not checked; any string, including null, is stored.
		this.timeZone = timeZone;
	}
	
	public String toString()
	{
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
	
}
