package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.dom.telephony.CallEventListener;

import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * Reads the call events of the Zaptel library and hands each to the ISDN
 * channel it belongs to; tells listeners joining or leaving of the calls in
 * progress.
 */
class CallManager {

    public CallManager(int startChannel, int endChannel) {
	logger.info("Zaptel Call Manager starting.");
	this.startChannel = startChannel;
	this.endChannel = endChannel;
	new IsdnChannelManager(startChannel, endChannel);
	logger.info("Zaptel Call Manager is ready.");
    }

    public void shutdown() {
	logger.info("Zaptel Call Manager shutdown started.");
	IsdnChannelManager.getInstance().shutdown();
	logger.info("Zaptel Call Manager shutdown completed.");
    }

    /**
     * Handles all the call events queued in the Zaptel library.
     */
    public void processEvents() {
	CallEvent event;
	while ((event = ZaptelProxy.getInstance().getCallEvent()) != null) {
	    switch (event.getEventType()) {
		case CallEvent.ZAPTR_DCHANNEL_DOWN:
		    logger.warn("ISDN D channel down, handle=" + event.getHandle());
		    continue;
		case CallEvent.ZAPTR_DCHANNEL_UP:
		    logger.info("ISDN D channel up, handle=" + event.getHandle());
		    continue;
	    }

	    IsdnChannel channel = IsdnChannelManager.getInstance().getChannel(event.getHandle());
	    if (channel == null) {
		logger.debug("Event " + CallEvent.getEventName(event.getEventType()) +
		    " for unknown handle=" + event.getHandle());
		continue;
	    }
	    channel.handleEvent(event);
	}
    }

    public void handleCallListenerJoined(CallEventListener monitor, int channelId) {
	if (isActiveCall(channelId)) {
	    monitor.handleNewCall(System.currentTimeMillis(), channelId);
	}
    }

    public void handleCallListenerJoined(CallEventListener monitor) {
	for (int channelId = startChannel; channelId <= endChannel; channelId++) {
	    handleCallListenerJoined(monitor, channelId);
	}
    }

    public void handleCallListenerLeft(CallEventListener monitor, int channelId) {
	if (isActiveCall(channelId)) {
	    monitor.handleCallComplete(System.currentTimeMillis(), channelId);
	}
    }

    public void handleCallListenerLeft(CallEventListener monitor) {
	for (int channelId = startChannel; channelId <= endChannel; channelId++) {
	    handleCallListenerLeft(monitor, channelId);
	}
    }

    /**
     * @return true if a call is recorded on the recorder channel
     */
    private boolean isActiveCall(int channelId) {
	Enumeration e = IsdnChannelManager.getInstance().getChannels();
	while (e.hasMoreElements()) {
	    IsdnChannel channel = (IsdnChannel) e.nextElement();
	    if (channel.getChannelId() == channelId &&
		channel.getState().getStateId() == ChannelBaseState.ACTIVE_STATE) {
		return true;
	    }
	}
	return false;
    }

    private int startChannel;
    private int endChannel;

    private static Logger logger =
        Logger.getLogger("com.talnetix.dom.telephony.isdn.zap");
}
