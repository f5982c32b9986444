/*
 * Wraps a caller-supplied byte array as an outbound playback packet whose length is that array's
 * length. Write copies the whole array into the buffer, and read fills the same array, so the
 * array size fixes how many bytes move.
 */
package com.talnetix.dom.telephony.dsp;

import java.nio.ByteBuffer;

/**
 * Packet for sending samples to the DSP boards
 */
public class PlaybackDataPacket implements Packet
{
    byte[] data;
    
    public PlaybackDataPacket(byte[] data)
    {
        this.data = data;
    }
    
    public int getType()
    {
        return PK_PLAYBACK_DATA;
    }
    
    public int getLength()
    {
        return this.data.length;
    }
    
    public void write(ByteBuffer buffer)
    {
        buffer.put(this.data);
    }
    
    public void read(ByteBuffer buffer)
    {
        buffer.get(this.data);
    }
    
    public String toString()
    {
        return "DataPacket" + this.getLength();
    }
}
