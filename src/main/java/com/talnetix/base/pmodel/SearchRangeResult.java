/*
 * Serializable holder for a search's earliest and latest date and its match count, set through the
 * constructor or through setters and read back unchanged.
 */
package com.talnetix.base.pmodel;

import java.io.Serializable;

public class SearchRangeResult implements Serializable {
	private String minDate;
	private String maxDate;
	private int count;
	
	
	public SearchRangeResult(String minDate, String maxDate, int count){
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
	public String getMaxDate() {
		return maxDate;
	}
	public String getMinDate() {
		return minDate;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setMaxDate(String maxDate) {
		this.maxDate = maxDate;
	}
	public void setMinDate(String minDate) {
		this.minDate = minDate;
	}

}
