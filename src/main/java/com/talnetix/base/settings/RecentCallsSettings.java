/*
 * Holds an update period and a count of records to show. Both are set by either constructor and
 * changed through plain accessors that store values as given.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

public class RecentCallsSettings implements Serializable {
	
	private long updatePeriod;
	private int  recordsToShow;
	
	public RecentCallsSettings() {
		// The defaults are 10000 and 50; nothing in this class gives the period a unit.
		updatePeriod = 10000;
		recordsToShow = 50;
	}
	
	public RecentCallsSettings(long updatePeriod, int recordsToShow) {
		this.updatePeriod = updatePeriod;
		this.recordsToShow = recordsToShow;
	}

	/**
	 * @return Returns the updatePeriod.
	 */
	public long getUpdatePeriod() {
		return updatePeriod;
	}
	/**
	 * @param updatePeriod The updatePeriod to set.
	 */
	public void setUpdatePeriod(long updatePeriod) {
		this.updatePeriod = updatePeriod;
	}
	/**
	 * @return Returns the recordsToShow.
	 */
	public int getRecordsToShow() {
		return recordsToShow;
	}
	/**
	 * @param recordsToShow The recordsToShow to set.
	 */
	public void setRecordsToShow(int recordsToShow) {
		this.recordsToShow = recordsToShow;
	}
	
	public String toString() {
		// Prints both values on separate lines after a "RecentCallsSettings" header, with no
		// trailing newline.
		StringBuffer sb = new StringBuffer();
		sb.append("RecentCallsSettings");
		sb.append("\nupdatePeriod=");
		sb.append(updatePeriod);
		sb.append("\nrecordsToShow=");
		sb.append(recordsToShow);
		return sb.toString();
	}
}
