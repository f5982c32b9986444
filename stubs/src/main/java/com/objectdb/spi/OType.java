/*
 * Replacement for com.objectdb.spi.OType of ObjectDB, which no package registry serves:
 * the stored type of a member of an enhanced persistent class.
 */
package com.objectdb.spi;

public interface OType {
}
