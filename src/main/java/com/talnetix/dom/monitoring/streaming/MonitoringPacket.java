package com.talnetix.dom.monitoring.streaming;

import java.io.Serializable;

/**
 * Monitor encoding framework. Base class.
 **/
public class MonitoringPacket implements Serializable {

    /** The packet belongs to the audio / video stream control channel. */
    public static final int STREAM_CONTROL = 1;

    /** The packet belongs to the audio / video data channel. */
    public static final int STREAM_MEDIA = 2;

    /** Packet sequence number. Used for synchronization. */
    private int seqNo;
    
    /** Packet type. STREAM_CONTROL or STREAM_MEDIA. */
    private int packetType;

    /** Recorder channel the packet belongs to. */
    private int channelNumber;

    /** Id of the recorder that sent the packet. */
    private int recorderId;

    /*
     * Default constructor. 
     */
    public MonitoringPacket() {
        packetType = STREAM_CONTROL;
        seqNo = 0;
    }

    /*
     * Construct an instance of MonitoringPacket based on the specified packet
     * type.  
     * @param packetType
     */
    public MonitoringPacket(int packetType) {
        this.packetType = packetType;
        seqNo = 0;
    }
 
    /**
     * Get the sequence number.
     * @return The sequence number.
     */
    public int getSeqNo() {
        return seqNo;
    }

    /**
     * Set the sequence number.
     * @param seqNo
     */
    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    /**
     * Get the packet type.
     * @return The packet type.
     */
    public int getPacketType() {
        return packetType;
    }

    /**
     * Set the packet type.
     * @param packetType The packet type.
     */
    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    /**
     * Get the recorder channel.
     * @return The channel number.
     */
    public int getChannelNumber() {
        return channelNumber;
    }

    /**
     * Set the recorder channel.
     * @param channelNumber The channel number.
     */
    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    /**
     * Get the id of the sending recorder.
     * @return The recorder id.
     */
    public int getRecorderId() {
        return recorderId;
    }

    /**
     * Set the id of the sending recorder.
     * @param recorderId The recorder id.
     */
    public void setRecorderId(int recorderId) {
        this.recorderId = recorderId;
    }

}
