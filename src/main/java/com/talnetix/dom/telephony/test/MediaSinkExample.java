/*
 * Captures media per channel and stream into in-memory buffers and writes each finished stream to
 * a WAV file. A stream's life runs through the callbacks in order: handleNewStream creates its
 * record, handleMedia appends bytes to it, handleNewMediaFormat swaps its format and clears its
 * buffer, and handleTerminateStream writes the file and drops the record. All four callbacks share
 * state only through streamRecordsTable, keyed by a number built from channel and stream. Most
 * events are echoed to the logger and, when one was given, to a text area.
 */
package com.talnetix.dom.telephony.test;

import com.talnetix.base.audio.MediaFormat;
import com.talnetix.dom.telephony.MediaSink;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

class MediaSinkExample implements MediaSink
{
    /**
     * Per-stream state: the bytes received so far, the format they are in, and a counter that
     * throttles handleMedia logging.
     */
    private class StreamRecord
    {
        public ByteArrayOutputStream baos = null;
        public MediaFormat mf = null;
        public int skippedEvents = 0;                
    }
    
    /**
     * Maps the Integer key from getStreamRecordKey to a StreamRecord; a record exists from
     * handleNewStream until handleTerminateStream or the next handleNewStream for the same key.
     */
    private Hashtable streamRecordsTable = new Hashtable();
    
    /**
     * Packs channel and stream into one number, e.g. channel 3, stream 2 gives 32.
     */
    private Integer getStreamRecordKey(int channel, int stream)
    {
        return new Integer(channel * 10 + stream);
    }
    
    /**
     * Drops the record and clears its fields; an absent key is ignored, so callers may call this
     * unconditionally.
     */
    private void removeStreamRecord(int channel, int stream)
    {
        Integer key = getStreamRecordKey(channel, stream);

        if (streamRecordsTable.containsKey(key)) 
        {
            StreamRecord sr = (StreamRecord)streamRecordsTable.get(key);
            streamRecordsTable.remove(key);
            try
            {
                if (sr.baos != null) sr.baos.close();
            }
            catch (IOException e)
            {                
                e.printStackTrace();
            }
            sr.baos = null;
            sr.mf = null;
        }        
    }
    
    private String tag = "";
    private JTextArea eventTextArea = null;
    
    public MediaSinkExample(String tag, JTextArea eventTextArea)
    {
        this.tag = tag;
        this.eventTextArea = eventTextArea;
    }

    public MediaSinkExample(String tag)
    {
        this.tag = tag;
        this.eventTextArea = null;
    }
    
    public void handleNewStream(long time, int channel, int stream, MediaFormat format)
    {
        if (eventTextArea != null)
        {
            eventTextArea.append("\n<<-- " + tag + " handleNewStream: time " + time + 
                    ", channel " + channel + 
                    ", stream " + stream + 
                    ", format " + format.toString());
        }
        
        logger.info("\n<<-- " + tag + " handleNewStream: time " + time + 
                ", channel " + channel + 
                ", stream " + stream + 
                ", format " + format.toString());
        
        // A repeated start for the same key discards any bytes buffered so far without writing a
        // file, so each record holds data from one start only.
        removeStreamRecord(channel, stream);
        
        StreamRecord sr = new StreamRecord();
        
        sr.baos = new ByteArrayOutputStream();
        sr.mf = format;
        Integer key = getStreamRecordKey(channel, stream);
        streamRecordsTable.put(key, sr);        
    } 

    public void handleNewMediaFormat(int channel, int stream, MediaFormat format)
    {
        if (eventTextArea != null)
        {
            eventTextArea.append("\n<<-- " + tag + " handleNewMediaFormat: channel " + channel + 
                    ", stream " + stream + 
                    ", format " + format.toString());
        }
        
        logger.info("\n<<-- " + tag + " handleNewMediaFormat: channel " + channel + 
                ", stream " + stream + 
                ", format " + format.toString());        

        // Events for a key with no record are logged above and otherwise ignored.
        Integer key = getStreamRecordKey(channel, stream);
        
        if(streamRecordsTable.containsKey(key))
        {        
            StreamRecord sr = (StreamRecord)streamRecordsTable.get(key);
            sr.mf = format;
            // Clearing the buffer drops bytes captured under the old format, so the written file
            // never mixes two formats under one header.
            sr.baos.reset();                
        }        
    } 

