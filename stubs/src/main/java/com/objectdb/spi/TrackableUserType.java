/*
 * Replacement for com.objectdb.spi.TrackableUserType of ObjectDB, which no package registry
 * serves: a persistent class enhanced by ObjectDB (com.talnetix.base.db.RecordingMetaData),
 * whose changes its Tracker follows.
 */
package com.objectdb.spi;

public interface TrackableUserType {

    /** Sets the tracker that follows this object, null for none. */
    public void __odbSetTracker(Tracker tracker);
}
