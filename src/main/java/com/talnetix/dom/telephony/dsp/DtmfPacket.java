/*
 * Carries DTMF digits for one channel between a byte buffer and Java. write puts the channel and
 * the digit count as one byte each, then the digits through the shared CharConverter encoder. read
 * reverses this, decoding every remaining byte as digits.
 */
package com.talnetix.dom.telephony.dsp;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.text.DateFormat;
import java.util.Date;

public class DtmfPacket implements Packet {
    int channel;
    private long timeStamp;
    private int numberOfDigits = 0;
    String digits = "";

    /**
     * This constructor leaves digits empty until read; the string constructor leaves the timestamp
     * at 0.
     */
    public DtmfPacket(long time) {
        timeStamp = time;
    }
    
    public DtmfPacket(String digitString) {
        digits = digitString;
        numberOfDigits = digitString.length();
    }    

    public int getType() {
        return 3;
    }

    /**
     * The length is the digit count, not a byte length.
     */
    public int getLength() {
        return numberOfDigits;
    }

    public void write(ByteBuffer buffer) {
        buffer.put((byte)channel);
        buffer.put((byte)numberOfDigits);

        CharsetEncoder encoder = CharConverter.getInstance().getEncoder();
        encoder.encode(CharBuffer.wrap(digits), buffer, false);
    }

    public void read(ByteBuffer buffer) {
        CharsetDecoder decoder = CharConverter.getInstance().getDecoder(); 
        CharBuffer cbuf;

        try {
            // get returns a signed byte, so values above 127 come back negative.
            channel = buffer.get();
            numberOfDigits = buffer.get();
            // Decodes from the current position to the limit, so the limit must end where the
            // digits do.
            cbuf = decoder.decode(buffer);
            digits = cbuf.toString();
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
    }

    public String toString() {
        String time = DateFormat.getInstance().format(new Date(timeStamp));

        return time + " - DTMF: DSP ch=" + channel + " " + digits;
    }
    
    public long getTimeStamp() {
        return timeStamp;
    }

    public int getChannel() {
        return channel;
    }

    public String getDigits() {
        return digits;
    }
}
