package com.talnetix.base.settings;

import java.io.Serializable;

public class UIDisplaySettings 
	implements Serializable
{
	public boolean showClock;   
		
	/*
	 * Constructor - creates a UIDisplaySettings object with default values.
	 */
	public UIDisplaySettings()
	{
		// The default leaves the clock hidden.
		this(false);
	}

	/*
	 * Constructor
	 */
	public UIDisplaySettings(boolean showClock)
	{
		setShowClock(showClock);
	}
	
	/**
	 * Get whether the clock is shown
	 */	
	public boolean getShowClock()
	{
		return showClock;
	}
	
	/**
	 * Set whether the clock is shown
	 */
	public void setShowClock(boolean showClock)
	{
		this.showClock = showClock;
	}
	
	/**
	 * Method toString
	 *
	 * @return String
	 *
	 */
	public String toString() 
	{
		// The output is a label line, then a tab-indented line such as "showClock:false".
		StringBuffer buf = new StringBuffer();
		buf.append("UIDisplaySettings : ");
		buf.append("\n\tshowClock:"+showClock);	
		return buf.toString();
	}
	
	
}
