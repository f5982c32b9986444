package com.talnetix.base.pmodel;

/**
 * Search criteria that checks if the column time is within a time range. Special handling is performed to deal with
 * ranges where the minimum value is more than the maximum value.
 */
class CriteriaTimeRange extends CriteriaRange {

    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -913512887576975137L;

    /**
     * constructor.
     * 
     * @param column column name
     */
    public CriteriaTimeRange(String column) {

        super(column);
    }

    /**
     * copy constructor.
     * 
     * @param other other instance
     */
    public CriteriaTimeRange(CriteriaTimeRange other) {

        super(other);
    }

    /**
     * Gets the sql filter criteria the is appended to the sql query WHERE clause.
     * 
     * @return filter criteria
     */    
    public String getCriteria() {
        String min = getMin();
        String max = getMax();
        boolean enable = isEnabled();

        // min time > max time needs to cater for spanning midnight
        if (enable && (min != null) && (max != null) && (min.compareTo(max) > 0)) {
            StringBuffer buf = new StringBuffer();
            buf.append(" (");

            // add appropriate clause ( min.. 24hrs)
            super.setCriteria(enable, min, "24:00:00");
            buf.append(super.getCriteria());
            buf.append(" or ");

            // add appropriate clause ( 00:00.. max)
            super.setCriteria(enable, "00:00:00", max);
            buf.append(super.getCriteria());

            buf.append(")");

            super.setCriteria(enable, min, max);
            return buf.toString();
        } else {
            return super.getCriteria();
        }
    }
}
