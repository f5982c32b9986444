package com.talnetix.base.search;

/**
 * A search criterion matching a substring of a string value.
 */
class CriteriaLike extends CriteriaEqual {
    private static final long serialVersionUID = -6099392036912136438L;

    /**
     * Constructor.
     *
     * @param sqlColumn Column name in SQL query.
     * @param jpqlColumn Column name in JPQL query.
     */
    public CriteriaLike(String sqlColumn, String jpqlColumn) {
        super(sqlColumn, jpqlColumn);
    }

    /**
     * Copy constructor.
     *
     * @param c Criterion to be copied.
     */
    public CriteriaLike(CriteriaLike c) {
        super(c);
    }

    /**
     * Returns search criteria in SQL syntax.
     *
     * @return Search criteria in SQL syntax.
     */
    @Override
    public String getSQL() {
        if (!isEnabled()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" ");
        sb.append(getSqlColumn());
        sb.append(" LIKE '%");
        sb.append(getEscapedValue(getValue()));
        sb.append("%' ESCAPE '/' ");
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
        sb.append(" LIKE '%");
        sb.append(getEscapedValue(getValue()));
        sb.append("%' ESCAPE '/' ");
        return sb.toString();
    }

    /**
     * @see com.talnetix.base.search.CriteriaEqual#getEscapedValue(java.lang.String)
     */
    @Override
    public String getEscapedValue(String value) {
        String escapedValue = super.getEscapedValue(value);
        if(escapedValue != null) {
            escapedValue = escapedValue.replace("/", "//");
            escapedValue = escapedValue.replace("%", "/%");
            escapedValue = escapedValue.replace("_", "/_");
        }
        return escapedValue;
    }
    
}
