package com.talnetix.base.search;

/**
 * A search criterion on range of date criterion.
 */
class CriteriaRangeDate extends CriteriaRange {
    private static final long serialVersionUID = 2656106265679083446L;

    /**
     * Constructor.
     * 
     * @param sqlColumn Column name in SQL query.
     * @param jpqlColumn Column name in JPQL query.
     */
    public CriteriaRangeDate(String sqlColumn, String jpqlColumn) {
        super(sqlColumn, jpqlColumn);
    }

    /**
     * Copy constructor.
     * 
     * @param c Criterion to be copied.
     */
    public CriteriaRangeDate(CriteriaRangeDate c) {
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
        crs.setCriteria(this.isEnabled(), this.min, this.max);
        return crs.getSQL();
    }

    /**
     * Returns search criteria in JPQL syntax.
     *
     * @return Search criteria in JPQL syntax.
     */
    @Override
    public String getJPQL() {
        String jpqlMin = null;
        if(min != null) {
            jpqlMin = "{d '" + min.replace('.', '-') + "'}";
        }
        String jpqlMax = null;
        if(max != null) {
            jpqlMax = "{d '" + max.replace('.', '-') + "'}";
        }
        if (this.isEnabled() && jpqlMin == null && jpqlMax == null) {
            return " (" + getJpqlColumn() + " IS NOT NULL) ";
        }
        CriteriaRangeNumber crn = new CriteriaRangeNumber(getSqlColumn(), getJpqlColumn());
        crn.setCriteria(this.isEnabled(), jpqlMin, jpqlMax);
        return crn.getJPQL();
    }
}
