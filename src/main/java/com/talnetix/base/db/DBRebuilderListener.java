package com.talnetix.base.db;

/**
 * Listener interface for those interested in the progress of a database rebuild.
 */
public interface DBRebuilderListener {

	/**
	 * Called when the rebuild starts.
	 */
	public void rebuildStarted();

	/**
	 * Called as the rebuild goes through the recordings.
	 * @param current number of recordings processed so far
	 * @param total number of recordings to process
	 */
	public void rebuildProgress(int current, int total);

	/**
	 * Called when the rebuild has finished.
	 * @param isSuccess true if the rebuild succeeded
	 */
	public void rebuildCompleted(boolean isSuccess);
}
