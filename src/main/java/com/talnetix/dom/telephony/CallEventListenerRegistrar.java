/*
 * Keeps an ordered list of CallEventListener objects for each channel in a fixed inclusive range
 * and fans call events out to them. A channel number becomes a list position by subtracting the
 * start channel. Any number outside the range is logged at debug level and ignored. Listeners can
 * be registered for one channel or for every channel in the range, and a listener already on a
 * channel is not added twice. Each notify method copies the channel's list before calling the
 * listeners, so registrations can change while a notification runs.
 */
package com.talnetix.dom.telephony;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class CallEventListenerRegistrar
{

    /**
     * Builds one empty list per channel, e.g. channels 1 to 8 give 8 lists at positions 0 to 7. If
     * endChannel is exactly one less than startChannel no lists are made, and a smaller endChannel
     * gives a negative capacity, which ArrayList rejects with IllegalArgumentException.
     */
    public CallEventListenerRegistrar( int startChannel, int endChannel )
    {
        logger.info( "Call status listener registrar starting." );

        this.startChannel = startChannel;
        this.endChannel = endChannel;

        int channelCnt = ( endChannel - startChannel ) + 1;
        // Both the outer list and each per-channel list are synchronized wrappers, so single add,
        // remove, contains and size calls from different threads do not interleave.
        callListenersList = Collections.synchronizedList( new ArrayList( channelCnt ) );
        for ( int cnt = 0; cnt < channelCnt; ++cnt )
        {
            callListenersList.add( Collections.synchronizedList( new LinkedList() ) );
        }

        logger.info( "Call status listener registrar is ready." );
    }

    /**
     * Returns null for a null listener or an out-of-range channel; otherwise returns the listener
     * whether it was newly added or already present, compared by equals.
     */
    public CallEventListener addCallEventListener( CallEventListener monitor, int channel )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 || monitor == null )
        {
            logger.debug( "Failed to add call listener for channel: " + Integer.toString( channel ) );
            return null;
        }

        List listenersList = (List) callListenersList.get( channelIdx );
        if ( !listenersList.contains( monitor ) )
        {
            listenersList.add( monitor );
            logger.debug( "Added call listener for channel: " + Integer.toString( channel ) );
        }

        return monitor;
    }

    /**
     * Returns the listener even when it was not registered on the channel; the result is null only
     * for a null listener or an out-of-range channel.
     */
    public CallEventListener removeCallEventListener( CallEventListener monitor, int channel )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 || monitor == null )
        {
            logger.debug( "Failed to remove call listener for channel: " + Integer.toString( channel ) );
            return null;
        }

        List listenersList = (List) callListenersList.get( channelIdx );
        if ( listenersList.contains( monitor ) )
        {
            listenersList.remove( monitor );
            logger.debug( "Removed call listener for channel: " + Integer.toString( channel ) );
        }

        return monitor;
    }

    /**
     * Registers on every channel from startChannel to endChannel inclusive; every channel in that
     * loop is in range, so the per-channel call only ever skips duplicates.
     */
    public CallEventListener addCallEventListener( CallEventListener monitor )
    {
        if ( monitor == null )
        {
            logger.debug( "Failed to add call listener for all channels." );
            return null;
        }

        for ( int channel = startChannel; channel <= endChannel; ++channel )
        {
            addCallEventListener( monitor, channel );
        }

        return monitor;
    }

    public CallEventListener removeCallEventListener( CallEventListener monitor )
    {
        if ( monitor == null )
        {
            logger.debug( "Failed to remove call listener for all channels." );
            return null;
        }

        for ( int channel = startChannel; channel <= endChannel; ++channel )
        {
            removeCallEventListener( monitor, channel );
        }

        return monitor;
    }

    /**
     * An out-of-range channel reports 0, the same as a valid channel with no listeners.
     */
    public int getCallEventListenerCount( int channel )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 )
        {
            logger.debug( "Failed to get number of clients for channel: " + Integer.toString( channel ) );
            return 0;
        }

        List listenersList = (List) callListenersList.get( channelIdx );

        return listenersList.size();
    }

    public void notifyNewCall( long nowMillisecs, int channel )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 )
        {
            logger.debug( "Failed to notify of new call for channel: " + Integer.toString( channel ) );
            return;
        }

        List listenersList = getListeners( channelIdx );
        // Listeners are called in registration order on the caller's thread; an exception thrown
        // by one stops delivery to those after it.
        for ( Iterator itr = listenersList.listIterator(); itr.hasNext(); )
        {
            CallEventListener cel = (CallEventListener) itr.next();
            cel.handleNewCall( nowMillisecs, channel );
        }
    }

    public void notifyCallType( long nowMillisecs, int channel, short type )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 )
        {
            logger.debug( "Failed to notify of call type for channel: " + Integer.toString( channel ) );
            return;
        }

        List listenersList = getListeners( channelIdx );
        for ( Iterator itr = listenersList.listIterator(); itr.hasNext(); )
        {
            CallEventListener cel = (CallEventListener) itr.next();
            cel.handleCallType( nowMillisecs, channel, type );
        }
    }

    public void notifyCallComplete( long nowMillisecs, int channel )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 )
        {
            logger.debug( "Failed to notify of call complete for channel: " + Integer.toString( channel ) );
            return;
        }

        List listenersList = getListeners( channelIdx );
        for ( Iterator itr = listenersList.listIterator(); itr.hasNext(); )
        {
            CallEventListener cel = (CallEventListener) itr.next();
            cel.handleCallComplete( nowMillisecs, channel );
        }
    }

    public void notifyCLI( long nowMillisecs, int channel, String rawFromCli, String rawToCli, String mapFromCli,
        String mapToCli, int callType )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 )
        {
            logger.debug( "Failed to notify of CLIs for channel: " + Integer.toString( channel ) );
            return;
        }

        List listenersList = getListeners( channelIdx );
        for ( Iterator itr = listenersList.listIterator(); itr.hasNext(); )
        {
            CallEventListener cel = (CallEventListener) itr.next();
            cel.handleCLI( nowMillisecs, channel, rawFromCli, rawToCli, mapFromCli, mapToCli, callType );
        }
    }

    public void notifyDTMF( long nowMillisecs, int channel, String dtmfDigits )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 )
        {
            logger.debug( "Failed to notify of DTMF for channel: " + Integer.toString( channel ) );
            return;
        }

        List listenersList = getListeners( channelIdx );
        for ( Iterator itr = listenersList.listIterator(); itr.hasNext(); )
        {
            CallEventListener cel = (CallEventListener) itr.next();
            cel.handleDTMF( nowMillisecs, channel, dtmfDigits );
        }
    }

    /**
     * Example with channels 1 to 8: channel 3 maps to index 2, while channel 0 or 9 gives -1; the
     * size check is a second guard that keeps the index within the outer list.
     */
    private int getChannelIdx( int channel )
    {
        if ( channel < startChannel || channel > endChannel )
        {
            return -1;
        }

        int channelIdx = channel - startChannel;

        return ( channelIdx < callListenersList.size() ) ? channelIdx : -1;
    }

    /**
     * Copying into a fresh list means a listener that adds or removes itself during a notification
     * does not change the list being iterated; the copy holds the registrations as they were when
     * it was made.
     */
    private List getListeners( int channelIdx )
    {
        List copyList = new LinkedList();
        List currentListeners = (List) callListenersList.get( channelIdx );
        if ( currentListeners != null )
        {
            copyList.addAll( currentListeners );
        }

        return copyList;
    }

    private int startChannel;
    private int endChannel;

    /**
     * Indexed by channel minus startChannel.
     */
    private List callListenersList;    // Per channel lists of call event listeners

    private static Logger logger = Logger.getLogger( "com.talnetix.dom.telephony" );
}
