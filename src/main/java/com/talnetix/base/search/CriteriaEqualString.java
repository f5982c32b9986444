package com.talnetix.base.search;

/**
 * A search criterion on equality of string criterion.
 */
class CriteriaEqualString extends CriteriaEqual {
    private static final long serialVersionUID = -1752755264604450180L;

    /**
     * Constructor.
     * 
     * @param sqlColumn Column name in SQL query.
     * @param jpqlColumn Column name in JPQL query.
     */
    public CriteriaEqualString(String sqlColumn, String jpqlColumn) {
        super(sqlColumn, jpqlColumn);
    }

    /**
     * Copy constructor.
     * 
     * @param c Criterion to be copied.
     */
    public CriteriaEqualString(CriteriaEqualString c) {
        super(c);
    }

    /**
     * Returns search criteria in SQL syntax.
     * 
     * @return Search criteria in SQL syntax.
     */
    @Override
    public String getSQL() {
        // A disabled criterion yields "", so callers can concatenate criteria without checks.
        if (!isEnabled()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" ");
        sb.append(getSqlColumn());
        // A blank but non-null value, such as "  ", becomes LIKE '%' and matches any non-null
        // column value. A null value takes the equality branch and goes through getEscapedValue.
        if(value != null && value.trim().length() == 0) {
            sb.append(" LIKE '%'");
        }
        else {
            sb.append(" = '");
            sb.append(getEscapedValue(value));
            sb.append("'");
        }
        return sb.toString();
    }
    
    /**
     * Returns search criteria in JPQL syntax.
     *
     * @return Search criteria in JPQL syntax.
     */
    @Override
    public String getJPQL() {
        if (!isEnabled()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" ");
        sb.append(getJpqlColumn());
        // The same blank-value rule as getSQL applies.
        if(value != null && value.trim().length() == 0) {
            sb.append(" LIKE '%'");
        }
        else {
            sb.append(" = '");
            sb.append(getEscapedValue(value));
            sb.append("'");
        }
        return sb.toString();
    }
}
