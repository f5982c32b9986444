package com.talnetix.dom.telephony.dsp;

import java.nio.ByteBuffer;

/**
 * This packet gets fired off when ring signal transitions are detected.
 * ON means the ring signal is on, and OFF means the ring signal is
 * off.
 */
public class RingTriggerPacket implements Packet
{
    public RingTriggerPacket(long time, int channel, boolean startRing)
    {
        this.timeStamp = time;
        this.channel = channel;
        this.startRing = startRing;
    }

    /**
     * Only the timestamp is set here; read fills in startRing and channel.
     */
    public RingTriggerPacket(long time)
    {
        timeStamp = time;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public int getChannel()
    {
        return channel;
    }

    public boolean isStartRing()
    {
        return startRing;
    }

    public int getType()
    {
        return Packet.PK_RING_TRIGGER;
    }
    
    public int getLength()
    {
        return 2;
    }
    
    public void write(ByteBuffer buffer) 
    {
        throw new RuntimeException("Not Implemented");
    }
    
    public void read(ByteBuffer buffer)
    {
        // Two payload bytes, matching getLength: a ring flag where any nonzero value means on,
        // then the channel.
        this.startRing = buffer.get() != 0;
        this.channel = buffer.get();
    }

    public String toString()
    {
        String str = "RingTrigger on " + this.channel;
        str += " startRing=" + this.startRing;
        return str;
    }

    long timeStamp;
    int channel;
    boolean startRing;
}
