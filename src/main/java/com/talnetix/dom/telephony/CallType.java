package com.talnetix.dom.telephony;

/**
 * Plain int constants rather than a Java enum; UNKNOWN is 1, so 0 matches no call type.
 */
public final class CallType {

    /**
     * A unknown call type
     */
    public static final int UNKNOWN = 1;

    /**
     * An incoming call
     */
    public static final int INCOMING = 2;

    /**
     * An outgoing call
     */
    public static final int OUTGOING = 3;

    /**
     * An internal call
     */
    public static final int INTERNAL = 4;
}
