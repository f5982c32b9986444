/*
 * Exception for this package that only passes a message to SettingsUpdateException.
 */
package com.talnetix.os;

import com.talnetix.base.exception.SettingsUpdateException;

public class UpdateException extends SettingsUpdateException {

    public UpdateException(String msg) {
        super(msg);
    }
}
