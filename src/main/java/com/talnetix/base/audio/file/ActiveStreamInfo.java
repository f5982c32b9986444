package com.talnetix.base.audio.file;

/**
 * Identifies a stream within one of a set of files, together with
 * the codec of that stream.
 */

public class ActiveStreamInfo {

    /**
     * Position in the owning file's getStreamInfos() array; fileIndex is the position in the files
     * array handed to StreamInfoMgr.
     */
    int streamIndex;
    int fileIndex;
    String codec;
    
    
    /**
     * Arguments come file first, then stream, unlike the field order; swapping them silently
     * points at a different stream.
     */
    public ActiveStreamInfo(int fileIndex, int streamIndex, String codec) {
        this.fileIndex = fileIndex;
        this.streamIndex = streamIndex;
        this.codec = codec;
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
     * Returns the fileIndex.
     * @return int
     */
    public int getFileIndex() {
        return fileIndex;
    }

    /**
     * Sets the fileIndex.
     * @param fileIndex The fileIndex to set
     */
    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }
    /**
     * Returns the streamIndex.
     * @return int
     */
    public int getStreamIndex() {
        return streamIndex;
    }

    /**
     * Sets the streamIndex.
     * @param streamIndex The streamIndex to set
     */
    public void setStreamIndex(int streamIndex) {
        this.streamIndex = streamIndex;
    }

}
