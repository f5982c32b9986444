package com.talnetix.base.audio;

/**
 * Exception is thrown when the host audio device can not be used for monitoring.
 */
public class HostMediaDeviceException extends Exception {

    public HostMediaDeviceException(String message) {
        super(message);
    }

}
