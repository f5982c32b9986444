package com.talnetix.base.pmodel;

/**
 * Criteria used to filter based on column equality.
 */
class CriteriaEqual extends Criteria {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 700113954418600500L;
    
    /** value against which column is matched. */
    private String value;

    /**
     * constructor.
     * 
     * @param column column name 
     */
    public CriteriaEqual(String column) {
        
        super(column);
        value = null;
    }

    /**
     * copy constructor.
     * 
     * @param other initializing instance
     */
    public CriteriaEqual(CriteriaEqual other) {
    
        super(other);
        if (other.value != null) {
            value = new String(other.value);
        }
    }
    
    /**
     * Sets the criteria values.
     * 
     * @param enable criteria enabled flag
     * @param criteria value to match
     */
    public void setCriteria(boolean enable, String criteria) {

        setEnabled(enable);
        value = criteria;
    }

    /**
     * Gets the sql filter criteria the is appended to the sql query WHERE clause.
     * 
     * @return filter criteria
     */
    @Override
    public String getCriteria() {

        if (!isEnabled()) {
            return "";
        }

        StringBuffer sb = new StringBuffer();

        sb.append(" ");
        sb.append(getColumn());
        
        // if all space entered, perform wildcard search
        if ((value != null) && (value.trim().length() == 0)) {
            sb.append(" LIKE \'%\'");
        } else {
            sb.append(" = '");
            sb.append(getEscapedValue(value));
            sb.append("'");
        }
        
        return sb.toString();
    }
    
    
    /**
     * Gets the value.
     * 
     * @return the value to match
     */
    public String getValue() {
        return value;
    }
}
