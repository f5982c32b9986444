package com.talnetix.base.exception;

import java.io.Serializable;

/**
 * API for security exceptions.
 */
public class SecurityException extends java.lang.Exception implements Serializable {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 4526838341374408370L;
    
    /** type of reason for security attachment: incorrect PIN. */
    public static final int PIN_INCORRECT = 1;

    /** type of reason for security attachment: disallowed. */
    public static final int DISALLOWED = 2;
    
    /** type of reason for security attachment. */
    private int reasonType;

    /**
     * Instantiates a new security exception.
     * 
     * @param reason value for security attachment failure reason 
     */
    public SecurityException(int reason) {

        // Inside this package the simple name means this checked class, not the unchecked
        // java.lang.SecurityException.
        super();
        // The reason is stored unchecked; the named codes start at 1, so 0 matches neither
        // PIN_INCORRECT nor DISALLOWED.
        reasonType = reason;
    }

    /**
     * Instantiates a new security exception.
     * 
     * @param s exception message 
     * @param reason value for security attachment failure reason
     */
    public SecurityException(String s, int reason) {
        
        super(s);
        reasonType = reason;
    }

    /**
     * Instantiates a new security exception.
     * 
     * @param rootcause root exception that is being masked
     * @param reason value for security attachment failure reason
     */
    public SecurityException(Throwable rootcause, int reason) {
    
        // The message becomes the cause's toString(), or null when the cause is null.
        super(rootcause);
        reasonType = reason;
    }
    
    /**
     * Instantiates a new security exception.
     * 
     * @param s exception message 
     * @param rootcause root exception that is being masked
     * @param reason value for security attachment failure reason
     */
    public SecurityException(String s, Throwable rootcause, int reason) {

        super(s, rootcause);
        reasonType = reason;
    }
    
    /**
     * Return reason code for security attachment failure.
     *
     * @return reason
     */
    public int getReasonType() {
        
        // Returns the stored code as given, possibly outside the named constants.
        return reasonType;
    }
}
