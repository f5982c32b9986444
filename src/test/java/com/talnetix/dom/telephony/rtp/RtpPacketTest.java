package com.talnetix.dom.telephony.rtp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Sniffed RTP packets give their payload, in sequence order through the jitter buffer. */
public class RtpPacketTest
{
    private static byte[] packet(int seq, byte[] payload, boolean csrcExtensionPadding)
    {
        int extra = csrcExtensionPadding ? 4 + 8 + 3 : 0;
        byte[] p = new byte[12 + extra + payload.length];
        p[0] = (byte) (csrcExtensionPadding ? 0x80 | 0x20 | 0x10 | 0x01 : 0x80);
        p[1] = 8;
        p[2] = (byte) (seq >> 8);
        p[3] = (byte) seq;
        p[8] = 0x12; p[9] = 0x34; p[10] = 0x56; p[11] = 0x78;
        int off = 12;
        if (csrcExtensionPadding) {
            off += 4;                          // one CSRC
            p[off + 3] = 1;                    // extension of one word
            off += 8;
        }
        System.arraycopy(payload, 0, p, off, payload.length);
        if (csrcExtensionPadding) {
            p[p.length - 1] = 3;               // three bytes of padding
        }
        return p;
    }

    @Test
    public void headerPartsAreSkippedAndPaddingRemoved() throws Exception
    {
        byte[] bytes = packet(7, new byte[] {1, 2, 3, 4}, true);
        RtpPacket p = new RtpPacket(bytes, 0, bytes.length);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, p.getPayload());
        assertEquals(7, p.getSequenceNumber());
        assertEquals(8, p.getPayloadType());
        assertEquals(0x12345678L, p.getSsrcIdentifier());

        byte[] sip = "INVITE sip:1@127.0.0.1 SIP/2.0".getBytes("US-ASCII");
        try {
            new RtpPacket(sip, 0, sip.length);
            fail("a SIP message is not an RTP packet");
        } catch (RtpException expected) {
        }
    }

    @Test
    public void jitterBufferGivesPacketsBackInOrder() throws Exception
    {
        JitterBuffer buffer = new JitterBuffer();
        int[] arrival = {100, 102, 101, 103};
        for (int i = 0; i < arrival.length; i++) {
            byte[] bytes = packet(arrival[i], new byte[] {(byte) arrival[i]}, false);
            buffer.add(new RtpPacket(bytes, 0, bytes.length));
        }
        for (int seq = 100; seq <= 103; seq++) {
            assertEquals(seq, buffer.get().getSequenceNumber());
        }
    }
}
