package com.talnetix.base.search;

/**
 * Base class of all range search criteria.
 */
abstract class CriteriaRange extends Criteria {
    private static final long serialVersionUID = -5356991401346665184L;
    /** Range minimum. */
    protected String min;
    /** Range maximum. */
    protected String max;

    /**
     * Constructor.
     *
     * @param sqlColumn Column name in SQL query.
     * @param jpqlColumn Column name in JPQL query.
     */
    public CriteriaRange(String sqlColumn, String jpqlColumn) {
        super(sqlColumn, jpqlColumn);
        // A null bound means that end of the range is open.
        min = null;
        max = null;
    }

    /**
     * Copy constructor.
     * 
     * @param c Criterion to be copied.
     */
    public CriteriaRange(CriteriaRange c) {
        // Null bounds stay null; non-null bounds are copied into new strings.
        super(c);
        if (c.min != null)
            min = new String(c.min);
        if (c.max != null)
            max = new String(c.max);
    }

    /**
     * Set criteria attributes.
     * 
     * @param enable Enable/disable flag.
     * @param min Minimum of the range.
     * @param max Maximum of the range.
     */
    public void setCriteria(boolean enable, String min, String max) {
        // Bounds are stored unchecked. Subclasses validate or escape them only when the query text
        // is built.
        this.setEnabled(enable);
        this.min = min;
        this.max = max;
    }

    /**
     * Get minimum of the range.
     * 
     * @return Minimum of the range.
     */
    public String getMin() {
        return min;
    }

    /**
     * Get maximum of the range.
     * 
     * @return Maximum of the range.
     */
    public String getMax() {
        return max;
    }
}
