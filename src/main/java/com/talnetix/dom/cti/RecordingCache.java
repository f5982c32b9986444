package com.talnetix.dom.cti;

import com.talnetix.base.recordings.Recording;
import com.talnetix.dom.recorder.RecorderListener;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * RecordingCache keeps a cache of Recording's for CDR/SMDR matching.
 * List the recording.  Details that should be stored can then be quickly re-matched to a
 * CDR record when data arrives
 * 
 * <P>CDR data may arrive before a call has ended and its recording is subsequently inserted
 * into the database.  This is because a CDR update may arrive while a call is still ringing.
 * <P>Recordings are placed into the Cache when they start and out of the cache either
 * when they are removed for database insertion or when they have timed out.
 * See {@link #cleanupCache} for more information on cache timeout
 * 
 * @see com.talnetix.dom.cti.CDRManager
 * 
 */
public class RecordingCache implements RecorderListener
{
	/** Standard logging */
	private static Logger logger = Logger
			.getLogger("com.talnetix.dom.cti");

	/**
	 * Maximum amount of time completed recordings are kept in the cache
	 * following the end of the call. Also the cleanup interval.
	 */
	private static final int MAX_KEEP_TIME = 5 * 60 * 1000; // 5 minutes

	/** List of Recording's the recordings cache keeps track of */
	private ArrayList recordingsList = new ArrayList();
	/** Locking object for exclusive access of the recordingsList */
	private Object cacheLock = new Object();

	/** keep track of expiring recordings */
	private SafeTimer timer;
	/**
	 * Runs cleanupCache on the timer thread. It takes cacheLock, just as the listener and matcher
	 * calls do.
	 */
	private SafeTimerTask worker;

	public RecordingCache()
	{
		// Set up cache cleanup timer
		timer = new SafeTimer(true, "RecorderCacheTimer");
		worker = new SafeTimerTask("RecorderCacheTimer Worker")
		{
			public void run()
			{
				cleanupCache();
			}
		};
		// The first cleanup runs at once and then repeats every MAX_KEEP_TIME.
		timer.schedule(worker, 0L, MAX_KEEP_TIME);
	}

	/**
	 * Timer event removes old recordings from the list
	 * <P>
	 * This function is called every few minutes (as set in
	 * {@link #MAX_KEEP_TIME} ) to expire completed recordings from the
	 * recordingsList. Current recording remain in the list though they may be
	 * older than MAX_KEEP_TIME because they have not been removed.
	 * {@link #removeMatchedRecording(Recording) } will remove those later.
	 * <P>
	 * Note, this function does not currently maintain the size of the
	 * recordingsList. These are kept under control only by the max. keep time
	 * MAX_KEEP_TIME.
	 * 
	 */
	private void cleanupCache()
	{
		// A call starting at 10:00:00 with a call length of 120000 ms stays until 10:07:00.
		// Because cleanup runs only every 5 minutes, it can linger up to about 5 minutes beyond
		// that.
		Date currentDate = new Date();
		synchronized (cacheLock)
		{
			// A new list is built and swapped in rather than removing entries in place.
			ArrayList recentRecordings = new ArrayList();
			for (int i = 0; i < recordingsList.size(); i++)
			{
				Recording rec = (Recording) recordingsList.get(i);

				if (rec.isCurrentCall() == false)
				{
					// Expire MAX_KEEP_TIME after the end of the call
					if (currentDate.getTime() < rec.getStartDateTime().getTime()
							+ rec.getCallLength() + MAX_KEEP_TIME)
					{
						recentRecordings.add(rec);
					}
					else if (logger.isDebugEnabled())
						logger.debug("RecordingMatchCache expiring \n"
								+ rec.toCDRString());
				}
				else
				{
					// Current calls never expire here; only removeMatchedRecording takes them out.
					recentRecordings.add(rec);
				}
			}
			// Replace list
			recordingsList = recentRecordings;
		}
	}

	/**
	 * Returns a list of current recordings
	 */
	public ArrayList getRecordings()
	{
		// Copy the list while holding the cache lock
		synchronized (cacheLock)
		{
			// The copy is shallow. Callers iterate it without the lock, but they share and may
			// change the same Recording objects.
			return (ArrayList) recordingsList.clone ();
		}
	}

	/**
	 * Remove the given Recording from the internal recordings list. This
	 * Recording has been found to match against incoming call or CDR data.
	 */
	public void removeMatchedRecording(Recording rec)
	{
		synchronized (cacheLock)
		{
			for (int i = 0; i < recordingsList.size(); i++)
			{
				// Matching is by identity, not equals.
				if ((Recording) recordingsList.get(i) == rec)
					recordingsList.remove(i);
			}
		}
	}

	/**
	 * A channel has received a call. Recorders etc. have started logging the
	 * call and messages have been received up to and including
	 * MESSAGE_RECEIVING_DATA. However, depending on the recording type only rod
	 * and extension number detail may have arrived.
	 */
	public void recordingStarted(Recording rec)
	{
		synchronized (cacheLock)
		{
			// Every started recording is added without checking for duplicates.
			recordingsList.add(rec);
		}
	}

	/**
	 * A recording has stopped. Do nothing, the recording stays in the cache
	 * untill {@link #cleanupCache} has expired the recording
	 */
	public void recordingEnded(Recording rec)
	{
	}

	/**
	 * A recording associate with the given recording has updated. Do nothing
	 * because the recording will be flushed and re-logged if the recording is
	 * "ended" or won't need to be used.
	 */
	public void recordingUpdated(Recording rec)
	{
	}

	/**
	 * A recording has been stored. Do nothing.
	 */
	public void recordingStored(Recording rec)
	{
		// The removeMatchedRecording(..) method sorts out current
		// recordings (and those found to match SMDR)
	}

	/**
	 * Not used by the cache.
	 */
	public void rodCodeForExtension(String extension)
	{
	}
}
