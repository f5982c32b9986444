package com.talnetix.dom.housekeeper;

/**
 * Listener interface for those interested in the house-keeper's work.
 */
public interface HouseKeeperListener {

	/**
	 * Called when the house-keeper has removed calls to free disk/DB space.
	 */
	public void housekeeperRemovedCalls();
}
