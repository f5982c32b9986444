/*
 * Holds a start date string, an end date string and an integer count; the constructor sets all
 * three, and each field has a plain getter and setter with no checks.
 */
package com.talnetix.base.search;

import java.io.Serializable;

public class SearchRangeResult implements Serializable {    
    private static final long serialVersionUID = 4192432395748179770L;
    
    private String startDate;
	private String endDate;
	private int count;
	
	public SearchRangeResult(String startDate, String endDate, int count) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.count = count;
	}
	
	public String getStartDate() {
		return startDate;
	}
	
	public void setStartDate(String minDate) {
		this.startDate = minDate;
	}
	
	public String getEndDate() {
		return endDate;
	}
	
	public void setEndDate(String maxDate) {
		this.endDate = maxDate;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}	
}
