/*
 * Turns a string flag into an equality test on a boolean column. The value maps to 1 or 0 in
 * native SQL and to true or false in JPQL. It returns "" when the criterion is disabled or the
 * value is blank.
 */
package com.talnetix.base.search;

class CriteriaEqualBoolean extends CriteriaEqual {

	private static final long serialVersionUID = -2523246812157802250L;


	public CriteriaEqualBoolean(String sqlColumn, String jpqlColumn) {
		super(sqlColumn, jpqlColumn);
	}
	
	public CriteriaEqualBoolean(CriteriaEqualBoolean c) {
		super(c);
	}


	@Override
	public String getSQL() {
		if (!isEnabled())
			return "";

		// A whitespace-only value such as "  " counts as no filter.
		if (value != null && value.trim().length() == 0)
			return "";

		String val = "0";
		// Only the exact, case-sensitive strings "true", "t" and "1" mean true; "T", "yes" or
		// "false" all give 0.
		if ("true".compareTo(value) == 0
				|| "t".compareTo(value) == 0
				|| "1".compareTo(value) == 0)
			val = "1";


		StringBuffer sb = new StringBuffer();

		// The leading space lets the fragment be appended directly after a preceding keyword.
		sb.append(" ");
		sb.append(this.getSqlColumn());
		sb.append(" = ");
		sb.append(val);
		return sb.toString();
	}

	@Override
	public String getJPQL() {
		if (!isEnabled())
			return "";

		if (value != null && value.trim().length() == 0)
			return "";

		String val = "false";
		if ("true".compareTo(value) == 0
				|| "t".compareTo(value) == 0
				|| "1".compareTo(value) == 0)
			val = "true";

		StringBuffer sb = new StringBuffer();

		sb.append(" ");
		sb.append(this.getJpqlColumn());
		sb.append(" = ");

		sb.append(val);
		return sb.toString();
	}

}
