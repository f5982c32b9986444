package com.talnetix.base.audio.file;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Common view of the readers and writers that AudioFileMgr returns; which methods do real work
 * depends on the implementation.
 */
public interface TRAudioFile {


    /**
     * dumpFile reads packets until this turns true.
     */
    public boolean isEOF();
    
    public boolean isLastPacketOfFrame();
    
    public long getStartTimeGMT();

    public long getEndTimeGMT();

    public int getNumberOfStreams();

    public StreamInfoSummary[] getStreamInfos();

    /**
     * Return header information stored in TRC file as an
     * array of strings.
     */
    public String[] getHeaderInfo() throws IOException;
    
    public void skipHeader() throws IOException;
    
    /**
     * Gets the file position that is after the header.
     * @return
     * @throws IOException
     */
    public long getFilePosition() throws IOException;
    
    
    public void close() throws IOException;

    public void seek(long i) throws IOException;

    public int seekRelativeTime(int secs) throws IOException;

    public long seekAbsoluteTime(long milliSecs) throws IOException;

    public void updateHeader(String headerInfo, ArrayList streamInfoSummaries) throws IOException;


    /**
     * In the buffered writer, packets are held in memory until endPage.
     */
    public void addAudioData(Packet p) throws IOException;

    public Packet readAudioData() throws IOException;

    public void markArchived() throws IOException;

    public boolean isMarkedArchived() throws IOException;

    
    
    /**
     * Call to write out the page to file and then clear
     * out the page.  
     * @throws IOException
     */
    public void endPage() throws IOException;
    
    
    public int getLengthMs() throws IOException;

}
