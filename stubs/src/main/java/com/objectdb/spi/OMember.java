/*
 * Replacement for com.objectdb.spi.OMember of ObjectDB, which no package registry serves:
 * a member (field) of an enhanced persistent class as ObjectDB stores it.
 */
package com.objectdb.spi;

public interface OMember {

    /** Index of the member in its class. */
    public int getMemberIx();

    /** Stored type of the member. */
    public OType getType();

    /** Reads the member's value from reader, converted to the member's current Java type. */
    public Object readAndAdjust(OReader reader);
}
