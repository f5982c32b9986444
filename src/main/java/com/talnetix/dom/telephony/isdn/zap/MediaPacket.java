package com.talnetix.dom.telephony.isdn.zap;

/**
 * One frame of recorded audio of an ISDN channel, as filled in by the
 * Zaptel library: the transmitted and the received direction.
 */
class MediaPacket
{
    public MediaPacket()
    {
        this.txBuffer = new byte[BUFFER_SIZE];
        this.rxBuffer = new byte[BUFFER_SIZE];
    }

    public byte[] getTxBuffer()
    {
        return this.txBuffer;
    }

    public byte[] getRxBuffer()
    {
        return this.rxBuffer;
    }

    // one frame of the PCMA/PCMU media formats
    private static final int BUFFER_SIZE = 320;

    private byte[] txBuffer;
    private byte[] rxBuffer;
}
