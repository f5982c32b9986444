package com.talnetix.tech.timer;

import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The TimerTest class is a class used for testing SafeTimer rescheduling.
 * This class is here for development purposes only.
 */

public class TimerTest
{
	public void testRepeatingTimer() {
	      timer = new SafeTimer();

	      System.out.println( "Scheduling Timer" );

	      // Schedule task3 to execute once, 3 hours and 1 minute from now.
	      Calendar myCal = Calendar.getInstance();
	      // The task is due 3 hours and 1 minute after this moment.
	      myCal.add( Calendar.HOUR, 3 );
	      myCal.add( Calendar.MINUTE, 1 );

		   SafeTimerTask task3 = new SafeTimerTask( "Test"   ) {
				public void run() {
					SimpleDateFormat fmt = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
					System.out.println( "timer3: " + fmt.format( new Date() ));
					return;
				}
			};
			
			timer.schedule( task3, myCal.getTime() );

			DateFormat fmt = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
			System.out.println( "Scheduling timer for: " + fmt.format( myCal.getTime() ) );

			// Lets change the date/time
			myCal = Calendar.getInstance();

			System.out.println( "Changing Time" );

			System.out.println( "Time=" + fmt.format( new Date() ) );

			// The bracketing calls go in this order: timeAboutToChange before the clock is set and
			// timeChanged after it.
			SafeTimerMgr.getInstance().timeAboutToChange();

			// The new clock is about 3 hours and 40 seconds ahead of now. That leaves roughly 20
			// seconds until the task's due time, which fits inside the 50 second wait in main.
			myCal.add( Calendar.HOUR, 3 );
			myCal.add( Calendar.SECOND, 40 );

			SystemInfo sysInfo = SystemInfo.getInstance();
			try {
				sysInfo.setDate( myCal.getTime() );
			}
			catch ( UpdateException ue ) {                
				// If setting the date fails, timeChanged is still called with the clock unchanged.
				ue.printStackTrace(); 
			}

			System.out.println( "Time=" + fmt.format( new Date() ) );

			SafeTimerMgr.getInstance().timeChanged();
		}

	/**
	 * This is the main method which is executed when this program is invoked directly.
	 * It runs the timer test and then waits for the scheduled output.
	 */

	public static void main( String[] params )
	{
		// Execute the timer test.
		TimerTest testObject = new TimerTest();
		testObject.testRepeatingTimer();
		try {
			Thread.sleep( 50000 );
		}
		catch ( InterruptedException ie ) {
		}
	}

	private SafeTimerTask task1;		/**< SafeTimer Task Object 1 **/					
	private SafeTimer timer;			/**< SafeTimer Object **/ 							
}
