package com.talnetix.dom.oam;

/**
 * Exception thrown when an <code>OAMProvider</code> fails to load or
 * to initialise.
 */
public class OAMProviderException extends Exception {

    public OAMProviderException(String message) {
        super(message);
    }

    public OAMProviderException(Exception e) {
        super(e);
    }

}
