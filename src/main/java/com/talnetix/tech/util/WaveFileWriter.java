package com.talnetix.tech.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class WaveFileWriter {

    // All the fields required in the wave file header.
    private String riffChunkID = "RIFF";

    private long riffChunkSize = 00L;

    private String riffFormat = "WAVE";

    private String chunkID = "fmt ";

    private long chunkSize = 16L;

    private short formatTab = 1;

    private short channels = 1;

    private long samplesPerSecond = 8000L;

    private long averageBytesPerSecond = 0L;

    private short blockAlign = 1;

    private short bitsPerSample = 8;

    private HexDumper hexDumper = new HexDumper(System.out);

    private String dataChunkID = "data";

    private long dataChunkSize;

    // Create a 44 byte array(size of the header)
    private byte[] headerBuffer = new byte[44];

    private RandomAccessFile file = null;

    private String fileName = null;

    public synchronized void open(String fileName) throws IOException {
        // Mode "rw" creates a missing file but does not truncate an existing one. Any longer old
        // content stays and is counted in the sizes.
        file = new RandomAccessFile(fileName, "rw");
        this.fileName = fileName;
    }

    public synchronized void write(byte[] data) throws IOException {
        file.write(data);
    }

    public synchronized void write(byte[] data, int bytes) throws IOException {
        file.write(data, 0, bytes);
    }

    /**
     * The sizes must be patched while the file is still open.
     */
    public synchronized void close() throws IOException {
        check(file != null, "Shouldn't close a non open file");
        updateForFileSize(file);
        file.close();
        file = null;
    }

    public boolean isOpen() {
        return file != null;
    }

    public String getFileName() {
        return fileName;
    }

    public static void updateForFileSize(String fileName) throws IOException {
        RandomAccessFile aFile = new RandomAccessFile(fileName, "rw");
        updateForFileSize(aFile);
        aFile.close();
    }

    /**
     * Every setter recomputes both derived fields. They change only here, so the header carries
     * whatever the last setter left. At 8000 Hz, 16 bits and mono, the block align is 2 and the
     * byte rate is 16000.
     */
    public void setSampleRate(long sampleRate) {
        this.samplesPerSecond = sampleRate;
        calcBlockAlign();
        calcBytesPerSecond();
    }

    public void setBitsPerSample(short bitsPerS) {
        this.bitsPerSample = bitsPerS;
        calcBlockAlign();
        calcBytesPerSecond();
    }

    public void setNumberOfChannels(short numberOfChannels) {
        this.channels = numberOfChannels;
        calcBlockAlign();
        calcBytesPerSecond();
    }

    /**
     * The fields add up to 44 bytes (five 4-byte fields, then 2+2+4+4+2+2+4+4). Both size fields
     * go out as 0 until close() patches them. Call this right after open() and after the setters,
     * because it writes at the current file position.
     */
    public synchronized void writeHeader() throws IOException {
        int location = 0;

        // Add to header[] the RiffChunkID
        addToHeader(headerBuffer, location, riffChunkID);
        location += 4;

        // Add the RiffChunkSize
        addToHeader(headerBuffer, location, riffChunkSize);
        location += 4;

        // Add the RiffFormat
        addToHeader(headerBuffer, location, riffFormat);
        location += 4;

        // Add the chunkid
        addToHeader(headerBuffer, location, chunkID);
        location += 4;

        // Add the chunksize
        addToHeader(headerBuffer, location, chunkSize);
        location += 4;

        // Add the formatTag
        addToHeader(headerBuffer, location, this.formatTab);
        location += 2;

        // Add the channels
        addToHeader(headerBuffer, location, channels);
        location += 2;

        // Add the sampleRate
        addToHeader(headerBuffer, location, samplesPerSecond);
        location += 4;

        // Add average bytes per second
        addToHeader(headerBuffer, location, averageBytesPerSecond);
        location += 4;

        // Add the block align
        addToHeader(headerBuffer, location, blockAlign);
        location += 2;

        // Add the BitsPerSample
        addToHeader(headerBuffer, location, bitsPerSample);
        location += 2;

        // Add the DataChunkID
        addToHeader(headerBuffer, location, dataChunkID);
        location += 4;

        // Add the DataChunkSize
        addToHeader(headerBuffer, location, dataChunkSize);
        location += 4;

        // Every header is also dumped to System.out.
        hexDumper.writeBytes(headerBuffer);
        hexDumper.flush();

        check(file != null, "write header should only be called on open file");

        file.write(headerBuffer);
    }

    /**
     * Patches the two size fields of a header already sitting at offset 0. It assumes the 44-byte
     * header was written first, so that the RIFF size sits at offset 4 and the data size at offset
     * 40.
     */
    private static void updateForFileSize(RandomAccessFile aFile) throws IOException {
        byte[] buffer = new byte[4];

        check(aFile != null, "Should only be called on an open file");

        aFile.seek(4L);
        // Get the size of the file in bytes.
        long fileLength = aFile.length();
        // The RIFF size leaves out the 8 bytes of "RIFF" and the size field itself. A 44-byte
        // header plus 6 data bytes gives a length of 50, a RIFF size of 42 and a data size of 6.
        long riffChunkSize = fileLength - 8L;

        Code.debug("Updating RiffChunkSize = " + riffChunkSize);

        // Update the RiffChunkSize
        addToHeader(buffer, 0, riffChunkSize);
        aFile.write(buffer, 0, 4);

        // Update the Data Chunk Size.
        aFile.seek(40L);
        long dataChunkSize = fileLength - 44L;
        Code.debug("Updating DataChunkSize=" + dataChunkSize);
        addToHeader(buffer, 0, dataChunkSize);
        aFile.write(buffer, 0, 4);
    }

    /**
     * Add the data to the header buffer at the specified location as US-ASCII bytes.
     */
    private static void addToHeader(byte[] buffer, int location, String data) {
        try {
            byte[] dataBytes = data.getBytes("US-ASCII");
            for (int i = 0; i < data.length(); i++) {
                buffer[location + i] = dataBytes[i];
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            check(false, "Cannot add String using encoding US-ASCII");
        }
    }

    /**
     * Add the low 4 bytes of the data to the header buffer at the specified location, little-endian.
     */
    private static void addToHeader(byte[] buffer, int location, long data) {
        buffer[location] = (byte) (data & 0x00ff);
        buffer[location + 1] = (byte) ((data & 0xff00) >> 8);
        buffer[location + 2] = (byte) ((data & 0x00ff0000) >> 16);
        buffer[location + 3] = (byte) ((data & 0xff000000) >> 24);
    }

    /**
     * Add the data to the header buffer at the specified location as 2 bytes, little-endian.
     */
    private static void addToHeader(byte[] buffer, int location, short data) {
        buffer[location] = (byte) (data & (short) 0x00ff);
        buffer[location + 1] = (byte) ((int) data >> 8);
    }

    private void calcBytesPerSecond() {
        averageBytesPerSecond = ((samplesPerSecond * (long) channels * bitsPerSample) / 8);
    }

    private void calcBlockAlign() {
        // Integer division truncates, so 12 bits in mono gives 1.
        blockAlign = (short) ((channels * bitsPerSample) / 8);
    }

    /**
     * Throws a RuntimeException with the given message if the condition is false.
     */
    private static void check(boolean condition, String errorMessage) {
        if (!condition) {
            throw new RuntimeException(errorMessage);
        }
    }

    public static void main(String[] args) throws IOException {
        WaveFileWriter writer = new WaveFileWriter();

        writer.open("Test1.wav");

        writer.setSampleRate(8000);
        writer.setBitsPerSample((short) 16);
        writer.setNumberOfChannels((short) 1);

        writer.writeHeader();
        writer.write(new byte[] { 00, 00, (byte) 0x01, 00, 00, 00 });

        writer.close();
        updateForFileSize("Test1.wav");
    }
}
