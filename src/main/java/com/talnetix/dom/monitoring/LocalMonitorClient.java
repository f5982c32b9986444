package com.talnetix.dom.monitoring;

import com.talnetix.base.audio.HostMediaDevice;
import com.talnetix.base.audio.HostMediaDeviceException;
import com.talnetix.base.audio.MediaFormat;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.tech.util.Messages;

import org.apache.log4j.Logger;

/**
 * Helper class to manage monitoring online calls
 */
class LocalMonitorClient extends MonitorClient {

	/**
	 * Null when the device could not be created; startMonitoring then refuses the host fallback.
	 * The media callbacks below use it without a null check.
	 */
	private HostMediaDevice hostDevice;
	
    /**
     * Constructor
     */
    public LocalMonitorClient() {
        logger.debug("Local Monitor Client starting.");
        
        // Create host media device
        try {
            hostDevice = new HostMediaDevice();
        }
        catch (HostMediaDeviceException e) {
            logger.warn("Host monitoring not possible.");
            // A null device is the only marker that host playback is unavailable. startMonitoring
            // tests it before falling back.
            hostDevice = null;
        }
        
        logger.debug("Local Monitor Client ready.");
    }

	/**
	 * Called to initiate monitoring.
	 * Requirements:
	 * (1) providers must be in call monitoring mode.
	 * (2) this is the only monitoring client
	 * @throws MonitoringDisabledException if monitoring is not allowed for this channel
	 */
	public boolean startMonitoring(int channelId) throws MonitoringDisabledException {
        logger.debug("Start monitoring for channel: " + Integer.toString(channelId));
        
        // Check if monitoring allowed for this channel
        if (!Recorder.getInstance().isMonitoringEnabled(channelId)) {
            logger.error("Monitoring not allowed on channel: " + 
                    Integer.toString(channelId) + ". Check channel settings."
			);
			throw new MonitoringDisabledException(
			        Messages.getString("MonitoringMgr.Monitoring_disabled_for_this_channel")
            );
		}
        
        // If already listening on a different channel, stop
        if (isMonitoringInProgress()) {
            // Only one channel is monitored at a time. If the old session cannot be torn down, it
            // stays active and the new channel is not started.
            if (!stopMonitoring()) {
                logger.error("Unable to stop monitoring on channel: " + 
                        Integer.toString(getMonitoredChannel())
                );
                return false;
            }
        }
        
        // Try on-board monitoring first
        try {
            // On-board monitoring is preferred. Any TelephonyProviderException from it switches to
            // host playback instead of failing.
            enableMediaMonitoring(channelId);
            logger.debug("On-board monitoring active.");
        }
        // Use host based monitoring
        catch (TelephonyProviderException eMonitoring) {
            // With no host device, there is no fallback left. Nothing has been enabled yet, so
            // there is nothing to undo.
            if (hostDevice == null) {
                logger.warn("Host monitoring not possible.");
                return false;
            }
            
            // Add call event listeners (required by host recording)
            enableCallMonitoring(channelId);
            
            // Enable host recording
            try {
                // Call listeners are already on at this point. If recording fails, they must be
                // removed again so no half-started session remains.
                enableMediaRecording(channelId);
                logger.debug("Using host's hardware for monitoring.");
            }
            // Disable call event listeners
            catch (TelephonyProviderException eRecording) {
                disableCallMonitoring(channelId);
                logger.error(eRecording.toString());
                eRecording.printStackTrace();
                return false;
            }
            
            // Open line
            hostDevice.setActiveStreamId(0);
            try {
                hostDevice.start();
            }
            // Disable monitoring
            catch (HostMediaDeviceException eLine) {
                // Undo runs in reverse order: first the listeners, then recording. A failure while
                // disabling recording is only logged, and the start still reports false.
                disableCallMonitoring(channelId);
                
                // Disable host recording
                try {
                    disableMediaRecording(channelId);
                }
                catch (TelephonyProviderException e) {
                    logger.debug(e.toString());
                    e.printStackTrace();
                }
                return false;
            }
        }
        
        // Mark channel
        Recorder.getInstance().markMonitored(true, channelId);
        
		logger.info("Monitoring channel: " + Integer.toString(getMonitoredChannel()));
        return true;
	}

