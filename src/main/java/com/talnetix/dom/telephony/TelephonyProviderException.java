package com.talnetix.dom.telephony;

/**
 * Exception thrown by a <code>TelephonyProvider</code> when it cannot
 * start or cannot carry out a request on a channel.
 */
public class TelephonyProviderException extends Exception {

    public TelephonyProviderException(String message) {
        super(message);
    }

}
