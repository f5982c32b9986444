package com.talnetix.dom.monitoring;

/**
 * Exception is thrown when a channel will not allow online call monitoring.
 */
public class MonitoringDisabledException extends Exception {

    /**
     * Carries the localized text that startMonitoring looks up through Messages.
     */
    public MonitoringDisabledException(String message) {
        super(message);
    }
    
}