	/**
	 * Called to stop monitoring activity.
	 * @return <B>true</B> if monitoring stopped or no monitoring in progress
	 * and <B>false</B> if an error occurred
	 */
	public boolean stopMonitoring() {
        // Having nothing to stop counts as success, so startMonitoring can go on with a new
        // channel.
        if (!isMonitoringInProgress()) return true;
        
        int channelId = getMonitoredChannel();
        logger.debug("Stop monitoring for channel: " + Integer.toString(channelId));
        
        // Stop on-board monitoring
        if (isOnBoardMonitoring()) {
            try {
                disableMediaMonitoring(getMonitoredChannel());
            }
            catch (TelephonyProviderException e) {
                logger.debug(e.toString());
                e.printStackTrace();
                // On failure the listeners stay on and the channel stays marked, so the caller
                // sees false with the session still in place.
                return false;
            }
        }
        // Stop host based monitoring
        else {
            // The host line is stopped before recording is disabled. The recording is disabled
            // even if the device had trouble stopping, because stop() throws nothing here.
            hostDevice.stop();
            try {
                disableMediaRecording(getMonitoredChannel());
            }
            catch (TelephonyProviderException e) {
                logger.debug(e.toString());
                e.printStackTrace();
                return false;
            }
        }
        
        // Disable call event listeners
        disableCallMonitoring(channelId);
        
        // Unmark monitored channel
        Recorder.getInstance().markMonitored(false, channelId);
        
        return true;
	}

    /**
     * Called to send a new stream media format before calling
     * <code>handleMedia</code>.
     * 
     * @param streamId
     *            identifer of the stream being handled.
     * @param mediaFormat
     *            media format of the stream.
     */
    public void handleNewStream(
            long time, int channelId, int streamId, MediaFormat mediaFormat
    ) {
        // Registers the format for this streamId. The renderMedia and changeStream calls for the
        // same id come after it.
        hostDevice.addStream(streamId, mediaFormat);
    }
    
    /**
     * Called to send a new stream media format when change is detected in
     * the incoming stream of data.
     * 
     * @param streamId
     *            identifer of the stream being handled.
     * @param mediaFormat
     *            media format of the stream.
     */
    public void handleNewMediaFormat(int channelId, int streamId, MediaFormat mediaFormat) {
        hostDevice.changeStream(streamId, mediaFormat);
    }
	
	/**
	 * Called to send a new chunk of media.
	 *
	 * @param streamId	identifer of the stream being handled.
	 * @param buffer	media buffer containing media data.
	 * @param bufferContent 	an indicator signaling actual content
	 * 			of the buffer; only types 1, 2 and 3 are rendered.
	 */
	public void handleMedia(
            long time, int channelId, int streamId, byte[] buffer, int bufferContent
    ) {
		// Types 1, 2 and 3 are rendered the same way. Any other value is dropped without a log
		// entry.
		switch (bufferContent) {
			case 1:
				hostDevice.renderMedia(streamId, buffer);
				break;
			
			case 2:
				hostDevice.renderMedia(streamId, buffer);
				break;
				
			case 3:
				hostDevice.renderMedia(streamId, buffer);
				break;
		}
	}

    /**
     * Called when the flow of media should terminate.
     * 
     * @param streamId
     *            identifer of the stream being handled.
     */
	public void handleTerminateStream(long time, int channelId, int streamId) {
        hostDevice.removeStream(streamId);
	}
    
    /**
     * Called when hanging up a call.
     */
    public void handleCallComplete(long time, int channelId) {
        // A hangup ends the session. The stop result is ignored because there is no caller to
        // report it to.
        stopMonitoring();
    }

    private static Logger logger = 
                Logger.getLogger("com.talnetix.dom.monitoring");

}
