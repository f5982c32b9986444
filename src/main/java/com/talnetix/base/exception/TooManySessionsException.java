package com.talnetix.base.exception;

/**
 * Max open session limit exceeded.
 */
public class TooManySessionsException extends java.lang.Exception {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -8408495780049199527L;
    
    /** max allowable open sessions. */
    private int maxSessions;

    /**
     * Instantiates a new too many sessions exception.
     * 
     * @param max max allowable open sessions
     */
    public TooManySessionsException(int max) {

        super();
        // Holds the configured limit, not the number of sessions that were open; it is stored
        // without any check.
        maxSessions = max;
    }

    /**
     * Instantiates a new too many sessions exception.
     * 
     * @param s exception message
     * @param max max allowable open sessions
     */
    public TooManySessionsException(String s, int max) {
        
        super(s);
        maxSessions = max;
    }

    /**
     * Instantiates a new too many sessions exception.
     * 
     * @param rootcause root exception
     * @param max max allowable open sessions
     */
    public TooManySessionsException(Throwable rootcause, int max) {
    
        // The message becomes the cause's toString(), or null when the cause is null.
        super(rootcause);
        maxSessions = max;
    }
    
    /**
     * Instantiates a new too many sessions exception.
     * 
     * @param s exception message
     * @param rootcause root exception
     * @param max max allowable open sessions
     */
    public TooManySessionsException(String s, Throwable rootcause, 
            int max) {

        super(s, rootcause);
        maxSessions = max;
    }
    
    /**
     * Gets the max allowed sessions.
     * 
     * @return maxSessions
     */
    public int getMaxSessions() {
        
        // Returns the limit passed at construction; the value is never changed afterward.
        return maxSessions;
    }
}
