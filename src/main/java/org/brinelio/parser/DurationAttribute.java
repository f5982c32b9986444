package org.brinelio.parser;

import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * Parses duration values, with different types:
 * 
 * * Duration in format mm:ss 
 * * Duration in format hh:mm:ss
 * * As number of seconds
 * 
 * The durationType variable defines exactly which is used  
 */
public class DurationAttribute extends AttributeBase {
	private static Logger logger = Logger.getLogger("org.brinelio.parser");

	private String durationFormatString; 

	/**
	 * parser type, see constants for options
	 */
	private int durationType = 0;
	
	/**
	 * Constant pointing to a string in the form sssss
	 */
	public static final int SECONDS = 0;
	
	/**
	 * Constant pointing to a string in the form "mm:ss"
	 */
	public static final int MINUTES_SECONDS = 1;

	/**
	 * Constant pointing to a string in the form "hh:mm:ss"
	 */
	public static final int HOURS_MINUTES_SECONDS = 2;
	
	
	public DurationAttribute(Element e) {
		super(e);
		
		this.durationFormatString = getFormat();
		
		// A format with no colon, including an absent format, means SECONDS. An unrecognised colon
		// format is logged and also stays SECONDS, so a value like "1:02" then fails parseInt.
		if (durationFormatString.indexOf(":") < 0) {
				durationType = this.SECONDS;
		} else if (durationFormatString.equalsIgnoreCase("mm:ss")) {
			durationType = this.MINUTES_SECONDS;
		} else if (durationFormatString.equalsIgnoreCase("hh:mm:ss")) {
			durationType = this.HOURS_MINUTES_SECONDS;
		} else {
			logger.warning("Unkown duration format " + durationFormatString);
		}
	
	}
	
	public int getDurationSeconds(String line) {
		return getDurationForValue(super.getValueString(line));
		
	}
	
	public int getDurationSeconds(String []line) {
		return getDurationForValue(super.getValueString(line));
	}

/**
 * Returns total seconds. For example, "02:30" as mm:ss gives 150, and "01:02:03" as hh:mm:ss gives
 * 3600+120+3=3723. Minutes are not capped, so "75:00" gives 4500.
 */
private int getDurationForValue(String val) {
	int durationSeconds = -1;
	
	int hours = 0;int minutes = 0; int seconds = 0;
	String[] parts;
	
	switch (durationType){
	case SECONDS:
		durationSeconds = Integer.parseInt(val);
		break;
	case MINUTES_SECONDS:
		// Too few parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
		// NumberFormatException.
		parts = val.split(":");
		minutes = Integer.parseInt( parts[0]);
		seconds = Integer.parseInt( parts[1]);
		durationSeconds = (minutes * 60) + seconds;
		break;
	case HOURS_MINUTES_SECONDS:
		parts = val.split(":");
		hours = Integer.parseInt(parts[0]);
		minutes = Integer.parseInt( parts[1]);
		seconds = Integer.parseInt( parts[2]);
		durationSeconds = (hours*60*60) + (minutes * 60) + seconds;
		break;
	}
	
	return durationSeconds;	
}
	
}
