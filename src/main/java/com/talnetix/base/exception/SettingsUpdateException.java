package com.talnetix.base.exception;

/**
 * Exception for configuration change failures.
 */
public class SettingsUpdateException extends java.lang.Exception {
    
    /** Serial UID. */
    private static final long serialVersionUID = -7981063231174091774L;

    /**
     * constructor.
     */
    public SettingsUpdateException() {
        // Message and cause both stay null.
        super();
    }
    
    /**
     * constructor.
     * @param s exception message 
     */
    public SettingsUpdateException(String s) {

        super(s);
    }

    /**
     * constructor.
     * 
     * @param rootcause root exception 
     */
    public SettingsUpdateException(Throwable rootcause) {
    
        // With only a cause, the message becomes the cause's toString(), or null when the cause is
        // null.
        super(rootcause);
    }
    
    /**
     * constructor.
     * 
     * @param s exception message 
     * @param rootcause root exception that is being masked
     */
    public SettingsUpdateException(String s, Throwable rootcause) {

        super(s, rootcause);
    }
}
