/*
 * Holds the live channels in a Hashtable keyed by their integer handle, reached through a shared
 * instance that the constructor sets. Shutting the manager down asks each channel's current state
 * to wind up but leaves the map as it is.
 */
package com.talnetix.dom.telephony.isdn.zap;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Keeps track of the IsdnChannels, keyed by handle.
 */
public class IsdnChannelManager {
    private static IsdnChannelManager sInstance = null;
    private Hashtable handleMap;

    public IsdnChannelManager(int startChannel, int endChannel) {
	if (sInstance != null) {
	    // A new manager first shuts down the previous one, so its channels' states close out
	    // before the shared instance is replaced; the new map starts empty.
	    sInstance.shutdown();
	    sInstance = null;
	}

	handleMap = new Hashtable();
	sInstance = this;
    }

    public static IsdnChannelManager getInstance() {
        return sInstance;
    }

    public void shutdown() {
	// Shut down the current state of every channel
	for(java.util.Enumeration e = getChannels(); e.hasMoreElements();) {
	    IsdnChannel ch = (IsdnChannel)e.nextElement();
	    ch.getState().shutdown();
	}
    }

    public void addChannel(int handle, IsdnChannel channel) {
	handleMap.put(new Integer(handle), channel);
    }

    public void removeChannel(int handle) {
	handleMap.remove(new Integer(handle));
    }

    public IsdnChannel getChannel(int handle) {
	// Returns null for an unknown handle, including when the map is empty.
	if (!handleMap.isEmpty() && handleMap.containsKey(new Integer(handle))) {
	    return (IsdnChannel)handleMap.get(new Integer(handle));
	}

	return null;
    }

    public Enumeration getChannels() {
	return handleMap.elements();
    }

    private static Logger logger =
        Logger.getLogger("com.talnetix.dom.telephony.isdn.vpb");
}
