package com.talnetix.dom.monitoring;

/**
 * Exception is thrown when a channel will not allow online call monitoring.
 */
public class MonitorOffChannelException extends Exception {

    /**
     * The message is passed to Exception unchanged and comes back from getMessage.
     */
    public MonitorOffChannelException(String message) {
        super(message);
    }
    
}
