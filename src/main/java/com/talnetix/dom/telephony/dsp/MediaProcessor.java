package com.talnetix.dom.telephony.dsp;

import com.talnetix.base.audio.MediaFormat;
import com.talnetix.dom.telephony.BufferContent;
import com.talnetix.dom.telephony.MediaSink;

import org.apache.log4j.Logger;

/**
 * Processes the media of a single DSP channel: the recorded data of the
 * channel arrives in RecordedDataPacket frames (HQVQ) and is passed to the
 * media sinks as one stream while the channel is both recording (taken from
 * the pool) and processing (a call is active).
 */
class MediaProcessor
{
    public MediaProcessor(int channelId)
    {
        logger.info("MediaProcessor for channel "+Integer.toString(channelId)+" starting.");
        this.channelId = channelId;
        this.mediaFormat = new HqvqMediaFormat();
        this.isProcessing = false;
        this.isRecording = false;
        logger.info("MediaProcessor for channel "+Integer.toString(this.channelId)+" is ready.");
    }

    public void reBoot()
    {
        this.isProcessing = false;
        this.isRecording = false;
    }

    public void startRecording()
    {
        if(!this.isRecording)
        {
            this.isRecording = true;
            if(this.isProcessing)
                this.startRecordingOnStream();
        }
    }

    public void stopRecording()
    {
        if(this.isRecording)
        {
            if(this.isProcessing)
                this.stopRecordingOnStream();
            this.isRecording = false;
        }
    }

    public void handleMediaSinkJoined(MediaSink sink)
    {
        if(this.isRecording && this.isProcessing)
        {
            long timeNow = System.currentTimeMillis();
            sink.handleNewStream(timeNow, this.channelId, AudioStreamIndex, this.mediaFormat);
        }
    }

    public void handleMediaSinkLeft(MediaSink sink)
    {
        if(this.isRecording && this.isProcessing)
        {
            long timeNow = System.currentTimeMillis();
            sink.handleTerminateStream(timeNow, this.channelId, AudioStreamIndex);
        }
    }

    /**
     * Passes one frame of recorded samples of this channel to the sinks.
     * 
     * @param time the time stamp of the packet the samples came in
     * @param samples the samples of this channel
     */
    public void processMedia(long time, byte[] samples)
    {
        if(this.isProcessing && this.isRecording)
        {
            EventListenerRegistrar.getInstance().notifyMedia(time, this.channelId, AudioStreamIndex, samples, BufferContent.MEDIA);
        }
    }

    public void startProcessing()
    {
        if(!this.isProcessing)
        {
            this.isProcessing = true;
            if(this.isRecording)
                this.startRecordingOnStream();
            if(logger.isDebugEnabled())
                logger.debug("Media processing enabled for channel: "+Integer.toString(this.channelId));
        }
    }

    public void stopProcessing()
    {
        if(this.isProcessing)
        {
            this.isProcessing = false;
            if(this.isRecording)
                this.stopRecordingOnStream();
            if(logger.isDebugEnabled())
                logger.debug("Media processing terminated for channel: "+Integer.toString(this.channelId));
        }
    }

    private void startRecordingOnStream()
    {
        long timeNow = System.currentTimeMillis();
        EventListenerRegistrar.getInstance().notifyNewStream(timeNow, this.channelId, AudioStreamIndex, this.mediaFormat);
    }

    private void stopRecordingOnStream()
    {
        long timeNow = System.currentTimeMillis();
        EventListenerRegistrar.getInstance().notifyTerminateStream(timeNow, this.channelId, AudioStreamIndex);
    }

    private int channelId;
    private MediaFormat mediaFormat;
    private boolean isProcessing;
    private boolean isRecording;
    private static final int AudioStreamIndex = 0;
    static private Logger logger = Logger.getLogger("com.talnetix.dom.telephony.dsp");
}
