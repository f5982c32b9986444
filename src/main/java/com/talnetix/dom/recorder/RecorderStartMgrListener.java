package com.talnetix.dom.recorder;

/**
 * Provide information about starting/stoppingRecording
 *
 */
public interface RecorderStartMgrListener
{
	/**
	 * Called only when the recorder actually changes state, not on every tick.
	 */
	public void startingRecorder();
	
	public void stoppingRecorder();
}
