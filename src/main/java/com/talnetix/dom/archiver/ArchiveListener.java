package com.talnetix.dom.archiver;

/**
 * Receives progress and outcome notifications from an archive run and the prompts shown to the
 * user while it runs.
 */
public interface ArchiveListener
{
	/**
	 * Called when the archive has finished.
	 * @param success
	 */
    public void archiveCompleted(boolean success);
    /**
     * Called when the archive fails.
     * 
     * @param errMsg
     */
    public void archiveFailed(String errMsg);
    /**
     * Updates the user regarding the current step of the archive.
     * @param updateStr
     */
    public void updateProgress(String updateStr);
    /**
     * Prompts to insert a CD.
     * @param msg
     * @param numCDs
     */
    public void insertCD(String msg, int numCDs);
    /**
     * Called when the archive task was stopped.
     */
    public void archiveCancelled();
       
    /**
     * Reports an error message to the user.
     */
    public void error(String msg);
}
