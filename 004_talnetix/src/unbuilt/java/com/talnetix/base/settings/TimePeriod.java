package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/** TimePeriod is used to specify a period of time between any two (2) moments. The default
 *	constructor creates a period with unset values. Use methods getStartTime(),
 *	getEndTime(), and isValidRecordingPeriod() to read the values and determine if they are
 *	set properly. To set values, use the set*() functions. Use the getStart*() and getEnd*()
 *	methods to retrieve the set period times.
 * 
 */
public class TimePeriod implements Serializable
{
	/**
	 * Object serial version id
	 */
	private static final long serialVersionUID = -6798925899773379500L;

	/**
	 *  Scheduled recording start/end hours
	 */
	private int startHours, endHours;
	
	/**
	 * Scheduled recording start/end minutes
	 */
	private int startMinutes, endMinutes;

	/**
	 * Calculated total minutes
	 */
	private int startTime, endTime;

	/** Generic constructor for time periods with start and end hours/minutes.
	 * Minutes and hours must be greater than or equal to zero and within valid
	 * valid ranges. An IllegalArgumentException is thrown if any value is out of
	 * range. All hours are also assumed to be military time (24hr, 0-23)
	 * 
	 * @param startHours the starting hour. Must be 0-23 inclusive.
	 * @param startMinutes the starting minute. Must be 0-59 inclusive.
	 * @param endHours the ending hour. Must be 0-23 inclusive.
	 * @param endMinutes the ending minute. Must be 0-59 inclusive.
	 */
	public TimePeriod(int startHours, int startMinutes, int endHours, int endMinutes)
	{
		// Setting values individually will throw an exception if necessary
		setStartHours(startHours);
		setEndHours(endHours);
		setStartMinutes(startMinutes);
		setEndMinutes(endMinutes);
		
		// Precalculate hours and minutes into total minutes
		calculateTimes();
	}
	
	/** Default constructor. Makes period is an invalid state.
	 * 
	 * isValidRecordingPeriod() should be used to ensure that a valid period exists.
	 * 
	 */
	public TimePeriod()
	{
		// Set to -1 to denote empty or unset -- unlike copy ctor
		startHours = -1;
		endHours = -1;
		startMinutes = -1;
		endMinutes = -1;
		
		// These are just undefined/garbage at this point, since -1 is no time... 
	}
	
	/** Copy constructor. Perfectly copies all time values from the other 
	 * object.
	 * 
	 * @param other the other schedule with values to copy
	 */
	public TimePeriod(TimePeriod other)
	{
		startHours = other.startHours;
		endHours = other.endHours;
		startMinutes = other.startMinutes;
		endMinutes = other.endMinutes;
		
		startTime = other.startTime;
		endTime = other.endTime;
	}

	/**
	 * Returns a valid future date for when the period starts
	 * Always looks to a date in the future. If today's start time has already passed then the next future date
	 * is used (i.e. start day is tomorrow)
	 * 
	 * @return a date for when the period starts or null if the time is not set.
	 */
	public Date getStartAsDate()
	{
		if(!isStartTimeSet())
			return null;
			
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, startHours);
		calendar.set(Calendar.MINUTE, startMinutes);
		calendar.set(Calendar.SECOND, 0);
		// If we are after start time, move to tomorrow
		if (calendar.getTime().before(new Date()))
			calendar.add(Calendar.DATE, 1);
		
