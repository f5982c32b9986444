/*
 * Holds a string of digits for one channel as a packet of type 2, the tag CPPBridge uses when it
 * builds this class from native data. read fills the fields from a payload buffer and write
 * produces the same layout. The digits pass through the shared CharConverter encoder and decoder.
 */
package com.talnetix.dom.telephony.dsp;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class CliPacket implements Packet {

    public CliPacket(long time) {
        super();
        numberOfDigits = 0;
        digits = "";
        timeStamp = time;
    }

    /**
     * Builds an outgoing packet: the count is the string length and the time is taken from the
     * clock now. channel stays 0 until it is set directly.
     */
    public CliPacket(String digitString) {
        digits = digitString;
        numberOfDigits = digitString.length();
        timeStamp = Calendar.getInstance().getTimeInMillis();
    }

    public int getType() {
        return 2;
    }

    /**
     * Counts only the digits, not the two leading bytes that write puts before them.
     */
    public int getLength() {
        return numberOfDigits;
    }

    public int getChannel() {
        return channel;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void write(ByteBuffer buffer) {
        buffer.put((byte) channel);
        buffer.put((byte) numberOfDigits);
        CharsetEncoder encoder = CharConverter.getInstance().getEncoder();
        encoder.encode(CharBuffer.wrap(digits), buffer, false);
    }

    public void read(ByteBuffer buffer) {
        CharsetDecoder decoder = CharConverter.getInstance().getDecoder();
        try {
            // buffer.get() returns a signed byte, so a stored value of 200 reads back as -56.
            channel = buffer.get();
            numberOfDigits = buffer.get();
            // Decodes every remaining byte; for a buffer from CPPBridge.readPacket, that stops at
            // the stated payload length. numberOfDigits keeps the header byte and is not checked
            // against the decoded length. On a coding error the stack trace is printed and digits
            // keeps its earlier value.
            CharBuffer cbuf = decoder.decode(buffer);
            digits = cbuf.toString();
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
    }

    public String getDigits() {
        return digits;
    }

    public String toString() {
        String time = DateFormat.getInstance().format(new Date(timeStamp));
        return time + " - CLI: DSP ch=" + channel + " " + digits + " NoDigits=" + numberOfDigits;
    }

    // payload: channel | number of digits | digits
    int channel;

    String digits;

    private int numberOfDigits;

    private long timeStamp;
}
