/*
 * Opens audio recording files as TRAudioFile objects and picks the reader class from a two-byte
 * version number at the head of the file. openForReading and openForUpdate dispatch the same way:
 * OS2_HEADER, TRLAN_HEADER and VOIP_HEADER each map to one reader class, and the opened
 * RandomAccessFile is passed to that reader. openForWriting instead builds a stream-based writer.
 * dumpFile reads a file back through openForReading to print its streams and packets.
 */
package com.talnetix.base.audio.file;

import com.talnetix.base.audio.file.os2.OS2TRCFile;
import com.talnetix.tech.util.ByteBuffer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class AudioFileMgr {

    /**
     * Matched against the unsigned 16-bit value that getUShort decodes from the first two bytes of
     * a file.
     */
    public static final int OS2_HEADER = 1;
    public static final int TRLAN_HEADER = 2;
    public static final int VOIP_HEADER = 3;
    
    
    /**
     * When the version matches none of the three constants, this closes the file and returns null,
     * so callers must check for null.
     */
    public static TRAudioFile openForReading(String fileName) throws IOException {
        
        RandomAccessFile rFile = null;
        TRAudioFile trFile = null;
        try {
            File file = new File(fileName);
            rFile = new RandomAccessFile(file,"r");
    
            byte[] headBuff = new byte[2];
            ByteBuffer verBuff = new ByteBuffer(headBuff.length);
            verBuff.read(rFile);
            int version = verBuff.getUShort();
            switch(version) {
    
                case OS2_HEADER:
                    //Os2Trc
                    trFile = new OS2TRCFile(rFile);
                    break;
                case TRLAN_HEADER:
                    trFile = new TRLanTRCFile(rFile, fileName,"r");
                    break;
                case VOIP_HEADER:
                    trFile = new TRVoipTRCFile(rFile,fileName);
                    break;
                default:
                    break;
            }
            // No reader took rFile, so it is closed here; otherwise it is left open for the
            // returned reader.
            if(trFile == null) {
                rFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the reader, if one was built, and the raw file are both closed, and the
            // error is rethrown as a new IOException that carries only the original message.
            if(trFile != null) {
                trFile.close();
            }
            if(rFile != null) {
                rFile.close();
            }
            throw new IOException(e.getMessage());
        }    
        return trFile;
    }

    public static TRAudioFile openForUpdate(String fileName) throws IOException {
        RandomAccessFile rFile = null;
        TRAudioFile trFile = null;

        try {
            File file = new File(fileName);
            // Existence must be tested before opening, because opening in "rw" mode creates a
            // missing file, and exists() would then always be true.
            boolean alreadyExists = file.exists();
            rFile = new RandomAccessFile(file,"rw");
            // An existing file is dispatched on its version as in openForReading, but with "rw"
            // access; a new, empty file is always given the voip reader.
            if(alreadyExists) {
                byte[] headBuff = new byte[2];
                ByteBuffer verBuff = new ByteBuffer(headBuff.length);
                verBuff.read(rFile);
                int version = verBuff.getUShort();
                switch(version) {
                    case OS2_HEADER:
                        //Os2Trc
                        trFile = new OS2TRCFile(rFile);
                        break;
                    case TRLAN_HEADER:
                        trFile = new TRLanTRCFile(rFile, fileName,"rw");
                        break;
                    case VOIP_HEADER:
                        trFile = new TRVoipTRCFile(rFile,fileName);
                        break;
                    default:
                        break;
                }
                if(trFile == null) {
                    rFile.close();
                }
            } else {
                //Doesn't exist - create empty version 3.
                trFile = new TRVoipTRCFile(rFile);
            }
        } catch (IOException e) {
            if(trFile != null) {
                trFile.close();
            }
            if(rFile != null) {
                rFile.close();
            }
            throw new IOException(e.getMessage());
    
        } catch(OutOfMemoryError e) {
            // Running out of memory while the reader is built is reported as an IOException, so
            // callers deal with only one failure type.
            throw new IOException("Out of memory on file read.");
        }
        return trFile;
    }

    /**
     * Creates the output file and writes its header at once; every element of streamInfoSummaries
     * must be a StreamInfoSummary, because the writer casts each one.
     */
    public static TRAudioFile openForWriting(String fileName, long startTimeGMT, ArrayList streamInfoSummaries,
                String headerInfo) throws IOException {
        return new TRVoipTRCBufferedFile(fileName,startTimeGMT,streamInfoSummaries,headerInfo);
    }

    /**
     * Prints each stream summary, then each packet returned by readAudioData until isEOF reports
     * the end.
     */
    public static void dumpFile(String fileName) throws IOException {
        System.out.println("Content of file: "+fileName);    
        TRAudioFile trFile = AudioFileMgr.openForReading(fileName);
        StreamInfoSummary[] sis = trFile.getStreamInfos();
        System.out.println("Streams: ");
        for(int sisIdx=0;sisIdx<sis.length;sisIdx++) {
            System.out.println(sis[sisIdx].toString());
        }
        Packet p;
        while(!trFile.isEOF()) {
            p = trFile.readAudioData();
            System.out.println(p.toString());
        }
    }
}
