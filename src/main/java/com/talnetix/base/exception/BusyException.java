package com.talnetix.base.exception;

/**
 * Exception for a busy condition.
 */
public class BusyException extends java.lang.Exception {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 7972924535576770552L;

    /**
     * Instantiates a new busy exception.
     */
    public BusyException() {
        // Message and cause both stay null.
        super();
    }
    
    /**
     * Instantiates a new busy exception.
     * 
     * @param s exception message
     */
    public BusyException(String s) {

        super(s);
    }

    /**
     * Instantiates a new busy exception.
     * 
     * @param rootcause the root exception that is being masked
     */
    public BusyException(Throwable rootcause) {

        // With only a cause, the message becomes the cause's toString(), or null when the cause is
        // null.
        super(rootcause);
    }

    /**
     * Instantiates a new busy exception.
     * 
     * @param s exception message
     * @param rootcause the root exception that is being masked
     */
    public BusyException(String s, Throwable rootcause) {
        
        super(s, rootcause);
    }
}
