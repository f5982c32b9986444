package com.talnetix.base.exception;

/**
 * Exception for disabled monitoring.
 */
public class MonitoringDisabledException extends java.lang.Exception {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -2885060523360378734L;

    /**
     * Instantiates a new monitoring disabled exception.
     */
    public MonitoringDisabledException() {
        // Leaves message and cause null, so getMessage() returns null.
        super();
    }

    /**
     * Instantiates a new monitoring disabled exception.
     * 
     * @param s exception message
     */
    public MonitoringDisabledException(String s) {

        super(s);
    }

    /**
     * Instantiates a new monitoring disabled exception.
     * 
     * @param rootcause the root exception that is being masked
     */
    public MonitoringDisabledException(Throwable rootcause) {

        // With only a cause, the message becomes the cause's toString(), or null when the cause is
        // null.
        super(rootcause);
    }

    /**
     * Instantiates a new monitoring disabled exception.
     * 
     * @param s exception message
     * @param rootcause the root exception that is being masked
     */
    public MonitoringDisabledException(String s, Throwable rootcause) {

        super(s, rootcause);
    }
}
