package com.talnetix.dom.telephony.isdn.zap;

import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Hands out the free recorder channels of the ISDN provider. An ISDN call
 * can arrive on any span port; it is recorded on the recorder channel that
 * has been free the longest.
 */
class RecorderChannelAllocator
{
    public RecorderChannelAllocator(int startChannelId, int endChannelId)
    {
        this.freeChannels = new LinkedList();
        for(int channelId = startChannelId; channelId <= endChannelId; ++channelId)
            this.freeChannels.add(new Integer(channelId));
    }

    /**
     * Takes a free channel.
     *
     * @return the channel id, or -1 if all channels are in use
     */
    public synchronized int getChannel()
    {
        if(this.freeChannels.isEmpty())
        {
            logger.warn("No free recorder channel.");
            return -1;
        }
        return ((Integer) this.freeChannels.removeFirst()).intValue();
    }

    /**
     * Gives a channel back.
     */
    public synchronized void putChannel(int channelId)
    {
        Integer channel = new Integer(channelId);
        if(!this.freeChannels.contains(channel))
            this.freeChannels.addLast(channel);
    }

    private LinkedList freeChannels;
    static private Logger logger = Logger.getLogger("com.talnetix.dom.telephony.isdn.zap");
}
