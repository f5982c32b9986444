package com.talnetix.dom.telephony.dsp;

import java.nio.ByteBuffer;

/**
 * This packet gets fired off when the line state is turned ON or OFF. ON means
 * that the line is now in-use. OFF means that the line was in-use, but has
 * now been made free.
 */
public class TriggerPacket implements Packet
{
    public TriggerPacket(long time, int channel, boolean startCall)
    {
        this.timeStamp = time;
        this.channel = channel;
        this.startCall = startCall;
        // Packets built by either constructor are marked as coming from the DSP. setFromDsp
        // changes this after construction.
        this.fromDsp = true;
    }

    public TriggerPacket(long time)
    {
        timeStamp = time;
        this.fromDsp = true;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public int getChannel()
    {
        return channel;
    }

    public boolean isStartCall()
    {
        return startCall;
    }

    public boolean isFromDsp()
    {
        return fromDsp;
    }

    public void setFromDsp(boolean fromDsp)
    {
        this.fromDsp = fromDsp;
    }
    
    public int getType() { return PK_TRIGGER; }

    public int getLength() { return 2; }
    
    public void write(ByteBuffer buffer) 
    {
        throw new RuntimeException("Not Implemented");
    }
    
    public void read(ByteBuffer buffer)
    {
        // Two payload bytes, matching getLength: a call flag where any nonzero value means start,
        // then the channel.
        this.startCall = buffer.get() != 0;
        this.channel = buffer.get();
    }

    public String toString()
    {
        String str = "Trigger on " + this.channel;
        str += " startCall=" + this.startCall;
        str += " fromDsp=" + this.fromDsp;
        return str;
    }

    long timeStamp;
    int channel;
    boolean startCall;
    boolean fromDsp;
}
