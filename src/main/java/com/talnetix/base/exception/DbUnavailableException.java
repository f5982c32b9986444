package com.talnetix.base.exception;

/**
 * Exception for unreachable DB.
 */
public class DbUnavailableException extends java.lang.Exception {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 6078744573106681401L;

    /**
     * Instantiates a new db unavailable exception.
     */
    public DbUnavailableException() {
        // Checked exception: callers must catch it or declare it in a throws clause.
        super();
    }

    /**
     * Instantiates a new db unavailable exception.
     * 
     * @param s exception message text
     */
    public DbUnavailableException(String s) {

        super(s);
    }

    /**
     * Instantiates a new db unavailable exception.
     * 
     * @param rootcause root exception being masked
     */
    public DbUnavailableException(Throwable rootcause) {
        // With only a cause, the message becomes the cause's toString(), or null when the cause is
        // null.
        super(rootcause);
    }

    /**
     * Instantiates a new db unavailable exception.
     * 
     * @param s exception message text
     * @param rootcause root exception being masked
     */
    public DbUnavailableException(String s, Throwable rootcause) {

        super(s, rootcause);
    }

}
