package com.talnetix.base.search;

/**
 * A search criterion on range of time criterion.
 */
class CriteriaRangeTime extends CriteriaRange {
    private static final long serialVersionUID = -1893804778906147800L;

    /**
     * Constructor.
     *
     * @param sqlColumn Column name in SQL query.
     * @param jpqlColumn Column name in JPQL query.
     */
    public CriteriaRangeTime(String sqlColumn, String jpqlColumn) {
        super(sqlColumn, jpqlColumn);
    }

    /**
     * Copy constructor.
     *
     * @param c Criterion to be copied.
     */
    public CriteriaRangeTime(CriteriaRangeTime c) {
        super(c);
    }

    /**
     * Returns search criteria in SQL syntax.
     *
     * @return Search criteria in SQL syntax.
     */
    @Override
    public String getSQL() {
        CriteriaRangeString crs = new CriteriaRangeString(getSqlColumn(), getJpqlColumn());
        if (this.isEnabled() && min != null && max != null && min.compareTo(max) > 0) {
            StringBuffer buf = new StringBuffer();
            buf.append(" (");
            crs.setCriteria(this.isEnabled(), min, "24:00:00");
            buf.append(crs.getSQL());
            buf.append(" OR ");
            crs.setCriteria(this.isEnabled(), "00:00:00", max);
            buf.append(crs.getSQL());
            buf.append(")");
            return buf.toString();
        } else {
            crs.setCriteria(this.isEnabled(), min, max);
            return crs.getSQL();
        }
    }
    
    /**
     * Returns search criteria in JPQL syntax.
     *
     * @return Search criteria in JPQL syntax.
     */
    @Override
    public String getJPQL() {
        if (this.isEnabled() && min == null && max == null) {
            return " (" + getJpqlColumn() + " IS NOT NULL) ";
        }
        String jpqlMin = null;
        if(min != null) {
            jpqlMin = "{t '" + min + "'}";
        }
        String jpqlMax = null;
        if(max != null) {
            jpqlMax = "{t '" + max + "'}";
        }
        CriteriaRangeNumber crn = new CriteriaRangeNumber(getSqlColumn(), getJpqlColumn());
        if (this.isEnabled() && min != null && max != null && min.compareTo(max) > 0) {
            StringBuffer buf = new StringBuffer();
            buf.append(" (");
            crn.setCriteria(this.isEnabled(), jpqlMin, "{t '24:00:00'}");
            buf.append(crn.getJPQL());
            buf.append(" OR ");
            crn.setCriteria(this.isEnabled(), "{t '00:00:00'}", jpqlMax);
            buf.append(crn.getJPQL());
            buf.append(")");
            return buf.toString();
        } else {
            crn.setCriteria(this.isEnabled(), jpqlMin, jpqlMax);
            return crn.getJPQL();
        }
    }
}
