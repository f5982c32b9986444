package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.dom.oam.NotificationDB;
import com.talnetix.dom.oam.NotificationUtility;

import org.apache.log4j.Logger;

/**
 * No call on the channel. A new call (ring or answer) takes a free recorder
 * channel and makes the channel active.
 */
class IdleState extends ChannelBaseState {

    IdleState(short stateId, IsdnChannel ch) {
	super(stateId, ch);
    }

    public void onEntry() {
	channel.setCref(-1);

	// Handle the events kept back by the previous state
	while (!channel.getChEventQueue().isEmpty() && channel.getState() == this) {
	    CallEvent event = (CallEvent) channel.getChEventQueue().remove(0);
	    handleEvent(event);
	}
    }

    public void handleEvent(CallEvent event) {
	if (logger.isDebugEnabled()) {
	    logger.debug(new StringBuffer().append("Rx handle=").append(event.getHandle()).append(", event type=").append(CallEvent.getEventName(event.getEventType())).append(", cref=").append(event.getEventValue()).append(", Idle state").toString());
	}

	switch (event.getEventType()) {
	    case CallEvent.ZAPTR_RING:
	    case CallEvent.ZAPTR_ISDN_ANS:
		MediaProcessor medpro = MediaProcessorPool.getInstance().getMediaProcessor();
		if (medpro == null) {
		    logger.warn("No recorder channel for the call on handle=" + channel.getHandle());
		    NotificationUtility.broadcast(NotificationDB.NO_CHANNEL);
		    NotificationUtility.log(NotificationDB.records[NotificationDB.NO_CHANNEL]);
		    return;
		}
		medpro.setHandle(channel.getHandle());
		channel.setMediaProcessor(medpro);
		channel.setCref(event.getEventValue());
		changeState(new ActiveState(ChannelBaseState.ACTIVE_STATE, channel));
		break;

	    default:
		// nothing to record without a call
		break;
	}
    }

    private static Logger logger =
        Logger.getLogger("com.talnetix.dom.telephony.isdn.zap");
}
