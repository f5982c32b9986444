package com.talnetix.base.search;

/**
 * A search criterion on range of string criterion.
 */
class CriteriaRangeString extends CriteriaRange {
    private static final long serialVersionUID = 4520546475350066081L;

    /**
     * Constructor.
     *
     * @param sqlColumn Column name in SQL query.
     * @param jpqlColumn Column name in JPQL query.
     */
    public CriteriaRangeString(String sqlColumn, String jpqlColumn) {
        super(sqlColumn, jpqlColumn);
    }

    /**
     * Copy constructor.
     *
     * @param c Criterion to be copied.
     */
    public CriteriaRangeString(CriteriaRangeString c) {
        super(c);
    }

    /**
     * Returns search criteria in SQL syntax.
     *
     * @return Search criteria in SQL syntax.
     */
    @Override
    public String getSQL() {
        if(!isEnabled()) {
            return "";
        }
        // With no bounds this returns "", unlike the numeric range, which emits "> 0".
        if (min == null && max == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        sb.append(" (");
        sb.append(getSqlColumn());
        if (min == null && max != null) {
            sb.append(" <= '");
            // Bounds are escaped and quoted, so they compare as strings; for example "10" sorts
            // before "9".
            sb.append(getEscapedValue(max));
            sb.append("' ");
        } else if (min != null && max == null) {
            sb.append(" >= '");
            sb.append(getEscapedValue(min));
            sb.append("' ");
        } else {
            // BETWEEN includes both ends.
            sb.append(" BETWEEN '");
            sb.append(getEscapedValue(min));
            sb.append("' AND '");
            sb.append(getEscapedValue(max));
            sb.append("'");
        }
        sb.append(") ");
        return sb.toString();
    }
    
    /**
     * Returns search criteria in JPQL syntax.
     *
     * @return Search criteria in JPQL syntax.
     */
    @Override
    public String getJPQL() {
        if(!isEnabled()) {
            return "";
        }
        // Same no-bounds rule and branches as getSQL.
        if (min == null && max == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(" (");
        sb.append(getJpqlColumn());
        if (min == null && max != null) {
            sb.append(" <= '");
            sb.append(getEscapedValue(max));
            sb.append("' ");
        } else if (min != null && max == null) {
            sb.append(" >= '");
            sb.append(getEscapedValue(min));
            sb.append("' ");
        } else {
            sb.append(" BETWEEN '");
            sb.append(getEscapedValue(min));
            sb.append("' AND '");
            sb.append(getEscapedValue(max));
            sb.append("'");
        }
        sb.append(") ");
        return sb.toString();
    }

}
