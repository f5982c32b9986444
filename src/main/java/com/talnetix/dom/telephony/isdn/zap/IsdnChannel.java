package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.base.audio.MediaFormat;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * One B channel of an ISDN span, as opened in the Zaptel library. It runs
 * the call state machine of the channel (IdleState, ActiveState,
 * TerminatingState) and, during a call, holds the media processor of the
 * recorder channel the call is recorded on.
 */
class IsdnChannel
{
    public IsdnChannel(int handle, MediaFormat mediaFormat)
    {
        this.handle = handle;
        this.mediaFormat = mediaFormat;
        this.cref = -1;
        this.mediaProcessor = null;
        this.chEventQueue = new LinkedList();
        this.timers = new Hashtable();
        this.state = new IdleState(ChannelBaseState.IDLE_STATE, this);
    }

    public int getHandle()
    {
        return this.handle;
    }

    public MediaFormat getMediaFormat()
    {
        return this.mediaFormat;
    }

    /**
     * @return the recorder channel the current call is recorded on, or -1
     */
    public int getChannelId()
    {
        if(this.mediaProcessor == null)
            return -1;
        return this.mediaProcessor.getChannelId();
    }

    /** The call reference of the current call. */
    public int getCref()
    {
        return this.cref;
    }

    public void setCref(int cref)
    {
        this.cref = cref;
    }

    public MediaProcessor getMediaProcessor()
    {
        return this.mediaProcessor;
    }

    public void setMediaProcessor(MediaProcessor mediaProcessor)
    {
        this.mediaProcessor = mediaProcessor;
    }

    public ChannelBaseState getState()
    {
        return this.state;
    }

    public void setState(ChannelBaseState state)
    {
        this.state = state;
    }

    /**
     * The events kept back for the next state, e.g. the offer of a new call
     * that ended the current one.
     */
    public List getChEventQueue()
    {
        return this.chEventQueue;
    }

    public void addEvent(CallEvent event)
    {
        this.chEventQueue.add(event);
    }

    /** Hands a Zaptel event of this channel to the current state. */
    public synchronized void handleEvent(CallEvent event)
    {
        this.state.handleEvent(event);
    }

    /** Hands an expired timer of this channel to the current state. */
    public synchronized void handleTimeout(short timerId)
    {
        this.timers.remove(new Short(timerId));
        this.state.handleTimeout(timerId);
    }

    public void addTimer(IsdnTimer timer, short timerId)
    {
        this.timers.put(new Short(timerId), timer);
    }

    public void removeTimer(short timerId)
    {
        this.timers.remove(new Short(timerId));
    }

    public IsdnTimer getTimer(short timerId)
    {
        return (IsdnTimer) this.timers.get(new Short(timerId));
    }

    private int handle;
    private MediaFormat mediaFormat;
    private int cref;
    private MediaProcessor mediaProcessor;
    private ChannelBaseState state;
    private List chEventQueue;
    private Hashtable timers;
}
