package com.talnetix.base.pmodel;

/**
 * Criteria used to filter on columns containing a value.
 */
class CriteriaLike extends CriteriaEqual {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -6099392036912136438L;

    /**
     * constructor.
     * 
     * @param column column name 
     */
    public CriteriaLike(String column) {
        
        super(column);
    }
    
    /**
     * copy constructor.
     * 
     * @param other initializing instance
     */
    public CriteriaLike(CriteriaLike other) {
        
        super(other);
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
        sb.append(" LIKE \'%");
        sb.append(getEscapedValue(getValue()));
        sb.append("%\' ");
        
        return sb.toString();
    }
}
