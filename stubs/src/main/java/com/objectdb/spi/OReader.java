/*
 * Replacement for com.objectdb.spi.OReader of ObjectDB, which no package registry serves:
 * reads the stored members of an enhanced persistent class.
 */
package com.objectdb.spi;

public interface OReader {

    public String readStringValue();
}
