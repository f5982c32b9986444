package com.talnetix.dom.monitoring;

import com.talnetix.base.audio.MediaFormat;
import com.talnetix.dom.monitoring.streaming.MonitoringPacketSender;
import com.talnetix.dom.monitoring.streaming.StreamControlPacket;
import com.talnetix.dom.monitoring.streaming.StreamMediaPacket;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.tech.util.Messages;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.log4j.Logger;

/**
 * Helper class to manage monitoring online calls
 */
class RemoteMonitorClient extends MonitorClient {

    /**
     * Set at construction and again on each successful startMonitoring. getSessionAge measures
     * from the latest of these.
     */
    private long sessionStartTime;
    /**
     * Once true it is never reset. startMonitoring and stopMonitoring then return false right
     * away.
     */
    private boolean damaged;
    private MonitoringPacketSender sender;
    /**
     * Advances only after a packet is actually sent, so a failed send never skips a number. It
     * restarts at 0 on each call completion. For example, three sent packets carry 0, 1 and 2, and
     * the next carries 3.
     */
    private int packetSeqNo;

    /**
     * Constructor
     * 
     * @param host
     *            address of the remote device the packets go to
     * @param port
     *            network port the remote device is listening on
     */
    public RemoteMonitorClient(String host, int port) {
        logger.debug("Remote Monitor Client starting for "
                + host + ":" + port);
        
        // Creating packet sender
        InetSocketAddress address = new InetSocketAddress(host, port);
        try {
            sender = new MonitoringPacketSender(address);
            sessionStartTime = System.currentTimeMillis();
            packetSeqNo = 0;
            damaged = false;
            logger.debug("Remote Monitor Client ready.");
        }
        catch (IOException e) {
            // sender stays null and sessionStartTime stays 0. Every later start or stop is refused
            // through isDamaged.
            damaged = true;
            logger.debug("Remote Monitor Client disabled.");
        }
    }

    /**
     * Gets session age in milliseconds.
     * @return session age
     */
    public long getSessionAge() {
        // Example: a session started at 1000 and read at 4500 gives 3500 ms.
        return System.currentTimeMillis() - sessionStartTime;
    }

    /**
     * Checks if the client is damaged. If the return value is <B>true</B> this
     * object is not usable anymore.
     * @return <B>true</B> if fatal failure occurred and <B>false</B>
     * otherwise
     */
    public boolean isDamaged() {
        return this.damaged;
    }
    
    /**
     * Called to initiate monitoring.
     * Requirements:
     * (1) providers must be in call monitoring mode.
     * (2) this is the only monitoring client.
     * @throws MonitoringDisabledException if monitoring is not allowed for this channel
     */
    public boolean startMonitoring(int channelId) throws MonitoringDisabledException {
        logger.debug("Start remote monitoring for channel: " + Integer.toString(channelId));
        
        // Do we have a valid packet sender?
        if (isDamaged()) {
            // A damaged client has no working sender, so the channel is left untouched.
            return false;
        }
        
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
            if (!stopMonitoring()) {
                logger.error("Unable to stop monitoring on channel: " + 
                        Integer.toString(getMonitoredChannel())
                );
                return false;
            }
        }
        
        // Start monitoring
        try {
            // If recording cannot be enabled, nothing has been changed yet, so returning false
            // needs no cleanup.
            enableMediaRecording(channelId);
        }
        catch (TelephonyProviderException e) {
            logger.error(e.toString());
            e.printStackTrace();
            return false;
        }

        // Enable call monitoring
        enableCallMonitoring(channelId);
        
