package com.talnetix.dom.monitor;

import com.talnetix.base.audio.HostMediaDevice;
import com.talnetix.base.audio.HostMediaDeviceException;
import com.talnetix.base.audio.MediaFormat;
import com.talnetix.base.exception.MonitoringDisabledException;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.telephony.TelephonyProviderException;

import org.apache.log4j.Logger;

class LocalMonitorClient extends MonitorClient {

	private HostMediaDevice hostDevice;
	
	// Logger
	private static Logger logger = 
		Logger.getLogger("com.talnetix.dom.monitoring");
	
	public LocalMonitorClient() { 		
		logger.debug("Local Monitor Client starting.");
	
		try {
			hostDevice = new HostMediaDevice();			
		} catch (HostMediaDeviceException e) {
			logger.warn("Host monitoring not possible.");
			// With no host device, only on-board monitoring can succeed.
			hostDevice = null;
		}
		
		logger.debug("Local Monitor Client ready.");
	}
		
	public boolean startMonitoring(int channelId)
	     throws MonitoringDisabledException {
		
		logger.debug("Start monitoring for channel: " + Integer.toString(channelId));
		
		// Channels the recorder disallows fail with an exception rather than a false return.
		if (!Recorder.getInstance().isMonitoringEnabled(channelId)) {
			logger.error("Monitoring not allowed on channel: " 
					+ Integer.toString(channelId)
					+ ". Check extension policies.");
			
			throw new MonitoringDisabledException();
		}
		
		// Any channel already monitored is stopped first; if that fails the old channel stays
		// monitored and false is returned.
		if (isMonitoringInProgress())
			if (!stopMonitoring()) {
				logger.error("Unable to stop monitoring on channel: " 
						+ Integer.toString(getMonitoredChannel()));
				return false;
			}

		// On-board monitoring is tried first; the host device is the fallback only when the
		// provider refuses it.
		try {
			// Attempt on-board monitoring
			enableMediaMonitoring(channelId);
			logger.debug("On-board monitoring active.");
		} catch (TelephonyProviderException eMonitoring) {
			
			// If a host device was not instantiated return failure
			if (hostDevice == null) {
				logger.warn("Host monitoring not possible.");
				return false;				
			}
			
			// Host's hardware monitoring
			enableCallMonitoring(channelId);
			try {
				enableMediaRecording(channelId);
				logger.debug("Using host's hardware for monitoring.");
			} catch (TelephonyProviderException eRecording) {
				// Only call monitoring was enabled so far, so only it is undone before failing.
				disableCallMonitoring(channelId);
				logger.error("Provider not running!?", eRecording);
				return false;
			}
			try {
				hostDevice.start();
			} catch (HostMediaDeviceException eLine) {
				// Undo both earlier host-path steps; false is returned whether or not disabling
				// recording succeeds.
				disableCallMonitoring(channelId);
				try {
					disableMediaRecording(channelId);
					return false;
				} catch (TelephonyProviderException e1) {
					// Nothing to do.
					logger.debug("Unexpected", e1);
					return false;
				}
			}
		}
		
		// Mark the channel as monitored
		Recorder.getInstance().markMonitored(true, channelId);
		logger.info("Monitoring channel: " + Integer.toString(getMonitoredChannel()));
		
		return true;
	}
	
	/**
	 * Returns true when nothing is monitored, and false only when the provider fails to disable
	 * monitoring.
	 */
	public boolean stopMonitoring() {

		logger.debug("Stop monitoring for channel: " + Integer.toString(getMonitoredChannel()));
		
		// Nothing to do if monitoring is not in progress
		if (!isMonitoringInProgress())
			return true;
		
		// Save current channel
		int channelId = getMonitoredChannel();
		logger.debug("Stop monitoring for channel: " + Integer.toString(channelId));
		// Disable On-board or HW monitoring as required
		if (isOnBoardMonitoring()) {
			try {
				disableMediaMonitoring(getMonitoredChannel());
			} catch (TelephonyProviderException e) {
				logger.debug("Unexpected", e);
				// Returning here skips disableCallMonitoring and markMonitored, so the channel
				// still counts as monitored.
				return false;
			}
		} else {
			// The host path is torn down in reverse of its start order: device first, then
			// recording.
			hostDevice.stop();
			try {
				disableMediaRecording(getMonitoredChannel());
			} catch (TelephonyProviderException e) {
				logger.debug("Unexpected", e);
				return false;
			}
		}
		
		// Uses the channel saved before teardown, so this step and the unmarking both target the
		// channel that was monitored.
		disableCallMonitoring(channelId);
		Recorder.getInstance().markMonitored(false, channelId);
		return true;		
	}
	
	/**
	 * Handle new media streams. Called while recording.
	 * @param timeStamp		Time since beginning of the call
	 * @param channel		Channel id.
	 * @param streamId		Stream id.
	 * @param mediaFormat	Media format. 
	 */	
	public void handleNewStream(long timeStamp,
			                    int channel,
			                    int streamId,
			                    MediaFormat mediaFormat) {
		// Send data to the physical device.
		hostDevice.addStream(streamId, mediaFormat.codec);
	}

	/**
	 * Media format change notification. Called while recording.
	 * @param channel		Channel id
	 * @param streamId		Stream id
	 * @param mediaFormat	Media format
	 */
	public void handleNewMediaFormat(int channel, 
			                         int streamId, 
			                         MediaFormat mediaFormat) {
		hostDevice.changeStream(streamId, mediaFormat.codec);
	}

	/**
	 * Handle media packets. Called while recording.
	 * @param timeStamp		Time since the beginning of the call
	 * @param channel		The channel id
	 * @param streamId		The stream id
	 * @param mediaBuffer	The media content
	 * @param bufferContent	The content information
	 */
	public void handleMedia(long timeStamp,
			                int channel,
			                int streamId, 
			                byte[] mediaBuffer, 
			                int bufferContent) {

		// Send data to the mixer as appropriate
		switch (bufferContent) {
		// Content types 1, 2 and 3 are all rendered alike; any other value is dropped.
		case 1:
			hostDevice.renderMedia(streamId, mediaBuffer);
			break;
			
		case 2:
			hostDevice.renderMedia(streamId, mediaBuffer);
			break;
			
		case 3:
			hostDevice.renderMedia(streamId, mediaBuffer);
			break;
		}		
	}

	/**
	 * Handle terminated streams. Called while recording. 
	 * @param timeStamp		Time offset relative to connect.
	 * @param channel		Channel id
	 * @param streamId		Stream that was terminated.
	 */
	public void handleTerminateStream(long timeStamp,
			                          int channel,
			                          int streamId) {
		// Remove from the mixer
		hostDevice.removeStream(streamId);
	}

	/**
	 * Handle callComplete event.
	 * For call monitoring, we can ignore this event.
	 * @param timeStamp		Time offset relative to connect.
	 * @param channel		Channel id.
	 */
	public void handleCallComplete(long timeStamp, int channel) {
		// Nothing to do.
	}
}
