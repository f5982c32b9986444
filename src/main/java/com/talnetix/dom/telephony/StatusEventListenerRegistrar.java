package com.talnetix.dom.telephony;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Registrar of StatusEventListeners. Status events are not channel bound,
 * so one list of listeners is kept for the whole provider.
 */
public class StatusEventListenerRegistrar
{

    public StatusEventListenerRegistrar()
    {
        logger.info( "Status listener registrar starting." );

        statusListenersList = Collections.synchronizedList( new LinkedList() );

        logger.info( "Status listener registrar is ready." );
    }

    public StatusEventListener addStatusEventListener( StatusEventListener monitor )
    {
        if ( monitor == null )
        {
            logger.debug( "Failed to add status listener." );
            return null;
        }

        if ( !statusListenersList.contains( monitor ) )
        {
            statusListenersList.add( monitor );
            logger.debug( "Added status listener." );
        }

        return monitor;
    }

    public StatusEventListener removeStatusEventListener( StatusEventListener monitor )
    {
        if ( monitor == null )
        {
            logger.debug( "Failed to remove status listener." );
            return null;
        }

        if ( statusListenersList.contains( monitor ) )
        {
            statusListenersList.remove( monitor );
            logger.debug( "Removed status listener." );
        }

        return monitor;
    }

    public int getStatusEventListenerCount()
    {
        return statusListenersList.size();
    }

    public void notifyChannelFailure( int channel )
    {
        for ( Iterator itr = getListeners().listIterator(); itr.hasNext(); )
        {
            StatusEventListener sel = (StatusEventListener) itr.next();
            sel.handleChannelFailure( channel );
        }
    }

    public void notifyChannelRecovery( int channel )
    {
        for ( Iterator itr = getListeners().listIterator(); itr.hasNext(); )
        {
            StatusEventListener sel = (StatusEventListener) itr.next();
            sel.handleChannelRecovery( channel );
        }
    }

    public void notifyProviderFailure( TelephonyProvider provider, String description )
    {
        for ( Iterator itr = getListeners().listIterator(); itr.hasNext(); )
        {
            StatusEventListener sel = (StatusEventListener) itr.next();
            sel.handleProviderFailure( provider, description );
        }
    }

    public void notifyProviderRecovery( TelephonyProvider provider )
    {
        for ( Iterator itr = getListeners().listIterator(); itr.hasNext(); )
        {
            StatusEventListener sel = (StatusEventListener) itr.next();
            sel.handleProviderRecovery( provider );
        }
    }

    private List getListeners()
    {
        List copyList = new LinkedList();
        copyList.addAll( statusListenersList );

        return copyList;
    }

    private List statusListenersList;    // status event listeners

    private static Logger logger = Logger.getLogger( "com.talnetix.dom.telephony" );
}
