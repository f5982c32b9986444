/*
 * Holds recorded audio for a contiguous run of channels, stored back to back in one array with 300
 * bytes per channel. The array constructor starts at channel 0 and copies the first 300 input
 * bytes into every channel's slot. Read takes a channel-count byte and a first-channel byte, then
 * fills count × 300 bytes. getDataForChannel copies one slot out using its offset from the first
 * channel.
 */
package com.talnetix.dom.telephony.dsp;

import java.nio.ByteBuffer;

/**
 * This packet receives data from the DSP board over JNI. This is a variable
 * size packet, where the length of the packet depends upon the number of 
 * channels that it is carrying data from. This class handles the unwrapping
 * of the data.
 */
public class RecordedDataPacket implements Packet
{
    /**
     * Sets only the timestamp. The channel layout and data stay unset until read runs.
     */
    RecordedDataPacket(long time)
    {
        this.timeStamp = time;
    }

    public RecordedDataPacket(byte[] audio, int numberOfChannels)
    {
        this.numberOfChannels = numberOfChannels;
        this.audioBufferSize = 300;
        this.firstChannel = 0;
        this.data = new byte[numberOfChannels*this.audioBufferSize];
        
        for(int i = 0; i < numberOfChannels; i++)
        {
            int startOffset = this.getDataOffset(i);
            for(int j = 0; j < this.audioBufferSize; j++)
            {
                this.data[startOffset++] = audio[j];
            }
        }
    }

    public int getType() { return Packet.PK_RECORDED_DATA; }
    
    // Dummy since packet length is variable
    public int getLength() { return -1; }
    
    public void write(ByteBuffer buffer) 
    {
        throw new RuntimeException("Not Implemented");
    }
    
    public void read(ByteBuffer buffer)
    {
        if (! buffer.hasArray())
        {
            throw new RuntimeException("No Buffer");
        }
        // Count and first channel are each one signed byte read in this order, so values of 128
        // and up come out negative.
        this.numberOfChannels = buffer.get();
        this.audioBufferSize = 300;
        this.firstChannel = buffer.get();
        // For example, 4 channels need 1200 bytes, and buffer.get throws if fewer remain.
        this.data = new byte[this.audioBufferSize*this.numberOfChannels];
        buffer.get(this.data);
    }
    
    /**
     * For example, channel 5 with first channel 3 starts at (5 - 3) × 300 = 600.
     */
    public int getDataOffset(int channel)
    {
        return (channel - this.firstChannel) * this.audioBufferSize;
    }

    public byte[] getData()
    {
        return data;
    }

    /**
     * Returns a fresh 300-byte copy, so callers may change it without affecting the packet. The
     * channel must satisfy containsChannel or indexing leaves the array.
     */
    public byte[] getDataForChannel(int channel)
    {
        byte[] bytes = new byte[this.audioBufferSize];
        int firstByteOffset = this.getDataOffset(channel);
        int j = 0;
        for(int i = firstByteOffset; 
                i < firstByteOffset + this.audioBufferSize; i++)
        {
            bytes[j++] = this.data[i];
        }
        return bytes;
    }

    public int getNumberOfChannels()
    {
        return numberOfChannels;
    }

    public int getFirstChannel()
    {
        return firstChannel;
    }
    
    public long getTimeStamp()
    {
        return timeStamp;
    }

    /**
     * True for channels from firstChannel up to firstChannel + numberOfChannels - 1.
     */
    public boolean containsChannel(int channel)
    {
        return channel >= this.firstChannel && 
            channel < (this.firstChannel + this.numberOfChannels);
    }

    public int getAudioBufferSize()
    {
        return audioBufferSize;
    }

    public String toString()
    {
        String str = "RecordedDataPacket: ";
        str += "firstChannel=" + this.firstChannel;
        str += ", numberOfChannels=" + this.numberOfChannels;
        str += ", dataBytes=" + this.data.length;
        str += ", time=" + this.timeStamp;
        return str;
    }

    private long timeStamp;
    private int firstChannel;
    private int numberOfChannels;
    private byte[] data;
    private int audioBufferSize;
}
