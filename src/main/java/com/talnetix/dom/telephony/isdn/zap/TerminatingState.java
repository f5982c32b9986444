package com.talnetix.dom.telephony.isdn.zap;

import org.apache.log4j.Logger;

/**
 * The call on the channel was dropped. The recording ends on entry; the
 * channel goes back to idle when the drop timer expires, after the call is
 * removed from the PRI stack. A new call arriving meanwhile is kept for the
 * idle state.
 */
class TerminatingState extends ChannelBaseState {

    TerminatingState(short stateId, IsdnChannel ch) {
	super(stateId, ch);
    }

    public void onEntry() {
	channel.getMediaProcessor().stopProcessing();

	long timeNow = System.currentTimeMillis();
	EventListenerRegistrar.getInstance().notifyCallComplete(timeNow, channel.getChannelId());

	MediaProcessorPool.getInstance().releaseMediaProcessor(channel.getChannelId());
	channel.getMediaProcessor().setHandle(-1);
	channel.setMediaProcessor(null);

	new IsdnTimer(IsdnTimer.DROP_TMR, 5000L, channel).start();
    }

    public void handleEvent(CallEvent event) {
	if (logger.isDebugEnabled()) {
	    logger.debug(new StringBuffer().append("Rx handle=").append(event.getHandle()).append(", event type=").append(CallEvent.getEventName(event.getEventType())).append(", cref=").append(event.getEventValue()).append(", Terminating state").toString());
	}

	switch (event.getEventType()) {
	    case CallEvent.ZAPTR_RING:
	    case CallEvent.ZAPTR_ISDN_ANS:
		// a new call: handled once the channel is idle again
		if (channel.getCref() != event.getEventValue()) {
		    channel.addEvent(event);
		}
		break;

	    default:
		break;
	}
    }

    public void handleTimeout(short timerId) {
	if (timerId == IsdnTimer.DROP_TMR) {
	    ZaptelProxy.getInstance().removePriCall(channel.getHandle());
	    changeState(new IdleState(ChannelBaseState.IDLE_STATE, channel));
	}
    }

    public void shutdown() {
	IsdnTimer timer = channel.getTimer(IsdnTimer.DROP_TMR);
	if (timer != null) {
	    timer.cancel();
	}
	ZaptelProxy.getInstance().removePriCall(channel.getHandle());
	changeState(new IdleState(ChannelBaseState.IDLE_STATE, channel));
    }

    private static Logger logger =
        Logger.getLogger("com.talnetix.dom.telephony.isdn.zap");
}
