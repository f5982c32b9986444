package com.talnetix.base.audio.file;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Class stores the information about a stream in a TRC.
 * 
 * For each stream that a file has, there is stored:
 * - start time
 * - end time
 * - codec
 * - audio packet rate
 * 
 */

public class StreamInfoSummary {

    /**
     * Serialised as 8 bytes start, 8 bytes end, 4 bytes rate, then the codec via writeUTF (2-byte
     * length plus modified UTF-8). Codec "G711" makes 26 bytes.
     */
    long startTime;
    long endTime;
    int audioPacketRate;
    String codec;
    public StreamInfoSummary(long startTime,long endTime,int audioPacketRate,String codec) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.audioPacketRate = audioPacketRate;
        this.codec = codec;
    }

    /**
     * Order must match read(). writeUTF throws NullPointerException on a null codec and
     * UTFDataFormatException past 65535 encoded bytes.
     */
    public void write(RandomAccessFile file) throws IOException {
        file.writeLong(startTime);
        file.writeLong(endTime);
        file.writeInt(audioPacketRate);
        file.writeUTF(codec);
    }

    public void write(DataOutputStream dos) throws IOException {
        dos.writeLong(startTime);
        dos.writeLong(endTime);
        dos.writeInt(audioPacketRate);
        dos.writeUTF(codec);
    }

    /**
     * Reads the fields in the order both write methods produce them.
     */
    public static StreamInfoSummary read(RandomAccessFile file) throws IOException {
        long startTime = file.readLong();
        long endTime = file.readLong();
        int audioPacketRate = file.readInt();
        String codec = file.readUTF();
        return new StreamInfoSummary(startTime,endTime,audioPacketRate,codec);
    }
    
    /**
     * Returns the codec.
     * @return String
     */
    public String getCodec() {
        return codec;
    }

    /**
     * Sets the codec.
     * @param codec The codec to set
     */
    public void setCodec(String codec) {
        this.codec = codec;
    }

    /**
     * Returns the endTime.
     * @return long
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Sets the endTime.
     * @param endTime The endTime to set
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the startTime.
     * @return long
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Sets the startTime.
     * @param startTime The startTime to set
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    /**
     * Returns the audioPacketRate.
     * @return int
     */
    public int getAudioPacketRate() {
        return audioPacketRate;
    }

    /**
     * Sets the audioPacketRate.
     * @param audioPacketRate The audioPacketRate to set
     */
    public void setAudioPacketRate(int audioPacketRate) {
        this.audioPacketRate = audioPacketRate;
    }
    
    /**
     * Both ends inclusive: with start 1000 and end 2000, times 1000 and 2000 are active, 2001 is
     * not.
     */
    public boolean isActive(long time) {
        return this.startTime <= time && this.endTime >= time;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Stream {");
        sb.append("codec = "+codec);
        sb.append(", rate = "+audioPacketRate);
        sb.append(", start at "+startTime);
        sb.append(", end at "+endTime+"}");
        return sb.toString();
    }}
