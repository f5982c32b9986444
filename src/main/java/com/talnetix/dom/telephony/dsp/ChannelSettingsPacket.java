package com.talnetix.dom.telephony.dsp;

import java.nio.ByteBuffer;

/**
 * Packet sent to the DSP module to configure its lines. It holds the beep
 * level, the trigger type and the VOX timeout of every line; lines that are
 * not set keep zero (off). Each line is written as beep (1 byte), trigger
 * (1 byte) and VOX timeout (2 bytes, little endian like the packet header).
 */
public class ChannelSettingsPacket implements Packet
{
    public ChannelSettingsPacket(int numberOfLines)
    {
        this.numberOfLines = numberOfLines;
        this.beepLevels = new int[numberOfLines];
        this.triggers = new int[numberOfLines];
        this.voxTimeouts = new int[numberOfLines];
    }

    /**
     * Sets the settings of one line.
     * 
     * @param line the DSP line, from 0
     * @param beepLevel the BeepType value
     * @param trigger the TriggerType value
     * @param voxTimeout the VOX timeout
     */
    public void addLineSettings(int line, int beepLevel, int trigger, int voxTimeout)
    {
        if (line < 0 || line >= this.numberOfLines)
        {
            return;
        }
        this.beepLevels[line] = beepLevel;
        this.triggers[line] = trigger;
        this.voxTimeouts[line] = voxTimeout;
    }

    public int getType() { return PK_CHANNEL_SETTINGS; }

    public int getLength() { return this.numberOfLines * LINE_LENGTH; }

    public void write(ByteBuffer buffer)
    {
        for (int line = 0; line < this.numberOfLines; line++)
        {
            buffer.put((byte) this.beepLevels[line]);
            buffer.put((byte) this.triggers[line]);
            buffer.put((byte) (this.voxTimeouts[line] & 0xFF));
            buffer.put((byte) ((this.voxTimeouts[line] >> 8) & 0xFF));
        }
    }

    public void read(ByteBuffer buffer)
    {
        for (int line = 0; line < this.numberOfLines; line++)
        {
            this.beepLevels[line] = buffer.get() & 0xFF;
            this.triggers[line] = buffer.get() & 0xFF;
            this.voxTimeouts[line] = (buffer.get() & 0xFF)
                + ((buffer.get() & 0xFF) << 8);
        }
    }

    public String toString()
    {
        StringBuffer str = new StringBuffer("ChannelSettings:");
        for (int line = 0; line < this.numberOfLines; line++)
        {
            str.append(" ").append(line).append("=").append(this.beepLevels[line]);
            str.append("/").append(this.triggers[line]);
            str.append("/").append(this.voxTimeouts[line]);
        }
        return str.toString();
    }

    private static final int LINE_LENGTH = 4;

    private int numberOfLines;
    private int[] beepLevels;
    private int[] triggers;
    private int[] voxTimeouts;
}
