/*
 * Replacement for com.objectdb.spi.Tracker of ObjectDB, which no package registry serves:
 * what an enhanced persistent class tells about reads and changes of its members.
 */
package com.objectdb.spi;

public abstract class Tracker {

    /** Called before member memberIx is read. */
    public abstract void beforeAccess(int memberIx);

    /**
     * Called before member memberIx is changed.
     * @return true if afterModify() is to be called once the member has changed
     */
    public abstract boolean beforeModifyMember(int memberIx);

    /** Called after a member has changed. */
    public abstract void afterModify();

    /**
     * Detaches a clone of a tracked object from the tracker of the original.
     * @return the clone
     */
    public static Object fixClone(Object clone) {
	if (clone instanceof TrackableUserType) {
	    ((TrackableUserType) clone).__odbSetTracker(null);
	}
	return clone;
    }
}
