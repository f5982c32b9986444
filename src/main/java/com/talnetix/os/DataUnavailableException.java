package com.talnetix.os;

import java.io.Serializable;

/** This exception indicates that some requested data is currently unavailable.
*/
public class DataUnavailableException extends Exception implements Serializable {
    /**
     * Only a message is kept; there is no constructor taking a cause.
     */
    public DataUnavailableException(String message) {
        super(message);
    }
}
