package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
* Functionality associated with a recording period.
*
*/
public class TimePeriod implements Serializable
{
	private int startHours;
	private int endHours;
	private int startMinutes;
	private int endMinutes;
	private int startTime;
	private int endTime;


	/**
	 * Constructor
	 * 
	 * @param sh start hour
	 * @param sm start minute
	 * @param eh end hour
	 * @param em end minute
	 */
	public TimePeriod(int sh, int sm, int eh, int em)
	{
		startHours = sh;
		endHours = eh;
		startMinutes = sm;
		endMinutes = em;
		calculateTimes();
	} // TimePeriod()
	
	/**
	 * Returns the start time as a Date Object
	 * @return Date Object return start time
	 */
	public Date getStartAsDate()
	{
		if (!isStartTimeSet())
			return null;
		
		Calendar calendarStart = Calendar.getInstance();
		calendarStart.set(calendarStart.HOUR_OF_DAY,startHours);
		calendarStart.set(calendarStart.MINUTE,startMinutes);
		calendarStart.set(calendarStart.SECOND,0);
		
		Date dateNow = new Date();
		if (calendarStart.getTime().before( dateNow))
		{
			calendarStart.add (Calendar.DATE, 1);
		}
		return calendarStart.getTime();
	}
	
	/**
	 * Returns the end time as a Date Object
	 * 
	 * @return Date Object return end time
	 */
	public Date getEndAsDate()
	{
		if (!isEndTimeSet())
			return null;
		
		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.set(calendarEnd.HOUR_OF_DAY,endHours);
		calendarEnd.set(calendarEnd.MINUTE,endMinutes);
		calendarEnd.set(calendarEnd.SECOND,0);

		Date dateNow = new Date();
		if (calendarEnd.getTime().before( dateNow))
		{
			calendarEnd.add (Calendar.DATE, 1);
		}
		return calendarEnd.getTime();
	}
	
	
	/*
	 * Convert start and end times into minutes
	 */
	private void calculateTimes()
	{
		startTime = ((startHours * 60) + startMinutes);
		endTime = ((endHours * 60) + endMinutes);
	} // calculateTimes()


	
	/**
	 * Is the passed in time within the bounds of the time period.
	 * 
	 * @param date the passed in day and time
	 * @return whether the given time is within the period.
	 */
	public boolean withinPeriod(Date date)
	{
        Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(date);
		return withinPeriod( rightNow);
	} // withinPeriod()

	/**
	 * Is now within the bounds of the time period.
	 * 
	 * @return whther the current date/time is in the period.
	 */
	public boolean withinPeriod()
	{
        Calendar rightNow = Calendar.getInstance();
		return withinPeriod( rightNow);
	} // withinPeriod()
	
	
	/**
	 * Is the passed in time within the bounds of the time period.
	 * 
	 * @param cal the passed in day and time in a calendar object
	 * 
	 * @return whether the passed in date is within the period.
	 */
	private boolean withinPeriod(Calendar cal)
	{
		long startTime = ((startHours * 60) + startMinutes);
		long endTime = ((endHours * 60) + endMinutes);
		// a period ending at midnight runs to the end of the day
		if (endTime == 0)
			endTime = 24 * 60;
		
		long currentTime = ((cal.get (Calendar.HOUR_OF_DAY) * 60) + cal.get (Calendar.MINUTE));
		if (startTime <= currentTime && currentTime < endTime)
		{
			return true;
		}
		else
		{
			return false;
		}
	} // withinPeriod()


	/**
	 * Creates a TimePeriod instance
	 */
   public TimePeriod()
   {
   	startHours = -1;
   	endHours = -1;
   	startMinutes = -1;
   	endMinutes = -1;
   }

   
   public boolean isStartTimeSet()
   {
   	return (startHours>=0) && (startMinutes>=0);
   }

   public boolean isEndTimeSet()
   {
   	return (endHours>=0) && (endMinutes>=0);
   }
   
   
	/**
	 * This method returns true if the Start Time earlier till the end time.
	 * @return true if the start time is before the end time.
	 */
	public boolean isValidRecordingPeriod()
	{
		if((startHours*60)+startMinutes < (endHours*60)+endMinutes)
			return true;
		
		// a period starting at midnight is always accepted
		if (startHours == 0 && startMinutes == 0)
			return true;

		// a period ending at midnight is always accepted
		if (endHours == 0 && endMinutes == 0)
			return true;
				
		return false;
	}

	public int getEndHours()
	{
		return endHours;
	}

	public int getEndMinutes()
	{
		return endMinutes;
	}

	public int getStartHours()
	{
		return startHours;
	}

	public int getStartMinutes()
	{
		return startMinutes;
	}

	public void setEndHours(int hours)
	{
		endHours = hours;
		calculateTimes();
	}

	public void setEndMinutes(int minutes)
	{
		endMinutes = minutes;
		calculateTimes();
	}

	public void setStartHours(int hours)
	{
		startHours = hours;
		calculateTimes();
	}

	public void setStartMinutes(int minutes)
	{
		startMinutes = minutes;
		calculateTimes();
	}

   
	public String getStartTime()
	{  
		StringBuffer sb = new StringBuffer();

			if (startHours < 10)
			{
				sb.append ("0");
			}
			sb.append (startHours);
			sb.append (":");
			if (startMinutes < 10)
			{
				sb.append ("0");
			}
			sb.append (startMinutes);
			sb.append (":00");
			return sb.toString();
	}

	public String getShortStartTime()
	{  
		StringBuffer sb = new StringBuffer();
		if (startHours < 10)
		{
			sb.append ("0");
		}
		sb.append (startHours);
		sb.append (":");
		if (startMinutes < 10)
		{
			sb.append ("0");
		}
		sb.append (startMinutes);
		return sb.toString();
	}


	public String getEndTime()
	{  
		StringBuffer sb = new StringBuffer();

		if (endHours < 10)
		{
			sb.append ("0");
		}
		sb.append (endHours);
		sb.append (":");
		if (endMinutes < 10)
		{
			sb.append ("0");
		}
		sb.append (endMinutes);
		sb.append (":00");
		return sb.toString();
	}


	public String getShortEndTime()
	{  
		StringBuffer sb = new StringBuffer();

		if (endHours < 10)
		{
			sb.append ("0");
		}
		sb.append (endHours);
		sb.append (":");
		if (endMinutes < 10)
		{
			sb.append ("0");
		}
		sb.append (endMinutes);
		return sb.toString();
	}

	
	/** 
	 * The toString method is over-ridden to return a pre-formatted string
	 * representation of the object
	 * 
	 * @return a string representation of the object
	 */
	public String toString()
	{
	    StringBuffer sb = new StringBuffer();
	    sb.append( getStartTime());
	    sb.append( " - ");
	    sb.append( getEndTime());
	    return sb.toString();
	}
		
	/**
	 * Returns an abbreviated description.
	 * 
	 * @return a string representation of the object
	 */
	public String toShortString()
	{
	    StringBuffer sb = new StringBuffer();
	    sb.append(getShortStartTime());
	    sb.append(" - ");
	    sb.append(getShortEndTime());
	    return sb.toString();
	}

	/**
	 * Copy Constructor 
	 * @param other
	 */
	public TimePeriod(TimePeriod other)
	{
		this.startHours = other.startHours;
		this.endHours = other.endHours;
		this.startMinutes = other.startMinutes;
		this.endMinutes = other.endMinutes;
		
		this.startTime = other.startTime;
		this.endTime = other.endTime;
	}

}// TimePeriod
