package com.talnetix.base.security;

import com.talnetix.base.exception.SecurityException;

/**
 * Thrown through the remote interfaces when a PIN or a security key does not allow an operation.
 */
public class TalnetixSecurityException extends SecurityException
{
    private static final long serialVersionUID = -3194578702125372204L;

    public TalnetixSecurityException(String s)
    {
        super(s, DISALLOWED);
    }

    public TalnetixSecurityException(String s, int reason)
    {
        super(s, reason);
    }

    /** The reason: PIN_INCORRECT or DISALLOWED. */
    public int getType()
    {
        return getReasonType();
    }
}
