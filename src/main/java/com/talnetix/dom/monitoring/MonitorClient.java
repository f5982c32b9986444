package com.talnetix.dom.monitoring;

import com.talnetix.base.audio.MediaFormat;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.telephony.CallEventListener;
import com.talnetix.dom.telephony.MediaSink;
import com.talnetix.dom.telephony.StatusEventListener;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.TelephonyProviderManager;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Helper class making use of TelephonyProvider streaming.
 */
class MonitorClient implements
            MediaSink,
            CallEventListener,
            StatusEventListener {

    /**
     * Constructor
     */
    public MonitorClient() {
    }
    
    /**
     * Called to initiate monitoring.
     * Requirements:
     * (1) providers must be in call monitoring mode
     * (2) this is the only monitoring client
     * @return <B>true</B> if monitoring started and <B>false</B>
     * otherwise
     * @throws MonitoringDisabledException if monitoring is not allowed for this channel
     */
    public boolean startMonitoring(int channel) throws MonitoringDisabledException {
        return false;
    }

    /**
     * Called to stop monitoring activity.
     * @return <B>true</B> if monitoring stopped or no monitoring in progress
     * and <B>false</B> if an error occurred
     */
    public boolean stopMonitoring() {
        return false;
    }
    
    // -----------------------------------------------------------------------
    // Utilities
    // -----------------------------------------------------------------------
    /**
     * Checks if monitoring is in progress.
     * @return <B>true</B> if this client is currently listening to calls
     */
    public final boolean isMonitoringInProgress() {
        return monitoringInProgress;
    }
    
    /**
     * Checks if on-board monitoring is in progress.
     * @return <B>true</B> if monitoring session uses on-board resources
     */
    public final boolean isOnBoardMonitoring() {
        return onBoardMonitoring;
    }
    
    /**
     * Gets channel currently monitored.
     * @return channel identifier
     */
    public final int getMonitoredChannel() {
        return monitoredChannel;
    }
    
    // -----------------------------------------------------------------------
    // Media Sink Interface
    // -----------------------------------------------------------------------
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
    }

    /**
     * Called to send a new chunk of media.
     *
     * @param streamId	identifer of the stream being handled.
     * @param buffer	media buffer containing media data.
     * @param bufferContent   indicator signaling actual content
     *          of the buffer.
     */
    public void handleMedia(
            long time, int channelId, int streamId, byte[] buffer, int bufferContent
    ) {
    }

    /**
     * Called when the flow of media should terminate.
     * 
     * @param streamId
     *            identifer of the stream being handled.
     */
    public void handleTerminateStream(long time, int channelId, int streamId) {
    }

    // -----------------------------------------------------------------------
    // Call Events Listener Interface
    // -----------------------------------------------------------------------
    /**
     * Called to signal a new call.
     */
    public void handleNewCall(long time, int channelId) {
    }

    /**
     * Called when the type of the call is known.
     */
    public void handleCallType(long time, int channelId, short callType) {
    }

    /**
     * Called when hanging up a call.
     */
    public void handleCallComplete(long time, int channelId) {
    }
    
    /**
     * Called to set origination and destination numbers.
     *
     * @param origination   number originating the call as received from
     *          telephone network.
     * @param destination   number used to reach this system as received from
     *          telephone network.
     * @param mappedOriginantions number originating the call as mapped
     *          for recording
     * @param mappedDestination number used to reach the agent for recording
     * @param destinationType call type indicator
     */
    public void handleCLI(
            long time, int channelId, String origination, String destination,
            String mappedOriginantions, String mappedDestination,
            int destinationType
    ) {
    }

    /**
     * Called when a DTMF tone digit is detected.
     *
     * @param digits   a string of DTMF digits.
     */
    public void handleDTMF(long time, int channelId, String digits) {
    }
    
    // -----------------------------------------------------------------------
    // Status Events Listener Interface
    // -----------------------------------------------------------------------
    /**
     * Called by a provider to signal a channel failure.
     */
    public void handleChannelFailure(int channelId) {
    }

    /**
     * Called by a provider to signal a channel recovery.
     */
    public void handleChannelRecovery(int channelId) {
    }
    
    /**
     * Called by a provider to signal a general failure.
     */
    public void handleProviderFailure(TelephonyProvider telephonyProvider, String message) {
    }

    /**
     * Called by a provider to signal a recovery.
     */
    public void handleProviderRecovery(TelephonyProvider telephonyProvider) {
    }
    
    // -----------------------------------------------------------------------
    // Tools
    // -----------------------------------------------------------------------
    /**
     * Gets telephony provider instance.
     * @param channelId channel for which to get provider
     * @return the TelephonyProvider for the channel or a null reference
     */
    protected TelephonyProvider getTelephonyProvider(int channelId) {
        TelephonyProvider retVal;
        retVal = TelephonyProviderManager.getInstance().getProvider(channelId);
        return retVal;
    }
    
    /**
     * Enables call monitoring duplicating call related events.
     * @param channel
     */
    protected void enableCallMonitoring(int channel) {
        TelephonyProvider tp = getTelephonyProvider(channel);
        if (tp != null) {
            tp.addCallEventListener(this, channel);
        }
        else {
            logger.error("Failed to enable call monitoring for channel: " + 
                    Integer.toString(channel)
            );
        }
    }
    
    /**
     * Disables call monitoring duplicating call related events.
     * @param channel
     */
    protected void disableCallMonitoring(int channel) {
        TelephonyProvider tp = getTelephonyProvider(channel);
        if (tp != null) {
            tp.removeCallEventListener(this, channel);
        }
        else {
            logger.error("Failed to disable call monitoring for channel: " + 
                    Integer.toString(channel)
            );
        }
    }
    
    /**
     * Enables provider monitoring duplicating provider related events.
     */
    protected void enableProviderMonitoring() {
        TelephonyProvider tp;
        
        List tpList = TelephonyProviderManager.getInstance().getProviders();
        Iterator tpListIter = tpList.iterator();
        while (tpListIter.hasNext()) {
            tp = (TelephonyProvider)tpListIter.next();
            tp.addStatusEventListener(this);
        }
    }
    
    /**
     * Disables provider monitoring duplicating provider related events.
     */
    protected void disableProviderMonitoring() {
        TelephonyProvider tp;
        
        List tpList = TelephonyProviderManager.getInstance().getProviders();
        Iterator tpListIter = tpList.iterator();
        while (tpListIter.hasNext()) {
            tp = (TelephonyProvider)tpListIter.next();
            tp.removeStatusEventListener(this);
        }
    }

    /**
     * Enables provider on-board monitoring channel.
     * @param channel
     * @throws TelephonyProviderException if channel cannot be monitored
     */
    protected void enableMediaMonitoring(int channel)
            throws TelephonyProviderException {
        TelephonyProvider tp = getTelephonyProvider(channel);
        if (tp != null) {
            tp.startMonitoring(channel);
            monitoredChannel = channel;
            monitoringInProgress = true;
            onBoardMonitoring = true;
        }
        else {
            logger.error("Failed to enable on-board media monitoring for channel: " + 
                    Integer.toString(channel)
            );
        }
    }
    
    /**
     * Disables provider on-board monitoring channel.
     * @param channel
     * @throws TelephonyProviderException if channel cannot be stopped
     */
    protected void disableMediaMonitoring(int channel)
            throws TelephonyProviderException {
        TelephonyProvider tp = getTelephonyProvider(channel);
        if (tp != null) {
            tp.stopMonitoring(channel);
            monitoredChannel = INVALID_CHANNEL_ID;
            monitoringInProgress = false;
            onBoardMonitoring = false;
        }
        else {
            logger.error("Failed to disable on-board media monitoring for channel: " + 
                    Integer.toString(channel)
            );
        }
    }
    
    /**
     * Enables provider host based recording for a channel.
     * @see com.talnetix.dom.telephony.TelephonyProvider#startRecording(MediaSink,int)
     * @param channel
     * @throws TelephonyProviderException if channel cannot be monitored
     */
    protected void enableMediaRecording(int channel)
            throws TelephonyProviderException {
        TelephonyProvider tp = getTelephonyProvider(channel);
        if (tp != null) {
            tp.startRecording(this, channel);
            monitoredChannel = channel;
            monitoringInProgress = true;
            onBoardMonitoring = false;
        }
        else {
            logger.error("Failed to enable host media monitoring for channel: " + 
                    Integer.toString(channel)
            );
        }
    }
    
    /**
     * Disables provider host based recording for a channel.
     * @see com.talnetix.dom.telephony.TelephonyProvider#stopRecording(MediaSink,int)
     * @param channel
     * @throws TelephonyProviderException if channel cannot be stopped
     */
    protected void disableMediaRecording(int channel)
            throws TelephonyProviderException {
        TelephonyProvider tp = getTelephonyProvider(channel);
        if (tp != null) {
            tp.stopRecording(this, channel);
            monitoredChannel = INVALID_CHANNEL_ID;
            monitoringInProgress = false;
            onBoardMonitoring = false;
        }
        else {
            logger.error("Failed to disable host media monitoring for channel: " + 
                    Integer.toString(channel)
            );
        }
    }
    
    /**
     * Gets a channel's settings.
     * @param channelId
     * @return channel settings from the channel configuration
     */
    protected ChannelSettings getChannelSettings(int channelId) {
        ChannelConfiguration cc = EmbeddedDB.getInstance().
                    getChannelConfiguration();
        return cc.getChannelSettings(channelId);
    }

    protected final int INVALID_CHANNEL_ID = -1;
    protected int monitoredChannel = INVALID_CHANNEL_ID; 
    protected boolean monitoringInProgress = false;

    private boolean onBoardMonitoring = false;
    private static Logger logger = Logger.getLogger("com.talnetix.dom.monitoring");

}