		return calendar.getTime();
	}
	
	/**
	 * Returns a valid future date for when the period ends
	 * Always looks to a date in the future
	 * 
	 * @return a date for when the period ends or null if the time is not set.
	 */
	public Date getEndAsDate()
	{
		if(!isEndTimeSet())
			return null;
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, endHours);
		calendar.set(Calendar.MINUTE, endMinutes);
		calendar.set(Calendar.SECOND, 0);
		// If we are after end time, move to tomorrow
		if (calendar.getTime().before(new Date()))
			calendar.add(Calendar.DATE, 1);
		
		return calendar.getTime();
	}
	
	/** Creates comparable minute times from hours and minutes. Internal method.
	 * 
	 */
	private void calculateTimes()
	{
		startTime = (startHours*60) + startMinutes;
		endTime = (endHours*60) + endMinutes;
	}
	
	/** Determines whether a time value is within the time period.
	 * 
	 *	startHours:startMinutes <= time < endHours:endMinutes
	 *	
	 * If this object has values that are invalid, this method returns false always.
	 * 	
	 * @param time time to compare against
	 * @return true if within period or false otherwise
	 */
	public boolean withinPeriod(Date time)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		
		return withinPeriod(calendar);
	}
	
	/**
	 * Determines whether current time is within the time period.
	 * Same functionality as withinPeriod(Date time) except uses current time.
	 * 
	 * @return true if within period or false otherwise
	 */
	public boolean withinPeriod()
	{
		Calendar calendar = Calendar.getInstance();

		return withinPeriod(calendar);
	}

	/**
	 * Both of the withinPeriod() public functions use this. Should not be used directly.
	 * @param calendar
	 * @return true if within period, false otherwise
	 */
	private boolean withinPeriod(Calendar calendar)
	{
		if(!isStartTimeSet() || !isEndTimeSet())
		{
			return false;
		}
		
		// Convert time and period to total minutes and compare
		long startDate = (startHours*60)+startMinutes;
		long endDate = (endHours == 0 && endMinutes == 0) ? 24*60 : (endHours*60)+endMinutes;
		long now = (calendar.get(Calendar.HOUR_OF_DAY)*60) + calendar.get(Calendar.MINUTE);
		
		return ((startDate<=now) && (now<endDate));
	}
	
	/**
	 * @return a boolean specifying if the start time is set properly or not.
	 */
	public boolean isStartTimeSet()
	{
		// Check if valid hours and minutes
		return (startHours>=0 && startMinutes>=0);
	}
	
	/**
	 * @return a boolean specifying if the end time is set properly or not.
	 */	
	public boolean isEndTimeSet()
	{
		// Check if valid hours and minutes
		return (endHours>=0 && endMinutes>=0);		
	}
	
	/** Determines if period is valid. That is, start and end minutes are set
	 *	so that end>start to minutes.
	 *	
	 * @return true if start and end times are set properly.
	 */
	public boolean isValidRecordingPeriod()
	{
		
		if(isStartTimeSet() && isEndTimeSet()) {
			// Make sure end time is later than start time
			return ((startHours*60+startMinutes) < (endHours*60+endMinutes) || 
				(startHours == 0 && startMinutes == 0) ||
				(endHours == 0 && endMinutes == 0));
		}
		else
			return false;
	}

	/** Returns end hour (military time) 
	 * 
	 * @return end hour
	 */
	public int getEndHours()
	{
		return endHours;
	}
	
	/** Returns end minutes
	 * 
	 * @return end minutes
	 */
	public int getEndMinutes()
	{
		return endMinutes;
	}
	
	/** Returns start hour (military time) 
	 * 
	 * @return start hour
	 */
	public int getStartHours()
	{
		return startHours;
	}
	
	/** Returns start minutes
	 * 
	 * @return start minutes
	 */
	public int getStartMinutes()
	{
		return startMinutes;
	}

	/** Set end hour (military time)
	 * 
	 * @param endHours end hour
	 */
	public void setEndHours(int endHours)
	{
		if((endHours<0) || (endHours>23))
		{
			throw new IllegalArgumentException("Invalid hour. Use 0 to 23 inclusive.");
		}
		
		this.endHours = endHours;
		
		calculateTimes();
	}
	
	/** Set end minute
	 * 
	 * @param endMinutes end minute
	 */
	public void setEndMinutes(int endMinutes)
	{
		if((endMinutes<0) || (endMinutes>59))
		{
			throw new IllegalArgumentException("Invalid minute. Use 0 to 59 inclusive.");
		}
		
		this.endMinutes = endMinutes;
		
		calculateTimes();
	}
	
	/** Set start hour (military time)
	 * 
	 * @param startHours start hour
	 */
	public void setStartHours(int startHours)
	{
		if((startHours<0) || (startHours>23))
		{
			throw new IllegalArgumentException("Invalid hour. Use 0 to 23 inclusive.");
		}
		
		this.startHours = startHours;
		
		calculateTimes();
	}
	
	/** Set start minute
	 * 
	 * @param startMinutes start minute
	 */
	public void setStartMinutes(int startMinutes)
	{
		if((startMinutes<0) || (startMinutes>59))
		{
			throw new IllegalArgumentException("Invalid minute. Use 0 to 59 inclusive.");
		}
		
		this.startMinutes = startMinutes;
		
		calculateTimes();
	}
	
	/** Returns formatted 24-hour start time (00:00:00) 
	 *	
	 * @return formatted start time
	 */
	public String getStartTime()
	{
		StringBuffer str = new StringBuffer();

		if(startHours<10)
		{
			str.append("0");
		}
		str.append(startHours);
		str.append(":");
		if(startMinutes<10)
		{
			str.append("0");
		}
		str.append(startMinutes);

		str.append(":00");
	
		return str.toString();
	}
	
	/** Returns formatted 24-hour start time (00:00) 
	 *	
	 * @return formatted start time
	 */
	public String getShortStartTime()
	{
		StringBuffer str = new StringBuffer();

		if(startHours<10)
		{
			str.append("0");
		}
		str.append(startHours);
		str.append(":");
		if(startMinutes<10)
		{
			str.append("0");
		}
		str.append(startMinutes);
	
		return str.toString();
	}

	/** Returns formatted 24-hour end time (00:00:00) 
	 *	
	 * @return formatted end time
	 */
	public String getEndTime()
	{
		StringBuffer str = new StringBuffer();

		if(endHours<10)
		{
			str.append("0");
		}
		str.append(endHours);
		str.append(":");
		if(endMinutes<10)
		{
			str.append("0");
		}
		str.append(endMinutes);

		str.append(":00");
	
		return str.toString();
	}
	
	/** Returns formatted 24-hour end time (00:00) 
	 *	
	 * @return formatted end time
	 */
	public String getShortEndTime()
	{
		StringBuffer str = new StringBuffer();

		if(endHours<10)
		{
			str.append("0");
		}
		str.append(endHours);
		str.append(":");
		if(endMinutes<10)
		{
			str.append("0");
		}
		str.append(endMinutes);

		return str.toString();
	}

	/** Returns the time period with start and end as a formatted 24-hour strings
	 * (START - END) (10:00:00 - 20:30:00)
	 * 
	 * @return string representation of time period
	 */
	public String toString()
	{
		StringBuffer str = new StringBuffer();
		
		str.append(getStartTime());
		str.append(" - ");
		str.append(getEndTime());
		
		return str.toString();
	}

	/** Returns the time period with start and end as a formatted 24-hour strings
	 * (START - END) (10:00 - 20:30) without seconds
	 * 
	 * @return string representation of time period
	 */
	public String toShortString()
	{
		StringBuffer str = new StringBuffer();
		
		str.append(getShortStartTime());
		str.append(" - ");
		str.append(getShortEndTime());
	
		return str.toString();
	}
}
