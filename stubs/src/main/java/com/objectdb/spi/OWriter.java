/*
 * Replacement for com.objectdb.spi.OWriter of ObjectDB, which no package registry serves:
 * writes the members of an enhanced persistent class.
 */
package com.objectdb.spi;

public interface OWriter {

    public void writeStringValue(String value);

    /** Writes value (a boxed primitive, Date, ...) as stored type type. */
    public void writeElement(OType type, Object value);

    /**
     * Sets the flags for the members written next (e.g. 4096 for a date, 8192 for a time).
     * @return the flags set before
     */
    public int setMemberFlags(int flags);
}
