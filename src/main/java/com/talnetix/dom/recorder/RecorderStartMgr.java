package com.talnetix.dom.recorder;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.TimePeriod;
import com.talnetix.dom.monitoring.MonitorClientManager;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.text.DateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * This class checks every 2 seconds and determines necessary state of recorder.
 * Inputs:
 * <UL>
 * <LI>clock tick
 * <LI>recording period settings
 * <LI>'stop for rebuild' state
 * </UL>
 *
 */
public class RecorderStartMgr
{
	private static DateFormat dateFormat = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat
		.SHORT );
	private static Logger logger = Logger
		.getLogger( "com.talnetix.dom.recorder" );

	private SafeTimerTask timerTask = null;
	private SafeTimer timer = new SafeTimer( true, "RecorderStartMgrTimer" );	
	
	/**
	 * Starts true, so ticks keep the recorder stopped until startRecorder is called.
	 */
	private boolean stoppedForRebuild = true;

	private RecorderStartMgrListener listener;
	
	/**
	 * Created when the class loads, which also starts the 2-second timer with no initial delay.
	 */
	private static RecorderStartMgr sInstance = new RecorderStartMgr();

	public static RecorderStartMgr getInstance()
	{
		return sInstance;
	}
	
	/**
	 * Holds a single listener; a later call replaces the earlier one.
	 */
	public void addListener( RecorderStartMgrListener listener )
	{
		this.listener = listener;
	}

	private RecorderStartMgr()
	{
		timerTask = new MyTimerTask();
		timer.schedule( timerTask, 0, 2000 );
	}
	
	/**
	 * After shutdown no ticks run, but startRecorder and stopRecorder still apply the state
	 * directly.
	 */
	public void shutdown()
	{
		timerTask.cancel();
		timer.cancel();
	}

	class MyTimerTask	extends SafeTimerTask
	{
		public MyTimerTask()
		{
			super("RecorderStartMgrTask");
		}

		public void run()
		{
			if( isCancelled() )
			{
				return;
			}

			// An exception from one tick is logged here instead of leaving run.
			try
			{
				handleTimout();
			}
			catch( Exception e )
			{
				logger.error( "Unexpected Exception ", e );
			}
		}
	}

	/**
	 * Stops the recorder, e.g. for a system rebuild.
	 */
	public synchronized void stopRecorder()
	{
		logger.debug("RecorderStartMgr: stopRecorder");
		// The flag change and the resulting start or stop happen under one lock, so a tick cannot
		// run between them.
		stoppedForRebuild = true;
		handleTimout();
	}

	/**
	 * Allows the recorder to run again, subject to the recording period settings.
	 */
	public synchronized void startRecorder()
	{
		logger.debug("RecorderStartMgr:StartRecorder");
		stoppedForRebuild = false;
		handleTimout();
	}

	private void makeSureRecording( )
	{
		if( ! Recorder.getInstance().isRecording() )
		{
			logger.debug( "Starting Recorder: " + dateFormat.format( new Date() ) );
			Recorder.getInstance().startRecorder();
			if( listener != null )
			{
				listener.startingRecorder();
			}
		}
	}

	private void makeSureNotRecording()
	{
		if( Recorder.getInstance().isRecording() )
		{
			// Local monitoring is stopped before the recorder itself.
			if( MonitorClientManager.getInstance().isLocalMonitoringActive() )
			{
				MonitorClientManager.getInstance().stopLocalMonitoring();
			}

			logger.debug( "Stopping Recorder: " + dateFormat.format( new Date() ) );
			Recorder.getInstance().stopRecorder();

			if( listener != null )
			{
				listener.stoppingRecorder();
			}
		}
	}

	/**
	 * Called on each timer tick and on start/stop requests to bring the recorder into the required state.
	 */
	public synchronized void handleTimout()
	{
		// A rebuild stop overrides any schedule setting.
		if( stoppedForRebuild )
		{
			// if any channel is recording, stop 'em
			makeSureNotRecording();

			return;
		}

		// Settings are reread on every call, so a changed schedule takes effect by the next
		// 2-second tick.
		GeneralSettings generalSettings = EmbeddedDB.getInstance().getGeneralSettings();

		TimePeriod recordingPeriod = generalSettings.getRecordingPeriod();
		
		boolean useRecordingSchedule = generalSettings.isUseRecordingPeriod();

		if( !useRecordingSchedule )
		{
			// no recording schedule in use

			// make sure recording
			makeSureRecording();
			return;
		}

		if( recordingPeriod.withinPeriod( new Date() ) )
		{
			// schedule says RECORD=true
			makeSureRecording();
		}
		else
		{
			// schedule says OFF
			makeSureNotRecording();
		}
	}
}
