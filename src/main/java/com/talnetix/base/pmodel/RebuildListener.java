package com.talnetix.base.pmodel;

/**
 * Listener interface to get notifications from the DBRebuilder.
 */
public interface RebuildListener
{
	void rebuildStart();
	/**
	 * Reports progress as the current file number against the total file count.
	 */
	void nowProcessing( int fileNum, int totalFileCount );
	void rebuildEnd();
}
