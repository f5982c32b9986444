package com.talnetix.dom.oam.snmp;

import com.talnetix.dom.oam.Notification;
import com.talnetix.dom.oam.NotificationProcessor;
import com.talnetix.os.ProcessManager;
import com.talnetix.os.ProcessObject;
import com.talnetix.os.SimpleProcessParser;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is responsible for translating each incoming notification into a 
 * SNMP trap.  To support multiple notifications coming in close to each 
 * other a timer and event collection is implemented.
 * <p>
 * For each notification, three commands are needed.
 * <p>
 * 	<pre>
 *  set trNoticeArgs to notification.arguments
 *  set trNotice to notification.id
 *  set trNotice to -1
 * 	</pre>
 * <p>
 * The 'set -1' instruction is required to be able to handle consecutive notifications 
 * with the same id.  Only a value change will trigger an SNMP trap.  Without it 
 * you'd drop any notification following another notification with the same id.
 */

class TrapGenerator implements NotificationProcessor
{
	/**
	 * Each notification is queued together with a reset entry, and the timer sends one queued
	 * entry per tick.
	 */
	public TrapGenerator()
	{
		super();
		serviceAddress = null;
		myLock = new Object();
		myTimer = null;
		myWorker = null;
		notificationList = new LinkedList ();
	}

	/**
	 * Start the Trap Generator Timer and Worker.
	 */
	public void start ()
	{
		// Anything queued before start() is discarded here.
		notificationList.clear();

		myTimer = new SafeTimer (false, "Trap Generator Worker");

		myWorker = new SafeTimerTask ("Trap Generator Worker Task")
						{
						public void run ()
							{
							try	{
									handleTimeout();
									}
							catch (Throwable t)
								{ logger.error ("Trap Generator problem: ", t); }
							}
						};
 
		// One queue entry is handled per tick, so a notification and its reset take two ticks: at
		// 2000 ms, about one trap every 4 seconds.
		final int TICK_TIME = 2000;
		myTimer.schedule(myWorker, TICK_TIME, TICK_TIME);				
	}

	/**
	 * Shutdown the Trap Generator's Timer and Worker
	 */
	public void shutdown ()
	{
		// Calling shutdown() before start(), or a second time, returns here.
		if (myTimer == null) return;
		synchronized (myLock)
		  {
			myWorker.cancel();
			myTimer.cancel();
		  }
		myWorker = null;
		myTimer = null;		
	}

	/**
	 * Set the service address for this Trap Generator.
	 * <p>
	 * @param serviceAddress 	- A string containing the service address
	 */	
	public void setServiceAddress (String serviceAddress)
	{
		this.serviceAddress = new String (serviceAddress);
	}


	/**
	 * Process an incoming notification
	 * @param notification	- the notification to process
	 */
	public void process (Notification notification)
	{
		// Without a service address the notification is dropped, not queued, so notifications
		// arriving before setServiceAddress() are lost.
		if (serviceAddress == null)
			{ logger.debug ("Don't know where to send notifications."); 
			  return; }
		synchronized (myLock)
			{ notificationList.add (notification);
			  // The reset entry puts trNotice back to -1, so a following notification with the
			  // same id still changes the value and raises its own trap.
			  notificationList.add (resetNotification); }
	}

	/**
	 * Process the next queued notification and generate the SNMP Trap.
	 */
	private void handleTimeout ()
	{
		// The same lock is held by process() and shutdown(), so the queue is never changed while
		// an entry is being sent.
		synchronized (myLock)
			{
			if (notificationList.isEmpty())
				return;
			Notification notification = (Notification) notificationList.get(0);
			// Entries are told apart by id alone, so any notification whose id is -1 is handled as
			// a reset.
			if (notification.getId() == resetNotification.getId())
				{
				if (resetFlag() != 0)
					logger.warn ("Failed to reset Notification flag.");
				}
			else
				{
				// The arguments are set before trNotice, because changing trNotice raises the
				// trap, and it must carry this notification's arguments.
				if (setArgs (notification) != 0)
					logger.warn ("Failed to set arguments for Notification with id="+
							  notification.getId());
				if (setFlag (notification) != 0)
					logger.warn ("Failed to generate trap for Notification with id="+
							  notification.getId());
				}
			// The entry is removed even when a command failed, so a failed trap is logged and not
			// retried.
			notificationList.remove(0);
			}
	}

	/**
	 * Run the external command
	 * <p>
	 * <pre>
	 *	   Uses the net-snmp delivered command snmpset 
	 *	   to set the TotalRecall SNMP Module's trap arguments variable
	 *	   to the notification's arguments.
 	 * </pre>
	 * <p>
	 * @param notification		The notification we want to turn into a trap.
	 */
	private int setArgs (Notification notification)
	{
		// With no arguments nothing is run and 0 (success) is returned, so trNoticeArgs is not
		// changed by this notification.
		if (notification.getArgs() == null) return (0);
	
		String cmdLine[] = {"snmpset", "-v", "3",
								"-u", userName,
								serviceAddress,
								argsOID,
								"s",
								notification.getArgs()
							};
		SimpleProcessParser parser = new SimpleProcessParser ();
		parser.setErrorString (new String("Error in packet."));
		ProcessObject processObject = ProcessManager.executeProcess (cmdLine,
																  parser);
		// A nonzero status is logged as a failure by handleTimeout().
		return (processObject.getStatus());
	}


	/**
	 * Run the external command
	 * <p>
	 * <pre>
	 *	   Trap delivery using the net-snmp delivered command snmpset 
	 *	   to set the TotalRecall SNMP Module's trap send control variable
	 *	   to the supplied id.
 	 * </pre>
	 * <p>
	 * @param notification		The notification we want to turn into a trap.
	 */
	private int setFlag (Notification notification)
	{
		String cmdLine[] = {"snmpset", "-v", "3",
								"-u", userName,
								serviceAddress,
								noticeOID,
								"i",
								new Integer (notification.getId()).toString()
							};
		SimpleProcessParser parser = new SimpleProcessParser ();
		parser.setErrorString (new String("Error in packet."));
		ProcessObject processObject = ProcessManager.executeProcess (cmdLine,
																  parser);
		return (processObject.getStatus());
	}
	
	/**
	 * Run the external command
	 * <p>
	 * <pre>
	 *	   Uses the net-snmp delivered command snmpset 
	 *	   to reset the TotalRecall SNMP Module's trap send control variable
	 *	   to -1.
 	 * </pre>
	 * <p>
	 */
	private int resetFlag ()
	{
		String cmdLine[] = {"snmpset", "-v", "3",
								"-u", userName,
								serviceAddress,
								noticeOID,
								"i",
								new Integer (-1).toString()
							};
		SimpleProcessParser parser = new SimpleProcessParser ();
		parser.setErrorString (new String("Error in packet."));
		ProcessObject processObject = ProcessManager.executeProcess (cmdLine,
																  parser);
		return (processObject.getStatus());
	}
	
	private String serviceAddress;
	private Object myLock;
	private SafeTimer myTimer;
	private SafeTimerTask myWorker;
	private List notificationList;
	
	private final String userName = new String ("trmaxman");
	private final String noticeOID = new String ("TOTALRECALL-MIB::trNotice.0");
	private final String argsOID = new String ("TOTALRECALL-MIB::trNoticeArgs.0");
	private final Notification resetNotification = new Notification (-1, 
																  1,
																  "Trap flag reset.");

    private static Logger logger
    		= Logger.getLogger( "com.talnetix.dom.oam.snmp" );
}