        // The session age restarts for each newly monitored channel.
        sessionStartTime = System.currentTimeMillis();
        logger.info("Remote monitoring channel: " + Integer.toString(getMonitoredChannel()));
        return true;
    }

    /**
     * Called to stop monitoring activity.
     * @return <B>true</B> if monitoring stopped or no monitoring in progress
     * and <B>false</B> if an error occurred
     */
    public boolean stopMonitoring() {
        // Do we have a valid packet sender?
        if (isDamaged()) {
            // Because of this early return, the send-failure handlers call stopMonitoring before
            // setting damaged. Otherwise teardown would be skipped.
            return false;
        }
        
        if (!isMonitoringInProgress()) return true;

        int channelId = getMonitoredChannel();
        
        // Disable host based recording
        try {
            disableMediaRecording(getMonitoredChannel());
        }
        catch (TelephonyProviderException e) {
            logger.debug(e.toString());
            e.printStackTrace();
            // On failure the call listeners remain enabled.
            return false;
        }
        
        // Disable call monitoring
        disableCallMonitoring(channelId);
        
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
        
        StreamControlPacket scp = new StreamControlPacket(streamId, mediaFormat);
        // Stream actions used in this class: 1 for a new stream, 2 for a format change, 3 for a
        // terminated stream.
        scp.setStreamAction(1);
        scp.setSeqNo(packetSeqNo);
        try {
            sender.sendPacket(scp);
            packetSeqNo++;
        } catch (IOException e) {
            // Must come before damaged is set. stopMonitoring does nothing on a damaged client.
            stopMonitoring();
            damaged = true;
        }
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
        
        StreamControlPacket scp = new StreamControlPacket(streamId, mediaFormat);
        scp.setStreamAction(2);
        scp.setSeqNo(packetSeqNo);
        try {
            sender.sendPacket(scp);
            packetSeqNo++;
        } catch (IOException e) {
            stopMonitoring();
            damaged = true;
        }
    }
    
    /**
     * Called to send a new chunk of media.
     *
     * @param streamId  identifer of the stream being handled.
     * @param buffer    media buffer containing media data.
     * @param bufferContent      an indicator signaling actual content
     *          of the buffer; only types 1, 2 and 3 are sent.
     */
    public void handleMedia(
            long time, int channelId, int streamId, byte[] buffer, int bufferContent
    ) {

        StreamMediaPacket smp = null;
        // Types 1, 2 and 3 are wrapped the same way. For any other type smp stays null and nothing
        // is sent.
        switch (bufferContent) {
            case 1:
                smp = new StreamMediaPacket(streamId, buffer);
                break;
            
            case 2:
                smp = new StreamMediaPacket(streamId, buffer);
                break;
                
            case 3:
                smp = new StreamMediaPacket(streamId, buffer);
                break;
        }
        // Unhandled buffer types are not sent
        if (smp == null) return;
        smp.setSeqNo(packetSeqNo);
        try {
            sender.sendPacket(smp);
            packetSeqNo++;
        } catch (IOException e) {
            stopMonitoring();
            damaged = true;
        }
    }

    /**
     * Called when the flow of media should terminate.
     * 
     * @param streamId
     *            identifer of the stream being handled.
     */
    public void handleTerminateStream(long time, int channelId, int streamId) {
        
        // A terminate packet carries no format, only the stream id.
        StreamControlPacket scp = new StreamControlPacket(streamId, null);
        scp.setStreamAction(3);
        scp.setSeqNo(packetSeqNo);
        try {
            sender.sendPacket(scp);
            packetSeqNo++;
        } catch (IOException e) {
            stopMonitoring();
            damaged = true;
        }
    }
    
    /**
     * Called when hanging up a call.
     */
    public void handleCallComplete(long time, int channelId) {
        // Only the packet numbering restarts. Unlike the local client, monitoring is not stopped
        // on hangup.
        packetSeqNo = 0;
    }

    /**
     * Converts object to string representation. Adds additional description.
     */
    public String toString() {
        StringBuffer str = new StringBuffer();
        
        str.append("Remote Monitor Client ");
        str.append("[Channel = ");
        // Shows whatever the base class reports, including when no channel is being monitored.
        str.append(getMonitoredChannel());
        str.append("]");
        
        return str.toString();
    }

    private static Logger logger = 
                Logger.getLogger("com.talnetix.dom.monitoring");

}
