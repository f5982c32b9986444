package com.talnetix.dom.recorder;

import com.talnetix.base.recordings.Recording;

/**
 * Listener for recording events and ROD codes of the recorder.
 *
 */
public interface RecorderListener
{
	/**
	 * Callbacks for recording lifecycle events and ROD codes.
	 */
	public void recordingStarted( Recording r );

	public void recordingEnded( Recording r );

	public void recordingUpdated( Recording r );

	public void recordingStored( Recording r );
	
	public void rodCodeForExtension( String extension );

}
