package com.talnetix.dom.telephony.isdn.zap;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Base of the per-channel state machine. Each state holds its channel and its id, and moves the
 * channel on with changeState.
 */
public abstract class ChannelBaseState  {
	public static final short IDLE_STATE = 0;
	public static final short RINGING_STATE = 1;
	public static final short ACTIVE_STATE = 2;
	public static final short TERMINATING_STATE = 3;
	
	protected short stateId;
	protected IsdnChannel channel;
	protected static Hashtable stateNames = null;
	
	public ChannelBaseState(short stateId, IsdnChannel channel) {
		this.stateId = stateId;
		this.channel = channel;
		
		// The first state built fills the shared name table. getStateName needs at least one state
		// to have been constructed.
		if (stateNames == null) {
			stateNames = new Hashtable();
			stateNames.put(new Short(ChannelBaseState.IDLE_STATE), "Idle");
			stateNames.put(new Short(ChannelBaseState.RINGING_STATE), "Ringing");
			stateNames.put(new Short(ChannelBaseState.ACTIVE_STATE), "Active");
			stateNames.put(new Short(ChannelBaseState.TERMINATING_STATE), "Terminating");
		}
	}
	
	public short getStateId() {
		return stateId;
	}
	
	/**
	 * Returns null for an id that is not one of the four states.
	 */
	public static String getStateName(short stateId) {
		return (String)stateNames.get(new Short(stateId));
	}

 	/**
 	 * Subclasses should override this method.
 	 * Performs some operation upon entry to a new state.
 	 * Default implementation does nothing.
 	 */
	public void onEntry() {
	}

 	/**
 	 * Subclasses should override this method.
 	 * Handles the given ZapTel event
 	 */
	public void handleEvent(CallEvent event) {
	}

 	/**
 	 * Subclasses should override this method.
 	 * Handles timeout events.
 	 */
	public void handleTimeout(short timerId) {
	}
	
 	/**
 	 * Subclasses should override this method.
 	 * Shuts the state down wrapping all pending operations
 	 */
	public void shutdown() {
	}

 	/**
 	 * Handle the state transition. The new state is passed to the channel,
 	 * then the target state's onEntry method is invoked.
 	 */
	protected void changeState(ChannelBaseState nextState) {
		// The channel points at nextState before its onEntry runs, so anything done inside onEntry
		// acts on the new state.
		channel.setState(nextState);
		stateId = nextState.getStateId();
		
		if (logger.isDebugEnabled()) {
		    logger.debug(new StringBuffer("Handle=").append(channel.getHandle()).append(", entering state=").append(ChannelBaseState.getStateName(stateId)).toString());
		}
		nextState.onEntry();
	}

    private static Logger logger =
        Logger.getLogger("com.talnetix.dom.telephony.isdn.zap");

}
