/*
 * Keeps one MediaProcessor per channel in a contiguous range of channel ids and tracks which of
 * them are in use, and exposes the most recently constructed pool through a static instance. A
 * processor is taken either by explicit channel id or through RecorderChannelAllocator, which
 * picks a free channel. Taking it starts recording and sets its in-use flag. Releasing it stops
 * recording, reboots it, clears the flag and hands the channel back to the allocator. processMedia
 * and the start/stopRecording sink methods act only on processors whose flag is set, so a channel
 * must be taken before they do anything on it.
 */
package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.dom.telephony.MediaSink;

import java.util.ArrayList;

import org.apache.log4j.Logger;

class MediaProcessorPool
{
    public static MediaProcessorPool getInstance()
    {
        // Returns null until the first pool is constructed, and afterwards whichever pool was
        // constructed last.
        return sInstance;
    }
    
    public MediaProcessorPool(int startChannelId, int endChannelId, boolean enableMixing)
    {
        logger.info("Media Processor Pool starting.");
        //if we have a singleton in place, shut it down...
        if(sInstance != null)
        {
            // Releasing every in-use channel of the old pool stops its recorders before the new
            // pool replaces it as the shared instance.
            sInstance.shutdown();
            sInstance = null;
        }
        this.startChannel = startChannelId;
        this.endChannel = endChannelId;
        // Both bounds are inclusive, so channels 1 to 30 give 30 processors.
        int channelCnt = this.getChannelCnt();
        //Create channelCnt instances of a MediaProcessor and Boolean types
        this.medproPool = new ArrayList(channelCnt);
        this.medproInuseFlags = new ArrayList(channelCnt);
        for(int idx=0; idx<channelCnt; ++idx)
        {
            // Position idx holds channel startChannelId + idx, the mapping that getChannelIdx
            // reverses.
            this.medproPool.add(idx, new MediaProcessor(startChannelId + idx, enableMixing));
            this.medproInuseFlags.add(idx, new Boolean(false));
        }
        //Create a recorder channel allocator
        this.allocator = new RecorderChannelAllocator(startChannelId, endChannelId);
        //Initialize singleton
        sInstance = this;
        logger.info("Media Processor Pool is ready.");
    }
    
    public void shutdown()
    {
        logger.info("Media Processor Pool shutdown started.");
        // releaseMediaProcessor skips channels that are not in use with only a debug log, so
        // shutdown can be called more than once.
        for(int channel = this.startChannel; channel <= this.endChannel; ++channel)
            this.releaseMediaProcessor(channel);
        logger.info("Media Processor Pool shudown completed.");
    }
    
    /**
     * Get a specific MediaProcessor from the pool
     */
    public MediaProcessor getMediaProcessor(int channelId)
    {
        int channelIdx = this.getChannelIdx(channelId);
        MediaProcessor medpro = (MediaProcessor) this.medproPool.get(channelIdx);
        Boolean isMedproInuse = (Boolean) this.medproInuseFlags.get(channelIdx);
        // A second request for a busy channel logs an error but still hands back the same
        // processor, without restarting its recording.
        if(isMedproInuse.equals(Boolean.TRUE))
        {
            logger.error("Media Processor already in use for channel: "+Integer.toString(channelId));
        }
        else
        {
            medpro.startRecording();
            this.medproInuseFlags.set(channelIdx, new Boolean(true));
        }
        return medpro;
    }
    
    /**
     * Get any MediaProcessor from the pool
     */
    public MediaProcessor getMediaProcessor()
    {
        // The allocator returns -1 when no channel is free, and that is reported to the caller as
        // null.
        int channelId = this.allocator.getChannel();
        if(channelId == -1)
            return null;
        return getMediaProcessor(channelId);
    }
    
