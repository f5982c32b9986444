package com.talnetix.dom.recorder;

import com.talnetix.base.audio.file.TRAudioFile;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.ExtensionRecordingSettings;

import java.util.ArrayList;

/**
 * ChannelRecord contains per-channel info used during recording.
 * 
 */
class ChannelRecord
{
	public ExtensionRecordingSettings extensionSettings = null;

	public RecordPolicy recordPolicy = null;
	
	public RetentionPolicy retentionPolicy = null;

	public Recording recordingData = null;

	public TRAudioFile recordingFile = null;

	public boolean writePageMarker = false;

	public long pageCnt = 0;
	
	public ArrayList recordingStreams = null;
	
	public String rodKey = null;

	public boolean rodKeyFlag = false;	// is set true as long as rodkey started.
	public boolean rodFlag = false;		// is set true if rodkey or tone
	
	public boolean timeChanged = false;  // true if time has changed recently.. next data written should have update cookie

	public long timeShift = 0; // number of millis to add to cookie timestamp

	/**
	 * Clears only the state of one recording. Settings, both policies, rodKey and rodKeyFlag
	 * survive, so the record can be reused for the channel's next recording.
	 */
	public void reset()
	{
		recordingData = null;
		recordingFile = null;
		recordingStreams = null;
		writePageMarker = false;
		rodFlag = false;		
		pageCnt = 0;
		timeChanged = false;
		timeShift = 0;
	}
}
