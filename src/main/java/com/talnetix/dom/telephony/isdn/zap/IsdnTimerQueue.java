package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

/**
 * A Singleton (for now) class that holds on to the timer responsible for running the timers
 */
public class IsdnTimerQueue {

	/**
	 * One SafeTimer runs every IsdnTimer task.
	 */
	SafeTimer timer;
	
	private static IsdnTimerQueue tqueue;

	/**
	 * The queue is created on the first call, and later calls return that same queue.
	 */
	public static IsdnTimerQueue getInstance(){
		if(tqueue == null){
			tqueue = new IsdnTimerQueue();
		}
		return tqueue;
	}
	
	public void addTimer(SafeTimerTask tt,long delay){
		timer.schedule(tt,delay);
	}	

	public SafeTimer getTimer(){
		return timer;
	}

	private IsdnTimerQueue(){
		timer = new SafeTimer();
	}
}
