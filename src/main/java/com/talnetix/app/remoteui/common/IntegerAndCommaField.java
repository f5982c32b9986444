package com.talnetix.app.remoteui.common;

/**
 * A telephone number to dial: digits, and commas for the pauses of the dialler.
 */
public class IntegerAndCommaField extends LimitedField {

    public IntegerAndCommaField(int maxLength) {
        super(maxLength, "[0-9,]"); //$NON-NLS-1$
    }
}
