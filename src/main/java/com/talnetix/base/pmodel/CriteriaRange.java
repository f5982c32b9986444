package com.talnetix.base.pmodel;

/**
 * Search criteria that checks if the column is within the range specified. Range caters for the following cases:
 * minimum set only: range considered to be column >= minimum) maximum set only: range considered to be column <=
 * maximum both: range considered to be column between minimum and maximum.
 */
class CriteriaRange extends Criteria {

    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -5356991401346665184L;

    /** range minimum. */
    private String min = null;

    /** range maximum. */
    private String max = null;

    /**
     * constructor.
     * 
     * @param column column name
     */
    public CriteriaRange(String column) {
        super(column);
        min = null;
        max = null;
    }

    /**
     * copy constructor.
     * 
     * @param other other instance
     */
    public CriteriaRange(CriteriaRange other) {
        super(other);
        if (other.min != null) {
            min = new String(other.min);
        }

        if (other.max != null) {
            max = new String(other.max);
        }
    }

    /**
     * Sets the range values.
     * 
     * @param enable criteria range flag
     * @param min range minimum
     * @param max range maximum
     */
    public void setCriteria(boolean enable, String min, String max) {

        setEnabled(enable);
        this.min = min;
        this.max = max;
    }

    /**
     * final form of criteria. Caters for the following cases:
     * <ul>
     * <li>minimum set only: range considered to be column >= minimum)</li>
     * <li>maximum set only: range considered to be column <= maximum</li>
     * <li>both: range considered to be column between minimum and maximum</li>
     * </ul>
     * 
     * @return filter criteria
     */
    @Override
    public String getCriteria() {

        if (!isEnabled()) {
            return "";
        }

        StringBuffer sb = new StringBuffer();

        sb.append(" (");
        sb.append(getColumn());

        if ((min == null) && (max != null)) {

            sb.append(" <= \'");
            sb.append(getEscapedValue(max));
            sb.append("\' ");
        } else if ((min != null) && (max == null)) {

            sb.append(" >= \'");
            sb.append(getEscapedValue(min));
            sb.append("\' ");
        } else if ((min == null) && (max == null)) {

            // shouldn't really get to this but in case..
            sb.append(" > 0");
        } else {

            sb.append(" BETWEEN \'");
            sb.append(getEscapedValue(min));
            sb.append("\' AND \'");
            sb.append(getEscapedValue(max));
            sb.append("\'");
        }

        sb.append(") ");

        return sb.toString();
    }

    /**
     * Gets the range minimum.
     * 
     * @return the range minimum
     */
    public String getMin() {
        return min;
    }

    /**
     * Gets the range maximum.
     * 
     * @return the range maximum
     */
    public String getMax() {
        return max;
    }
}
