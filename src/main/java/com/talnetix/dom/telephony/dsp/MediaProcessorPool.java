/*
 * Keeps one media processor per channel from a start channel to an end channel, both inclusive,
 * and tracks which ones are in use with a parallel flag array whose slot is the channel minus the
 * start channel. The pool built most recently is published as the shared instance that getInstance
 * returns. Fetching a processor marks it in use and starts its recording, and releasing it stops
 * recording, reboots it and clears the flag. Sink join and leave events and incoming recorded
 * audio reach only processors marked in use, and shutdown releases each channel in the range.
 */
package com.talnetix.dom.telephony.dsp;

import com.talnetix.dom.telephony.MediaSink;

import org.apache.log4j.Logger;

/**
 * Pool of media processors, one per channel in the configured channel range.
 */
class MediaProcessorPool
{

    //-------------------------------------------------------------------------
    // Public static Functions
    public static MediaProcessorPool getInstance()
    {
        // Returns null until a pool has been constructed, and after that the pool constructed most
        // recently.
        return MediaProcessorPool.sInstance;
    }

    //-------------------------------------------------------------------------
    // Instance Methods
    // ************************************************************ Construct/Destruct

    public MediaProcessorPool(int startChannel, int endChannel)
    {
        logger.info("Media Processor Pool starting.");
        // Initialize singleton
        if (sInstance != null)
        {
            sInstance = null;
        }
        // Each new pool replaces the previous shared instance, and this constructor does not
        // release the earlier pool's processors.
        sInstance = this;

        // Store arguments
        this.startChannel = startChannel;
        this.endChannel = endChannel;

        // Allocate the pool of media processor
        int channelCnt = this.getChannelCnt();
        // Both arrays get endChannel - startChannel + 1 slots, so channels 4 to 7 give 4 slots,
        // and slot i belongs to channel startChannel + i.
        this.medproInuseFlags = new boolean[channelCnt];
        for(int idx = 0; idx < channelCnt; idx++)
        {
            this.medproInuseFlags[idx] = false;      
        }
        this.medproPool = new MediaProcessor[channelCnt];
        for(int idx = 0; idx < channelCnt; idx++)
        {
            // Each processor is given its absolute channel number, not its slot index.
            this.medproPool[idx] = new MediaProcessor(startChannel + idx);      
        }
    }

    // ************************************************************* Operations
    public void shutdown()
    {
        logger.info("Media Processor Pool shutdown started.");
        // Walks absolute channel numbers inclusively, and releaseMediaProcessor turns channels
        // that are not in use into a debug log only.
        for (int channel=this.startChannel; channel<=this.endChannel; channel++)
        {
            this.releaseMediaProcessor(channel);            
        }
        logger.info("Media Processor Pool shudown completed.");
    }
    
    /**
     * The first fetch since the last release starts recording on the processor. Repeat calls
     * return the same processor without restarting it.
     */
    public MediaProcessor getMediaProcessor(final int channel)
    {
        // Get the channel index
        int channelIdx = this.getChannelIdx(channel);

        // Get the corresponding media processor and make sure it is inuse
        MediaProcessor medpro = this.medproPool[channelIdx];
        
        if (this.medproInuseFlags[channelIdx] == true)
        {
            // In use, return medpro
            return medpro;
        }
        else
        {
            // Not in use, start recording for this medpro
            medpro.startRecording();

            // Mark as in use
            this.medproInuseFlags[channelIdx] = true;

            // Return this medpro            
            return medpro;            
        }
    }
    
    /**
     * Tears a channel down in a fixed order: stop recording, reboot, then clear the flag, so the
     * next getMediaProcessor call starts recording again. An idle channel only produces a debug
     * log.
     */
    public void releaseMediaProcessor(final int channel)
    {
        // Get the channel index
        int channelIdx = this.getChannelIdx(channel);
        
        if (this.medproInuseFlags[channelIdx] == false)
        {
            // Media processor is not inuse
            logger.debug("Media Processor is not in use for channel: "
                    + Integer.toString(channel));
            return;
        }

        // Get the corresponding media processor
        MediaProcessor medpro = this.medproPool[channelIdx];

        // Stop recording 
        medpro.stopRecording();

        // Force a reboot
        medpro.reBoot();

        // Mark as not in use
        this.medproInuseFlags[channelIdx] = false;
    }
    
    /**
     * The sink is attached only while the channel is in use, so getMediaProcessor has to run
     * first, and idle channels silently ignore the sink.
     */
    public void startRecording(
            final MediaSink sink,
            final int channel)
    {
        int channelIdx = this.getChannelIdx(channel);
        if (this.medproInuseFlags[channelIdx] == false)
        {
            return;
        }
        MediaProcessor medpro = this.medproPool[channelIdx];
        medpro.handleMediaSinkJoined(sink);            
    }

    /**
     * Offers the sink to every channel in the range, but only the channels in use at this moment
     * receive it.
     */
    public void startRecording(final MediaSink sink)
    {
        for(int channelIdx = this.startChannel; channelIdx <= this.endChannel; channelIdx++)
        {
            this.startRecording(sink, channelIdx);
        }
    }
    
    /**
     * Mirrors startRecording and detaches the sink only while the channel is in use.
     */
    public void stopRecording(
            final MediaSink sink,
            final int channel)
    {
        int channelIdx = this.getChannelIdx(channel);
        if (this.medproInuseFlags[channelIdx] == false)
        {
            return;
        }
        MediaProcessor medpro = this.medproPool[channelIdx];
        medpro.handleMediaSinkLeft(sink);            
    }

    public void stopRecording(final MediaSink sink)
    {
        for(int channelIdx = this.startChannel; channelIdx <= this.endChannel; channelIdx++)
        {
            this.stopRecording(sink, channelIdx);
        }
    }

    /**
     * For each channel the packet covers, passes that channel's 300-byte copy and the packet
     * timestamp to the processor, and skips channels whose in-use flag is false.
     */
    public void handleRecordedDataPacket(final RecordedDataPacket packet)
    {
        for (int channelIdx = packet.getFirstChannel();
                channelIdx < (packet.getFirstChannel() + packet.getNumberOfChannels());
                channelIdx++)
        {
            if (this.medproInuseFlags[channelIdx] == false)
            {
                continue;
            }
            
            byte[] samples = packet.getDataForChannel(channelIdx);
            this.medproPool[channelIdx].processMedia(packet.getTimeStamp(), samples);
        }
    }

    /**
     * Maps an absolute channel to its slot, so channel 6 with start 4 gives slot 2. Channels
     * outside the range, or past the pool length, give -1.
     */
    private int getChannelIdx(final int channel)
    {
        if ((channel < this.startChannel) || (channel > this.endChannel))
        {
            return -1;
        }
        
        // Return channel index
        int channelIdx = channel - this.startChannel;
        return channelIdx < this.medproPool.length ? channelIdx : -1;
    }

    /**
     * The range is inclusive at both ends, hence the + 1.
     */
    private int getChannelCnt()
    {
        return (this.endChannel - this.startChannel) + 1;
    }

    //-------------------------------------------------------------------------
    // Instance Data
    private int startChannel;
    private int endChannel;
    private MediaProcessor[] medproPool;
    /**
     * Parallel to medproPool: it becomes true when getMediaProcessor starts recording and false
     * again after releaseMediaProcessor.
     */
    private boolean[] medproInuseFlags;
    
    //-------------------------------------------------------------------------
    // Static Data
    private static MediaProcessorPool sInstance = null;
    
    private static  Logger logger = Logger.getLogger(
            "com.talnetix.dom.telephony.dsp");
}
