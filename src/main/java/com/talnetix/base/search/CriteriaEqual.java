package com.talnetix.base.search;

/**
* Base class for equality criteria
*
*/
abstract class CriteriaEqual extends Criteria {

	private static final long serialVersionUID = 700113954418600500L;

	protected String value;

	

	/**
	 * Constructor
	 * 
	 * @param sqlColumn - for generating native SQL 
	 * @param jpqlColumn - for generating JPQL SQL
	 */
	public CriteriaEqual(String sqlColumn, String jpqlColumn) {
		super(sqlColumn, jpqlColumn);
		value = null;
	}

	public CriteriaEqual(CriteriaEqual c) {
		super(c);
		// A null value stays null in the copy.
		if (c.value != null)
			value = new String(c.value);
	}

	
	/**
	 * @param enable criteria flag
	 * @param value criteria value
	 */
	public void setCriteria(boolean enable, String value) {
		// Sets the flag and the value together; the value may be null.
		setEnabled(enable);
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