    public void handleMedia(long time, 
            int channel, 
            int stream,  
            byte [] mediaBuffer, 
            int bufferContent)
    {
        Integer key = getStreamRecordKey(channel, stream);
        StreamRecord sr = (StreamRecord)streamRecordsTable.get(key);
        // Media arriving before handleNewStream or after termination is logged and dropped.
        if(sr == null)
        {
            logger.error("sr is null, channel =" + channel);
            return;
        }
        // Throttles logging: the counter rises on each call and logs once it passes 100, so 101
        // calls are silent and the 102nd logs "skipped 101" and resets to 0.
        if(sr.skippedEvents > 100)
        {
            if (eventTextArea != null)
            {
                eventTextArea.append("\n<<-- " + tag + " handleMedia: time " + time + 
                        ", channel " + channel + 
                        ", stream " + stream + 
                        ", content " + bufferContent +                     
                        ", skipped " +  sr.skippedEvents);
            }
            
            logger.info("\n<<-- " + tag + " handleMedia: time " + time + 
                    ", channel " + channel + 
                    ", stream " + stream + 
                    ", content " + bufferContent +                     
                    ", skipped " +  sr.skippedEvents);
            
            sr.skippedEvents = 0;            
        }
        else
        {
            sr.skippedEvents++;            
        }            

        // Runs on every call, logged or not, so throttling never loses data.
        sr.baos.write(mediaBuffer, 0, mediaBuffer.length);
    } 
    
    public void handleTerminateStream(long time, int channel, int stream)
    {
        if (eventTextArea != null)
        {
            eventTextArea.append("\n<<-- " + tag + " handleTerminateStream: time " + time + 
                    ", channel " + channel + 
                    ", stream " + stream);
        }
        
        logger.info("\n<<-- " + tag + " handleTerminateStream: time " + time + 
                ", channel " + channel + 
                ", stream " + stream);        
        
        Integer key = getStreamRecordKey(channel, stream);
        StreamRecord sr = (StreamRecord)streamRecordsTable.get(key);
        if(sr == null)
        {
            logger.error("sr is null, channel=" + channel);
            return;
        }
        // Builds a name relative to the working directory, e.g. channel 3, stream 2, codec PCMU,
        // tag A gives "3_2.PCMU.A.wav".
        StringBuffer fileName = new StringBuffer();
        fileName.append(Integer.toString(channel) + '_');
        fileName.append(Integer.toString(stream) + '.');
        fileName.append(sr.mf.codec);
        fileName.append("." + tag);
        fileName.append(".wav");
        byte [] fileData = sr.baos.toByteArray();
        // With no bytes buffered no file is written, but the record is still removed below.
        if (fileData.length > 0)
        {
            ByteArrayInputStream fileDataStream = new ByteArrayInputStream(fileData);
            
            AudioFormat.Encoding afe = null;
            // Maps the codec name to a Java Sound encoding; PCMU and PCMA are the mu-law and A-law
            // telephony codecs.
            if (sr.mf.codec.equals("PCMU"))
            {
                afe = AudioFormat.Encoding.ULAW;
            }
            else if (sr.mf.codec.equals("PCMA"))
            {
                afe = AudioFormat.Encoding.ALAW;
            }
            else if (sr.mf.codec.equals("UNKNOWN"))
            {
                afe = AudioFormat.Encoding.PCM_SIGNED;
            }
            // Frame size is 1 byte and frame rate equals sample rate, so each byte is one frame;
            // the stream length below, given in frames, can therefore be the byte count.
            AudioFormat af =
                new AudioFormat(afe, 
                        sr.mf.sampleRate,
                        sr.mf.sampleSize,
                        sr.mf.noOfChannels,
                        1,
                        sr.mf.sampleRate,
                        true);
            try
            {
                AudioSystem.write(new AudioInputStream(fileDataStream,
                        af, 
                        fileData.length),
                        AudioFileFormat.Type.WAVE, 
                        new File(fileName.toString()));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }            
        }
        // Runs whether or not the write succeeded, so a failed write still frees the buffered
        // bytes.
        removeStreamRecord(channel, stream);
    }    
    
    private static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.test");
    
}
