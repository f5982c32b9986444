package com.talnetix.base.pmodel;

import java.io.Serializable;

/**
 * Criteria filter for a query.
 */
abstract class Criteria implements Serializable {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -7060624042600710165L;

    /** flag for enabled status. */
    private boolean enabled;

    /** column name. */
    private String column;
    
    /**
     * Checks if is enabled.
     *
     * @return true, if is enabled
     */
    protected boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the enabled.
     *
     * @param flag the new enabled
     */
    protected void setEnabled(boolean flag) {
        enabled = flag;
    }

    /**
     * Gets the column.
     *
     * @return the column
     */
    protected String getColumn() {
        return column;
    }

    /**
     * Sets the column.
     *
     * @param column the new column
     */
    protected void setColumn(String column) {
        this.column = column;
    }

    /**
     * Gets the escaped value.
     * 
     * @param value uneescaped value for which to return escaped value
     * 
     * @return escaped value
     */
    protected String getEscapedValue(String value) {

        String escapedValue = value;
        if (escapedValue != null) {
            escapedValue = escapedValue.replaceAll("'", "''");
        }
        
        return escapedValue;
    }
    
    /**
     * constructor.
     * @param column column name 
     */
    public Criteria(String column) {

        enabled = false;
        this.column = column;
    }

    /**
     * copy constructor.
     * @param other instance for copying
     */
    public Criteria(Criteria other) {
        
        enabled = other.enabled;
        column = new String(other.getColumn());
    }
    
    /**
     * Checks if the criteria is to be applied to the query.
     *
     * @return true, if enabled
     */
    public boolean hasCriteria() {
        return enabled;
    }

    /**
     * Gets the sql filter criteria the is appended to the sql query WHERE clause.
     * 
     * @return filter criteria
     */
    public abstract String getCriteria();
}
