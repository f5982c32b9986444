package com.talnetix.dom.telephony.dsp;

import java.nio.ByteBuffer;

/**
 * This is the base interface for all packets that can be sent from the dsp
 * module to the jvm, and from the jvm to the dsp module.
 */
public interface Packet
{
    /**
     * Type codes returned by the getType implementations.
     */
    public static final int PK_TRIGGER = 0x01;
    public static final int PK_CLI = 0x02;
    public static final int PK_DTMF = 0x03;
    public static final int PK_RECORDED_DATA = 0x04;
    public static final int PK_PLAYBACK_DATA = 0x05;
    public static final int PK_CHANNEL_SETTINGS = 0x06;
    public static final int PK_ERROR = 0x07;
    public static final int PK_RING_TRIGGER = 0x08;

    public int getType();
    
    /**
     * Payload size in bytes; a variable-size packet returns -1.
     */
    public int getLength();
    
    public void write(ByteBuffer buffer);
    
    public String toString();
    
    public void read(ByteBuffer buffer);
}
