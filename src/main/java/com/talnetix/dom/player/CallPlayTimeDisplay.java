package com.talnetix.dom.player;

import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.recordings.Recording;

import java.util.Date;

public class CallPlayTimeDisplay
{

	public CallPlayTimeDisplay(Recording rec)
	{
		super();
		// The start date and start time of the recording are combined into one Date, used as the
		// zero point of the call.
		this.startDate = DateTimeFormatter.getDate(rec.getStartDate(), rec.getStartTime());
	}
	
	/**
	 * Returns time of a point in the call, given in milliseconds from start of call.
	 * @param callTimeMs - the timepoint in the call, in milliseconds, for which to return the text
	 * @return the time of the callTimeMs-th millisecond of the call, as a formatted String
	 */
	public String getPlayTime(long callTimeMs)
	{
		// Example: a call that starts at 10:00:00 with callTimeMs 90000 gives 10:01:30.
		Date timeThen = new Date (startDate.getTime() + callTimeMs);
		return DateTimeFormatter.getFormattedTime(timeThen, false);
	}

	private Date startDate;
}
