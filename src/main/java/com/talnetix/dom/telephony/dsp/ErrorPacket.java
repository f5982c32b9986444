/*
 * Carries an error code and text description as packet type 7, laid out as one code byte, one
 * length byte, then the description encoded with the shared CharConverter encoder; read parses the
 * same layout back.
 */
package com.talnetix.dom.telephony.dsp;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.text.DateFormat;
import java.util.Date;

public class ErrorPacket implements Packet {
	private Date timestamp;
    int errorCode;
    int descriptionLength = 0;
    String description = "";

    /**
     * Only this constructor sets a timestamp, and it leaves the fields for read() to fill.
     */
    public ErrorPacket(long time) {
        timestamp = new Date(time);
    }

    public ErrorPacket(int code, String text) {
    	errorCode = code;
    	description = text;
    	// Counts chars, not encoded bytes; write keeps only the low byte, so 300 is sent as 44.
    	descriptionLength = text.length();
    }    
    
    public int getType() {
        return 7;
    }

    public int getLength() {
        return descriptionLength;
    }

    public void write(ByteBuffer buffer) {
        buffer.put((byte)errorCode);
        buffer.put((byte)descriptionLength);

        CharsetEncoder encoder = CharConverter.getInstance().getEncoder();
        encoder.encode(CharBuffer.wrap(description), buffer, false);
    }

    public void read(ByteBuffer buffer) {
        CharsetDecoder decoder = CharConverter.getInstance().getDecoder(); 
        CharBuffer cbuf;

        try {
        	// get() returns a signed byte, so a code written as 200 reads back as -56.
        	errorCode = buffer.get();
        	descriptionLength = buffer.get();
            // Decodes every remaining byte of the buffer rather than descriptionLength bytes, so
            // any bytes after the description join it.
            cbuf = decoder.decode(buffer);
            description = cbuf.toString();
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }
    }

    public String toString() {
        // Packets built from a code and text have no timestamp and print with an empty time.
        String time = timestamp == null ? "" : DateFormat.getInstance().format(timestamp);

        return time + " - ERROR: code=" + errorCode + " " + description;
    }
    
    public Date getTimeStamp() {
        return timestamp;
    }

    public int getErrorCode() {
        return errorCode;
    }
    
    public String getDescription() {
    	return description;
    }
}