    /**
     * Return a MediaProcessor to the pool
     */
    public void releaseMediaProcessor(int channelId)
    {
        int channelIdx = this.getChannelIdx(channelId);
        Boolean isMedproInuse = (Boolean) this.medproInuseFlags.get(channelIdx);
        if(isMedproInuse.equals(Boolean.FALSE))
        {
            logger.debug("Media Processor is not in use for channel: "+Integer.toString(channelId));
        }
        else
        {
            MediaProcessor medpro = (MediaProcessor) this.medproPool.get(channelIdx);
            // The processor is stopped and rebooted before its flag is cleared and its channel
            // returned, so the channel becomes available again only after stopRecording and reBoot
            // have run.
            medpro.stopRecording();
            medpro.reBoot();
            this.medproInuseFlags.set(channelIdx, new Boolean(false));
            this.allocator.putChannel(channelId);
        }
    }
    
    public void processMedia()
    {
        int channelCnt = this.getChannelCnt();
        //Process all MediaProcessors that are actually in use...
        for(int channelIdx=0; channelIdx<channelCnt; ++channelIdx)
        {
            Boolean isMedproInuse = (Boolean) this.medproInuseFlags.get(channelIdx);
            if(isMedproInuse.equals(Boolean.TRUE))
            {
                MediaProcessor medpro = (MediaProcessor) this.medproPool.get(channelIdx);
                medpro.processMedia();
            }
        }

    }
    
    public void startRecording(MediaSink sink, int channelId)
    {
        int channelIdx = getChannelIdx(channelId);
        Boolean isMedproInuse = (Boolean) this.medproInuseFlags.get(channelIdx);
        // A sink offered to a channel that is not in use is ignored without any log.
        if(isMedproInuse.equals(Boolean.TRUE))
        {
            MediaProcessor medpro = (MediaProcessor) this.medproPool.get(channelIdx);
            medpro.handleMediaSinkJoined(sink);
        }
    }
    
    public void startRecording(MediaSink sink)
    {
        // The loop variable holds channel ids, not list positions; the per-channel overload
        // converts each one.
        for(int channelIdx=this.startChannel; channelIdx <= this.endChannel; ++channelIdx)
            this.startRecording(sink, channelIdx);
    }
    
    public void stopRecording(MediaSink sink, int channelId)
    {
        int channelIdx = getChannelIdx(channelId);
        Boolean isMedproInuse = (Boolean) this.medproInuseFlags.get(channelIdx);
        if(isMedproInuse.equals(Boolean.TRUE))
        {
            MediaProcessor medpro = (MediaProcessor) this.medproPool.get(channelIdx);
            medpro.handleMediaSinkLeft(sink);
        }
    }
    
    public void stopRecording(MediaSink sink)
    {
        // As in startRecording(MediaSink), the sink's departure is offered to every channel, and
        // only in-use processors act on it.
        for(int channelIdx=this.startChannel; channelIdx <= this.endChannel; ++channelIdx)
            this.stopRecording(sink, channelIdx);
    }
    
    private int getChannelIdx(int channelId)
    {
        int channelIdx = -1;
        
        // Ids outside startChannel..endChannel give -1; with channels 1 to 30, id 5 maps to
        // position 4 and id 31 to -1.
        if(channelId >= this.startChannel && channelId <= this.endChannel)
        {
            channelIdx = channelId - this.startChannel;
            if(channelIdx >= this.medproPool.size())
                channelIdx = -1;
        }
        return channelIdx;
    }
    
    private int getChannelCnt()
    {
        return (this.endChannel - this.startChannel + 1);
    }
    
    /**
     * Parallel lists: the processor and the Boolean in-use flag for a channel sit at the same
     * position.
     */
    private ArrayList medproPool;
    private ArrayList medproInuseFlags;
    private RecorderChannelAllocator allocator;
    private int startChannel;
    private int endChannel;
    private static MediaProcessorPool sInstance = null;
    static private Logger logger = Logger.getLogger("com.talnetix.dom.telephony.isdn.zap");
}
