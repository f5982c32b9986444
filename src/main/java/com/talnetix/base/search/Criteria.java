package com.talnetix.base.search;

import java.io.Serializable;

/**
* Base class for all types of criteria
*
*/
abstract class Criteria implements Serializable {

	private static final long serialVersionUID = -7060624042600710165L;

	private boolean enabled;
	private String sqlColumn;
	private String jpqlColumn;

	protected boolean isEnabled() {
		return enabled;
	}

	protected void setEnabled(boolean flag) {
		enabled = flag;
	}

	protected String getSqlColumn() {
		return sqlColumn;
	}

	protected void setSqlColumn(String sqlColumn) {
		this.sqlColumn = sqlColumn;
	}

	protected String getJpqlColumn() {
		return jpqlColumn;
	}

	protected void setJpqlColumn(String jpqlColumn) {
		this.jpqlColumn = jpqlColumn;
	}


	/**
	 * Constructor
	 * 
	 * @param sqlColumn - for generating native SQL 
	 * @param jpqlColumn - for generating JPQL SQL
	 */
	public Criteria(String sqlColumn, String jpqlColumn) {
		super();
		// New criteria start disabled.
		this.enabled = false;
		this.sqlColumn = sqlColumn;
		this.jpqlColumn = jpqlColumn;
	}
	
	public Criteria(Criteria c) {
		super();
		this.enabled = c.enabled;
		// Both columns must be non-null here; new String(null) throws NullPointerException.
		this.sqlColumn = new String(c.getSqlColumn());
		this.jpqlColumn = new String(c.getJpqlColumn());
	}
	
	/**
	 * @param value any String value
	 * @return escaped String
	 */
	public String getEscapedValue(String value) {
		// Doubles single quotes for use inside a quoted SQL literal, e.g. it's becomes it''s; null
		// is returned as null.
		String escapedValue = value;
		if (escapedValue != null)
			escapedValue = escapedValue.replaceAll("'", "''");
		
		return escapedValue;
	}


	public abstract String getSQL();
	
	public abstract String getJPQL();
}
