/*
 * Builds an equality condition on a numeric column as an SQL or JPQL fragment, writing the trimmed
 * value in its plain BigDecimal form.
 */
package com.talnetix.base.search;

import java.math.BigDecimal;

class CriteriaEqualNumber extends CriteriaEqual {

	private static final long serialVersionUID = -2523246812157802250L;


	public CriteriaEqualNumber(String sqlColumn, String jpqlColumn) {
		super(sqlColumn, jpqlColumn);
	}
	
	public CriteriaEqualNumber(CriteriaEqualNumber c) {
		super(c);
	}


	/**
	 * Returns an empty string when the criterion is disabled or the value is blank. A value such
	 * as " 1E+3 " is written as "1000". A non-numeric value makes the BigDecimal constructor throw
	 * NumberFormatException. Only a null value goes through getEscapedValue.
	 */
	@Override
	public String getSQL() {
		if (!isEnabled())
			return "";

		if (value != null && value.trim().length() == 0)
			return "";

		StringBuffer sb = new StringBuffer();

		sb.append(" ");
		sb.append(this.getSqlColumn());
		sb.append(" = ");
		sb.append(value == null ? getEscapedValue(value) : new BigDecimal(value.trim()).toPlainString());
		return sb.toString();
	}

	/**
	 * Follows the same rules as getSQL, but uses the JPQL column name.
	 */
	@Override
	public String getJPQL() {
		if (!isEnabled())
			return "";

		if (value != null && value.trim().length() == 0)
			return "";

		StringBuffer sb = new StringBuffer();

		sb.append(" ");
		sb.append(this.getJpqlColumn());
		sb.append(" = ");

		sb.append(value == null ? getEscapedValue(value) : new BigDecimal(value.trim()).toPlainString());
		return sb.toString();
	}



}
