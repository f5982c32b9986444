package com.talnetix.base.audio.file;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Class to write out a TRC voip format file using a buffered
 * output stream to the TRC.  Seek is not supported because
 * there are no random access operations.
 * 
 * With a buffered output stream you can't really use it
 * to do update operations.
 * 
 * To use this class, you create the instance which will
 * open the File and write out the header for you.
 * 
 * Then call addAudioData() to add a packet.
 * 
 * When you want to write out the audio data you have received
 * up to this point, call endPage() and then continue calling
 * addAudioData.
 * 
 * When you want to close the file, call endPage() to write
 * out pending packets and then close() to close the TRC.
 * 
 */

public class TRVoipTRCBufferedFile implements TRAudioFile {

    /**
     * First two header bytes; AudioFileMgr picks its reader from these.
     */
    private static byte[] VERSION3 = {3,0};
    private Page currentPage;
    private FileOutputStream fos=null;
    private BufferedOutputStream bos=null;
    private DataOutputStream dao=null;

    
    public TRVoipTRCBufferedFile(String fileName,long startTimeGMT, ArrayList streamInfoSummaries,
            String headerInfo) throws IOException {

        try {
            // If opening fails, whatever streams were built are closed and the exception is passed
            // on unchanged.
            fos = new FileOutputStream(fileName);
            //Use a 16k buffered output stream.
            bos = new BufferedOutputStream(fos,16384);
            dao = new DataOutputStream(bos);
        } catch (IOException e) {
            if(fos != null) {
                fos.close();
            }
            if(bos != null) {
                bos.close();
            }
            if(dao != null) {
                dao.close();
            }
            throw e;
        }
        //Start a new page.
        this.currentPage = new Page(startTimeGMT);
        
        //Write version 3 in the header.
        dao.write(VERSION3);
        // Header: version bytes, start time, stream count, each summary, then headerInfo as UTF,
        // which must not be null.
        dao.writeLong(startTimeGMT);
        dao.writeInt(streamInfoSummaries.size());
        for(int i=0;i<streamInfoSummaries.size();i++) {
            StreamInfoSummary summary = (StreamInfoSummary)streamInfoSummaries.get(i);
            summary.write(dao);
        }
        dao.writeUTF(headerInfo);
    }
    
    /**
     * Closing dao flushes the 16k buffer and closes the streams beneath it; the current page is
     * not written, so call endPage first.
     */
    public void close() throws IOException {
        dao.close();
        bos.close(); 
        fos.close();
    }

    /**
     * Only collects the packet; nothing reaches the stream until endPage.
     */
    public void addAudioData(Packet packet) throws IOException {
        currentPage.addPacket(packet);
    }

    /**
     * The page is cleared after writing so the next page starts empty; its bytes may still sit in
     * the 16k buffer until it fills or close is called.
     */
    public void endPage() throws IOException {
        currentPage.write(dao);
        //Purge current page info.
        currentPage.clear();
    }
    /**
     * The query, seek and read methods return fixed values and do nothing, since this writer only
     * appends.
     */
    public long getEndTimeGMT() {
        return 0;
    }
    public long getFilePosition() throws IOException {
        return 0;
    }
    public String[] getHeaderInfo() throws IOException {
        return null;
    }
    public int getLengthMs() throws IOException {
        return 0;
    }
    public int getNumberOfStreams() {
        return 0;
    }
    public long getStartTimeGMT() {
        return 0;
    }
    public StreamInfoSummary[] getStreamInfos() {
        return null;
    }
    public boolean isEOF() {
        return false;
    }
    public boolean isLastPacketOfFrame() {
        return false;
    }
    public boolean isMarkedArchived() throws IOException {
        return false;
    }
    public void markArchived() throws IOException {
        
    }
    public Packet readAudioData() throws IOException {
        return null;
    }
    public void seek(long i) throws IOException {
        
    }
    public long seekAbsoluteTime(long milliSecs) throws IOException {
        return 0;
    }
    public int seekRelativeTime(int secs) throws IOException {
        return 0;
    }
    public void skipHeader() throws IOException {
        
    }
    public void updateHeader(String headerInfo, ArrayList streamInfoSummaries) throws IOException {
        
    }
	
}
