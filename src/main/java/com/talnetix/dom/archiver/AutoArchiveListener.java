package com.talnetix.dom.archiver;

/**
 * Used to receive Archiving related notifications from system when archiving is done automatically 
 * by checking the database at regular interval.  
 */
public interface AutoArchiveListener {
	/**
	 * Called when an automatic archive run begins.
	 */
	public void autoArchiveStarted();	
	public void autoArchiveCompleted(boolean success);
	public void autoArchiveStatus(String statusMsg);
	public void autoArchiveFailed(String errMsg);
}
