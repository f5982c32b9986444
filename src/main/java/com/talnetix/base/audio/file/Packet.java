/*
 * Holds one timestamped unit of stream data with a type byte, and serialises it to and from a
 * fixed binary record. Each record is a type byte, an 8-byte time, a 4-byte stream number, a
 * 4-byte data length and then the data bytes, so a packet with 160 data bytes takes 17 + 160 = 177
 * bytes. The two write methods emit this same layout to a RandomAccessFile or a DataOutputStream,
 * and read parses it back; Page groups packets and calls these methods.
 */
package com.talnetix.base.audio.file;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class Packet {

    //Audio packet with audio data.
    public static final byte AUDIO_PACKET_TYPE = 0;
    //Generated silence audio packet.
    public static final byte SILENCE_PACKET_TYPE = 1;
    //Generated audio packet marking missing audio.
    public static final byte MISSING_PACKET_TYPE = 2;
    //This packet is used to indicate the begin of a stream in the
    //voip file. 
    public static final byte STREAM_START_PACKET_TYPE = 3;
    //This packet is used to indicate the end of a stream in the
    //voip file. 
    public static final byte STREAM_END_PACKET_TYPE = 4;

    /**
     * One of the *_PACKET_TYPE constants in principle; read stores whatever byte the file holds
     * without checking it.
     */
    private byte packetType;
    /**
     * Null for packets built with the stream-only constructor, which includes every packet read
     * back with a length of zero or less.
     */
    private byte[] data;
    private int streamNumber;
    //timestamp for the packet.
    private long time;
    
    /**
     * Copies only the first dataLen bytes, so a reused buffer can be passed in; dataLen must not
     * exceed data.length or arraycopy throws.
     */
    public Packet(byte[] data, int dataLen,int streamNumber, long time) {
        this.data = new byte[dataLen];
        System.arraycopy(data,0,this.data,0,dataLen);
        this.streamNumber = streamNumber;
        this.time = time;
        this.packetType = AUDIO_PACKET_TYPE;
    }
    public Packet(byte[] data,int streamNumber, long time) {
        this.data = new byte[data.length];
        System.arraycopy(data,0,this.data,0,data.length);
        this.streamNumber = streamNumber;
        this.time = time;
        this.packetType = AUDIO_PACKET_TYPE;
    }
    /**
     * Builds a packet with no data, typed as a stream start; read also uses it for empty records
     * and then overwrites the type.
     */
    public Packet(int streamNumber, long time) {
        this.data = null;
        this.streamNumber = streamNumber;
        this.time = time;
        this.packetType = STREAM_START_PACKET_TYPE;
    }
    /**
     * True for the three types that stand for audio time (real, silence, missing) and false for
     * the stream start and end markers.
     */
    public boolean isAudioLikePacket() {
        return packetType == AUDIO_PACKET_TYPE
                || packetType == SILENCE_PACKET_TYPE
                || packetType == MISSING_PACKET_TYPE;
    }
    public long getTime() {
        return time;
    }

    /**
     * @param time The time to set.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public byte[] getData() {
        return data;
    }
    
    public String  getDataAsString() {
        if(data == null) {
            return new String("");
        }
        return new String(data);
    }

    
    public int getStreamNumber() {
        return streamNumber;
    }

    public void write(RandomAccessFile file) throws IOException {
        file.writeByte(packetType);
        file.writeLong(time);
        file.writeInt(streamNumber);
        // Null data is written as length 0 with no body, so null and empty data serialise the same
        // way.
        int dataLen = (data == null ? 0 : data.length);
        file.writeInt(dataLen);
        if(dataLen > 0) {
            file.write(data);
        }
    }

    public void write(DataOutputStream dao) throws IOException {
        dao.writeByte(packetType);
        dao.writeLong(time);
        dao.writeInt(streamNumber);
        int dataLen = (data == null ? 0 : data.length);
        dao.writeInt(dataLen);
        if(dataLen > 0) {
            dao.write(data);
        }
        
    }
    
    /**
     * Reads the fields in the order write emits them; readByte, readLong and readInt throw
     * EOFException if the file ends partway through the header.
     */
    public static Packet read(RandomAccessFile file) throws IOException {
        byte packetType = file.readByte();
        long time = file.readLong();
        int streamNumber = file.readInt();
        int dataLen = file.readInt();
        Packet p=null;
        if(dataLen > 0) {
            // Rejects a length larger than the bytes left in the file before allocating; for
            // example, dataLen 500 with 100 bytes remaining throws EOFException.
            if(dataLen > file.length() - file.getFilePointer()) {
                throw new EOFException();
            }
            byte[] data = new byte[dataLen];
            file.readFully(data);
            p = new Packet(data,streamNumber,time);
            p.setPacketType(packetType);
        } else {
            // A zero or negative length gives a packet with null data, whatever type the record
            // held.
            p = new Packet(streamNumber,time);
            p.setPacketType(packetType);
        }
        return p;
    }
    /**
     * Returns the packetType.
     * @return byte
     */
    public byte getPacketType() {
        return packetType;
    }

    /**
     * Sets the packetType.
     * @param packetType The packetType to set
     */
    public void setPacketType(byte packetType) {
        this.packetType = packetType;
    }
    
    /**
     * Arrays.toString prints "null" for packets that have no data.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Packet {");
        sb.append("type = "+packetType);
        sb.append(", stream = "+streamNumber);
        sb.append(", time = "+time);
        sb.append(", data = "+Arrays.toString(data)+"}");
        return sb.toString();
    }
	
}
