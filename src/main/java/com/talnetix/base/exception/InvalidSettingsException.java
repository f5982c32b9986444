package com.talnetix.base.exception;

/**
 * Exception for settings that cannot be accepted.
 */
public class InvalidSettingsException extends java.lang.Exception {

    /** Serial UID. */
    private static final long serialVersionUID = 3362750142263716519L;

    /**
     * constructor.
     * @param s exception message
     */
    public InvalidSettingsException(String s) {

        super(s);
    }

    /**
     * constructor.
     *
     * @param s exception message
     * @param rootcause root exception that is being masked
     */
    public InvalidSettingsException(String s, Throwable rootcause) {

        super(s, rootcause);
    }
}
