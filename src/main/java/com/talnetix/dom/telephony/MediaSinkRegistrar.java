/*
 * Holds a list of MediaSink objects for each channel in a fixed inclusive range and forwards
 * stream start, format changes, media buffers and stream end to them, following the same pattern
 * as the call-event registrar. Sinks are registered per channel or across the whole range without
 * duplicates. Channel numbers outside the range are logged and ignored. Each notification iterates
 * a copy of the channel's list, so sinks can register or unregister during delivery without
 * changing the loop in progress.
 */
package com.talnetix.dom.telephony;

import com.talnetix.base.audio.MediaFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class MediaSinkRegistrar
{

    /**
     * One empty sink list per channel, e.g. channels 0 to 29 give 30 lists; an endChannel below
     * startChannel - 1 makes the ArrayList capacity negative and the constructor throws.
     */
    public MediaSinkRegistrar( int startChannel, int endChannel )
    {
        logger.info( "Media sink registrar starting." );

        this.startChannel = startChannel;
        this.endChannel = endChannel;

        int channelCnt = ( endChannel - startChannel ) + 1;
        mediaSinksList = Collections.synchronizedList( new ArrayList( channelCnt ) );
        for ( int cnt = 0; cnt < channelCnt; ++cnt )
        {
            mediaSinksList.add( Collections.synchronizedList( new LinkedList() ) );
        }

        logger.info( "Media sink registrar is ready." );
    }

    /**
     * A null result means the sink was null or the channel was out of range; a sink already on the
     * channel, by equals, is returned without being added again.
     */
    public MediaSink addMediaSink( MediaSink sink, int channel )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 || sink == null )
        {
            logger.debug( "Failed to add media sink for channel: " + Integer.toString( channel ) );
            return null;
        }

        List sinksList = (List) mediaSinksList.get( channelIdx );
        if ( !sinksList.contains( sink ) )
        {
            sinksList.add( sink );
            logger.debug( "Added media sink for channel: " + Integer.toString( channel ) );
        }

        return sink;
    }

    /**
     * Removal is by equals, and the sink is returned even when it was not on the channel.
     */
    public MediaSink removeMediaSink( MediaSink sink, int channel )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 || sink == null )
        {
            logger.debug( "Failed to remove media sink for channel: " + Integer.toString( channel ) );
            return null;
        }

        List sinksList = (List) mediaSinksList.get( channelIdx );
        if ( sinksList.contains( sink ) )
        {
            sinksList.remove( sink );
            logger.debug( "Removed media sink for channel: " + Integer.toString( channel ) );
        }

        return sink;
    }

    public MediaSink addMediaSink( MediaSink sink )
    {
        if ( sink == null )
        {
            logger.debug( "Failed to add media sink for all channels." );
            return null;
        }

        for ( int channel = startChannel; channel <= endChannel; ++channel )
        {
            addMediaSink( sink, channel );
        }

        return sink;
    }

    /**
     * Walks every channel in the range, so a sink registered on only some channels is removed from
     * those, and the other channels are left unchanged.
     */
    public MediaSink removeMediaSink( MediaSink sink )
    {
        if ( sink == null )
        {
            logger.debug( "Failed to remove media sink or all channels." );
            return null;
        }

        for ( int channel = startChannel; channel <= endChannel; ++channel )
        {
            removeMediaSink( sink, channel );
        }

        return sink;
    }

    /**
     * An out-of-range channel yields 0 rather than an error.
     */
    public int getMediaSinkCount( int channel )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 )
        {
            logger.debug( "Failed to get number of clients for channel: " + Integer.toString( channel ) );
            return 0;
        }

        List sinksList = (List) mediaSinksList.get( channelIdx );

        return sinksList.size();
    }

    public void notifyNewStream( long nowMillisecs, int channel, int stream, MediaFormat format )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 )
        {
            logger.debug( "Failed to notify of new stream " + Integer.toString( stream ) + " on channel: "
                + Integer.toString( channel ) );
            return;
        }

        List sinksList = getListeners( channelIdx );
        for ( Iterator itr = sinksList.listIterator(); itr.hasNext(); )
        {
            MediaSink ms = (MediaSink) itr.next();
            ms.handleNewStream( nowMillisecs, channel, stream, format );
        }
    }

    /**
     * Unlike the other notifications this one carries no timestamp; sinks receive only the
     * channel, the stream and the new format.
     */
    public void notifyNewMediaFormat( int channel, int stream, MediaFormat format )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 )
        {
            logger.debug( "Failed to notify of media change for stream " + Integer.toString( stream ) + " on channel: "
                + Integer.toString( channel ) );
            return;
        }

        List sinksList = getListeners( channelIdx );
        for ( Iterator itr = sinksList.listIterator(); itr.hasNext(); )
        {
            MediaSink ms = (MediaSink) itr.next();
            ms.handleNewMediaFormat( channel, stream, format );
        }
    }

    /**
     * The same buffer array is handed to every sink in turn with bufferContent unchanged, so a
     * sink that writes into the array affects the sinks called after it.
     */
    public void notifyMedia( long nowMillisecs, int channel, int stream, byte[] mediaBuffer, int bufferContent )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 )
        {
            logger.debug( "Failed to notify of media for stream " + Integer.toString( stream ) + " on channel: "
                + Integer.toString( channel ) );
            return;
        }

        // Sinks run in registration order on the caller's thread, and an exception from one stops
        // delivery to the rest.
        List sinksList = getListeners( channelIdx );
        for ( Iterator itr = sinksList.listIterator(); itr.hasNext(); )
        {
            MediaSink ms = (MediaSink) itr.next();
            ms.handleMedia( nowMillisecs, channel, stream, mediaBuffer, bufferContent );
        }
    }

    public void notifyTerminateStream( long nowMillisecs, int channel, int stream )
    {
        int channelIdx = getChannelIdx( channel );
        if ( channelIdx < 0 )
        {
            logger.debug( "Failed to notify of end of stream " + Integer.toString( stream ) + " on channel: "
                + Integer.toString( channel ) );
            return;
        }


        List sinksList = getListeners( channelIdx );
        for ( Iterator itr = sinksList.listIterator(); itr.hasNext(); )
        {
            MediaSink ms = (MediaSink) itr.next();
            ms.handleTerminateStream( nowMillisecs, channel, stream );
        }
    }

    /**
     * Example with channels 0 to 29: channel 5 maps to index 5, while channel 30 gives -1; the
     * size check is a second bound on the index.
     */
    private int getChannelIdx( int channel )
    {
        if ( channel < startChannel || channel > endChannel )
        {
            return -1;
        }

        int channelIdx = channel - startChannel;

        return ( channelIdx < mediaSinksList.size() ) ? channelIdx : -1;
    }

    /**
     * Copies the channel's sinks into a new list, so the list being iterated reflects the
     * registrations at the moment of the copy.
     */
    private List getListeners( int channelIdx )
    {
        List copyList = new LinkedList();
        List currentListeners = (List) mediaSinksList.get( channelIdx );
        if ( currentListeners != null )
        {
            copyList.addAll( currentListeners );
        }

        return copyList;
    }

    private int startChannel;
    private int endChannel;

    /**
     * Indexed by channel minus startChannel; each element is a synchronized list of sinks.
     */
    private List mediaSinksList;    // Per channel lists of media sinks

    private static Logger logger = Logger.getLogger( "com.talnetix.dom.telephony" );
}
