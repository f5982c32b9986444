package com.talnetix.base.audio.file;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class manages the active stream information.
 *
 * When reading audio files, the stream info of the files is
 * used to track which streams are active.  Streams can be
 * marked as started or ended at any time.
 * 
 */

public class StreamInfoMgr {

    /**
     * Must be set by readStreamInfo before any other method is used; every file index refers into
     * this array.
     */
    private TRAudioFile[] files;
    private HashMap activeStreams = new HashMap();
    public StreamInfoMgr() {
        
    }
    
    /**
     * Rebuilds the active set from scratch: a stream is active when time lies between its start
     * and end, both inclusive.
     */
    public void initialise(long time) {
        
        activeStreams.clear();
        
        //Marks the streams of all files that are active at the given time.
        for(int i=0;i<files.length;i++) {
            StreamInfoSummary[] infos = files[i].getStreamInfos();
            for(int j=0;j<infos.length;j++) {
                StreamInfoSummary info = infos[j];
                if(info.isActive(time)) {
                    //Put in hashmap as an active stream.
                    activeStreams.put(getKey(i,j),info.getCodec());
                }
            }
        }

    }
    /**
     * Return the info of every stream of every file.
     */
    public ArrayList getStreamInfoSummaries() {
        // Holds one ActiveStreamInfo per stream of every file, active or not, ordered by file then
        // stream.
        ArrayList streamInfos = new ArrayList();
        for(int i=0;i<files.length;i++) {
            StreamInfoSummary[] infos = files[i].getStreamInfos();
            for(int j=0;j<infos.length;j++) {
                StreamInfoSummary info = infos[j];
                streamInfos.add(new ActiveStreamInfo(i,j,info.getCodec()));
            }
        }
        return streamInfos;
    }
    
    /**
     * Key is fileIndex*10+streamIndex: file 2, stream 3 gives 23.
     */
    public Integer getKey(int fileIndex,int streamIndex) {
        return new Integer(fileIndex*10+streamIndex);
    }
    
    public void readStreamInfo(TRAudioFile[] files) {
        this.files = files;
    }
    
    public boolean isStreamActive(int fileIndex,int streamIndex) {
        return activeStreams.containsKey(getKey(fileIndex,streamIndex));
    }
    
    public void streamEnded(int fileIndex,int streamIndex) {
        activeStreams.remove(getKey(fileIndex,streamIndex));
    }
    
    /**
     * Replaces the codec if the stream is already marked active.
     */
    public void streamStarted(int fileIndex,int streamIndex,String codec) {
        activeStreams.put(getKey(fileIndex,streamIndex),codec);
    }

    public int getNumberStreamsForFile(int fileIndex) {
        return files[fileIndex].getNumberOfStreams();
    }
    
    public int getAudioPacketRate(int fileIndex,int streamIndex) {
        StreamInfoSummary[] infos = files[fileIndex].getStreamInfos();
        return infos[streamIndex].getAudioPacketRate();
    }

    public boolean streamAlreadyEnded(long time, int fileIndex, int streamIndex) {
        StreamInfoSummary[] infos = files[fileIndex].getStreamInfos();
        
        // Strictly before: a stream ending exactly at time has not ended, matching isActive.
        if(infos[streamIndex].getEndTime() < time) {
            return true;
        }
        return false;
        
    }
    /**
     * Return the time to offset when this stream starts.
     * If time >= stream startTime, return 0;
     * If time < stream start time, return the difference between
     * the start time and the current time;
     */
    public int getStreamOffset(long time, int fileIndex, int streamIndex) {
        StreamInfoSummary[] infos = files[fileIndex].getStreamInfos();
        StreamInfoSummary info = infos[streamIndex];
        System.out.println("time="+time+", fileStartTime="+info.getStartTime());
        if(time >= info.getStartTime()) {
            return 0;
        }
        // A stream starting at 5000 asked about at time 2000 gives 3000.
        return (int)(info.getStartTime() - time);
    }
    
}
