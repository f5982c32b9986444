/*
 * Drives a channel through the answered part of a call. On entry it announces the call, reads the
 * calling and called CLIs from the line, maps each through the signalling ID map, classifies the
 * call with the internal dial plan, publishes all of it, starts media processing and empties the
 * channel's event queue. While active it forwards DTMF digits and ends the call on a Drop for its
 * own call reference; a Ring or Answer for a different reference tears the media down and goes to
 * Idle. ChannelBaseState.changeState sets the channel's state before calling onEntry.
 */
package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.InternalDialPlan;
import com.talnetix.base.settings.SignallingIDMap;

import java.util.Iterator;

import org.apache.log4j.Logger;

class ActiveState extends ChannelBaseState {

    ActiveState(short stateId, IsdnChannel ch) {
	super(stateId, ch);
    }

    public void onEntry() {
	long timeNow = System.currentTimeMillis();
        EventListenerRegistrar.getInstance().notifyNewCall(timeNow, channel.getChannelId());

        StringBuffer rawFromCli = new StringBuffer(100);
        StringBuffer rawToCli = new StringBuffer(100);
	// getCLIs fills the two empty buffers in place, so whatever it appends becomes the raw caller
	// and called numbers.
	ZaptelProxy.getInstance().getCLIs(channel.getHandle(), rawFromCli, rawToCli);

	SignallingIDMap idMap = EmbeddedDB.getInstance().getSignallingIDMap();
	String mapFromCli = idMap.getMappedSignallingID(rawFromCli.toString());
        String mapToCli = idMap.getMappedSignallingID(rawToCli.toString());

	InternalDialPlan dialPlan = EmbeddedDB.getInstance().getInternalDialPlan();
	// Both ends are classified on their mapped IDs, not the raw CLIs.
	boolean fromIsOnNet = dialPlan.isInternal(mapFromCli);
        boolean toIsOnNet = dialPlan.isInternal(mapToCli);

	// 1: off-net to off-net, 2: off-net to on-net, 3: on-net to off-net, 4: on-net to on-net
	int callType = 1;
	// For example, an internal caller dialling a number outside the dial plan gives fromIsOnNet
	// true and toIsOnNet false, so callType becomes 3; two external ends keep the default 1.
	if (fromIsOnNet && toIsOnNet) {
	    callType = 4;
	} else if (fromIsOnNet && !toIsOnNet) {
	    callType = 3;
	} else if (!fromIsOnNet && toIsOnNet) {
	    callType = 2;
	}
	EventListenerRegistrar.getInstance().notifyCLI(timeNow,
                channel.getChannelId(),
                rawFromCli.toString(),
                rawToCli.toString(),
		mapFromCli,
                mapToCli,
		callType);

        channel.getMediaProcessor().startProcessing();

	// Discard any events still queued on entry to Active state
	Iterator i = channel.getChEventQueue().iterator();
	while (i.hasNext()) {
	    i.next();
	    i.remove();
	    logger.info("Active State, deleting event from q, handle=" +
		channel.getHandle());
	}
    }

    public void handleEvent(CallEvent event) {
	if (logger.isDebugEnabled()) {
	    logger.debug(new StringBuffer().append("Rx handle=").append(event.getHandle()).append(", event type=").append(CallEvent.getEventName(event.getEventType())).append(", cref=").append(event.getEventValue()).append(", Active state").toString());
	}

	// The event value means different things per type: the digit for DTMF, and the call reference
	// for Ring, Answer and Drop.
	switch (event.getEventType()) {
	    case CallEvent.ZAPTR_DTMF:
		logger.debug(new StringBuffer().append("Event type=").append(event.getEventType()).append(", handle=").append(event.getHandle()).append(", DTMF digit=").append(event.getEventValue()).toString());

		long timeNow = System.currentTimeMillis();
		EventListenerRegistrar.getInstance().notifyDTMF(timeNow,
                        channel.getChannelId(),
                        event.getEventValue() + "");
		break;

	    case CallEvent.ZAPTR_RING:
	    case CallEvent.ZAPTR_ISDN_ANS:
		// Reject new calls for now
		int newCref = event.getEventValue();
		// A Ring or Answer carrying this channel's own call reference falls through to the break
		// and is ignored.
		if (channel.getCref() != newCref) {
		    logger.warn(new StringBuffer().append("Event ANS|RING ").append(event.getEventType()).append(" for new call, received in Active state").toString());

		    // Teardown runs in the same order as shutdown: stop media, report completion, return
		    // the processor to the pool, then reset its handle to -1 and drop the channel's
		    // reference to it.
		    channel.getMediaProcessor().stopProcessing();

		    long timeNow1 = System.currentTimeMillis();
        	    EventListenerRegistrar.getInstance().notifyCallComplete(timeNow1, channel.getChannelId());

            	    MediaProcessorPool.getInstance().releaseMediaProcessor(channel.getChannelId());
            	    channel.getMediaProcessor().setHandle(-1);
            	    channel.setMediaProcessor(null);

		    // The new-call event goes back on the channel's queue before the switch to Idle. The
		    // method then returns at once because this state is no longer the current one.
		    channel.addEvent(event);
		    changeState(new IdleState(ChannelBaseState.IDLE_STATE, channel));
		    return;
		}
		break;

	    case CallEvent.ZAPTR_DROP:
		// Ignore a drop meant for a different call reference
		int cref = event.getEventValue();
		if (channel.getCref() != cref) {
		    return;
		}

		// If there are events in the queue, delete all of them.
		Iterator i = channel.getChEventQueue().iterator();
		// The queue is emptied before changeState, which runs the Terminating state's onEntry
		// immediately.
		while (i.hasNext()) {
		    i.next();
		    i.remove();
		    logger.info("Active State, deleting event from q after Drop, handle=" +
			event.getHandle());
		}

		changeState(new TerminatingState(ChannelBaseState.TERMINATING_STATE,
						channel));
		break;

	    // We can ignore these events for now
	    case CallEvent.ZAPTR_STATION_FLASH:
	    case CallEvent.ZAPTR_DTMF_DOWN:
	    case CallEvent.ZAPTR_RECORDEND:
	    case CallEvent.ZAPTR_ISDN_CINFO:
		break;

	    default:
		// Codes with no case here, such as RingOff or ISDN Busy, are logged as errors and
		// otherwise dropped.
		logger.error(new StringBuffer().append("Active State, handle=").append(event.getHandle()).append(", invalid event type=").append(CallEvent.getEventName(event.getEventType())).toString());
		break;
	}
    }

    /**
     * Called, for example, by IsdnChannelManager.shutdown for each channel's current state. Unlike
     * Drop handling it skips Terminating: it releases the media processor and goes straight to
     * Idle.
     */
    public void shutdown() {
	channel.getMediaProcessor().stopProcessing();

	long timeNow = System.currentTimeMillis();
	EventListenerRegistrar.getInstance().notifyCallComplete(timeNow, channel.getChannelId());

	MediaProcessorPool.getInstance().releaseMediaProcessor(channel.getChannelId());
    	channel.getMediaProcessor().setHandle(-1);
    	channel.setMediaProcessor(null);

	changeState(new IdleState(ChannelBaseState.IDLE_STATE, channel));
    }

    private static Logger logger =
        Logger.getLogger("com.talnetix.dom.telephony.isdn.zap");
}
