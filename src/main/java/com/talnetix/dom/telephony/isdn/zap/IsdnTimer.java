package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.tech.timer.SafeTimerTask;

/**
 * Each timer belongs to a channel and holds the channel it belongs
 * to and the timer id.
 */
public class IsdnTimer extends SafeTimerTask {

        /**
         * This is the only timer id, and getTimerName returns null for any other.
         */
        public static final short DROP_TMR = 1;

	short timerId;
	long delay;
	IsdnChannel channel;

	public IsdnTimer(short timerId, long delay, IsdnChannel channel) {
		// The task is bound to the single SafeTimer held by IsdnTimerQueue.
		super(getTimerName(timerId),IsdnTimerQueue.getInstance().getTimer());
		this.timerId = timerId;
		this.delay = delay;
		this.channel = channel;
	}

	/**
	 * Maps a timer id to its name
	 * @param timerId -- The timer id
	 * @return a String representing that specific timer name, or null if unknown
	 */
	public static String getTimerName(short timerId){
		String name = null;
		switch(timerId){
			case DROP_TMR:
				name = "DROP_TIMER";
				break;
		}
		return name;	
	}

	public void start () {
	        IsdnTimerQueue.getInstance().addTimer(this, 5000L);
		channel.addTimer(this, DROP_TMR);
	}

	public void cancel(){
		super.cancel();
		channel.removeTimer(DROP_TMR);
	}

	public void run() {
		// Expiry hands the timer id to the channel, which deals with the timeout.
		channel.handleTimeout(timerId);
	}
}
