package com.talnetix.base.pmodel;

/**
 * Used when the user wants to be notified when a database rebuild is complete
 */
public interface RebuildCompleteListener {

	/**
	 * Carries no status, so listeners cannot tell how the rebuild ended.
	 */
	public void rebuildComplete();

}
