/*
 * Archiver is a single shared object that runs archive jobs for recorded calls. The two public
 * entry points broadcast a notification before and after they call one private routine. That
 * routine checks the request, marks archiving as active in RecorderStatusMgr, fetches the calls
 * with a RecordingFetcher and passes them to a MediaArchiver for CD or a NetworkArchiver for a
 * network share. The fields fetcher, currentArchiveDevice and cancelled carry the running job's
 * state, so cancel() can stop it from another call.
 */
package com.talnetix.dom.archiver;

import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import org.apache.log4j.Logger;

public class Archiver {
	private static Logger logger = Logger.getLogger("com.talnetix.dom.archiver");
	//--------------------------------------------------------------------------------------------------------------
	private static Archiver sInstance = new Archiver();
	//--------------------------------------------------------------------------------------------------------------
	/** Get instance (operations).
	 * @return Archiver */
	public static Archiver getInstance() { return sInstance; }
	//--------------------------------------------------------------------------------------------------------------
	private boolean cancelled = false;
	/**
	 * Fetcher of the most recently started job, kept in a field so cancel() can reach it while
	 * archiving runs.
	 */
	private RecordingFetcher 	fetcher;
	/**
	 * Device of the most recent job; it is set only after fetching succeeds and is not cleared
	 * when the job ends.
	 */
	private ArchiveDevice		currentArchiveDevice;
	//--------------------------------------------------------------------------------------------------------------
	/** Archive calls automatically (operations).
	 * @param deviceType (ArchiveDeviceType)
	 * @param listener (ArchiveListener received)
	 * @return boolean */
	public boolean autoArchive(ArchiveDeviceType deviceType, ArchiveListener listener) {
		NotificationUtility.broadcast(10);
		// Automatic runs always archive unarchived calls, never delete them and pass no search
		// criteria.
		boolean x = archiveCallsNow(listener, ArchiveCallsType.UNARCHIVED_CALLS, deviceType, false, false, null);
		NotificationUtility.broadcast(11);
		return x;
	}
	//--------------------------------------------------------------------------------------------------------------
	/** Archive calls manually (operations).
	 * @param options (ManualArchiveOptions)
	 * @param listener (ArchiveListener)
	 * @return boolean */
	public boolean archiveCallsNow(ManualArchiveOptions options,ArchiveListener listener)
	{
		NotificationUtility.broadcast(10);
		boolean x= archiveCallsNow(listener, options.getArchiveType(), options.getDeviceType(),true, 
				options.isDeleteCalls(),options.getSearchCriteria());
		// The call count is refreshed only when the options asked for archived calls to be
		// deleted.
		if(options.isDeleteCalls())
			RecorderStatusMgr.refreshNumberOfCalls();
		NotificationUtility.broadcast(11);
		return x;
	}	
	//--------------------------------------------------------------------------------------------------------------
	/** Unlock CD tray (use). */
	public void unlockTrayIfLoggedIn() {
		SystemInfo.getInstance().unlockCDDraw();
	}	
	//--------------------------------------------------------------------------------------------------------------
	private boolean archiveCallsNow(ArchiveListener listener,ArchiveCallsType archiveType,
									ArchiveDeviceType deviceType,boolean manualArchive,
									boolean deleteCalls,final SearchCriteria criteria)
	{
		logger.debug("archiveCallsNow");
		// Reset here so that a cancel left over from an earlier job does not mark this one as
		// cancelled.
		cancelled = false;
		// The type is resolved from its numeric code, and every comparison below uses getType()
		// codes rather than object identity.
		ArchiveCallsType type = ArchiveCallsType.lookup(archiveType.getType());
		// Found calls need criteria from an earlier search; this check runs before any archiving
		// flag is set, so nothing needs resetting on this return.
		if ((type.getType() == ArchiveCallsType.FOUND_CALLS.getType()) && (  criteria == null)){
			if(listener != null) {
				String msg = Messages.getString("Archiver.Cannot_Archive_Found_calls_until_search_is_performed_1"); //$NON-NLS-1$
				listener.archiveFailed(msg);				
			}			
			logger.info(Messages.getString("Archiver.Cannot_Archive_Found_calls_until_search_is_performed_2")); //$NON-NLS-1$
			return false;
		}
		
		// Log
		if(logger.isDebugEnabled()) {
			if(manualArchive) 
				logger.info("Start Manual Archive "+type.toString());
			else 
				logger.info("Start Auto Archive "+type.toString());
			if(deleteCalls)
				logger.info("Delete archived calls when done");
		}			

		// Fail if archive already in progress. User should wait until current archive completes.
		if(RecorderStatusMgr.isArchiving()) {
			
			// The listener is optional on every failure path; the failure is logged either way.
			if(listener != null) {
				String msg = Messages.getString("Archiver.Cannot_Archive,_as_another_archive_already_in_progress_2"); //$NON-NLS-1$
				listener.archiveFailed(msg);				
			}			
			logger.info("Cannot Archive, as another archive already in progress");
			return false;
		}
		
		// Set archiving flag. Done now, because if something fails below, we will see an exception which will reset this flag.
		if(manualArchive) RecorderStatusMgr.setManualArchiving(true);
		else RecorderStatusMgr.setAutoArchiving(true);
						
		// If fetching fails, the flag set just above is cleared in the catch block and the method
		// returns false.
		try 
		{
			logger.debug("Creating Recording Fetcher");
			// Found calls are fetched by the search criteria; every other type is fetched by the
			// type itself.
			if(type.getType() == ArchiveCallsType.FOUND_CALLS.getType()) fetcher = new RecordingFetcher(criteria,listener);
			else fetcher = new RecordingFetcher(type, listener);		
			logger.debug("Fetching Calls");
			fetcher.fetch();
			logger.debug("Finished Fetching Calls");
		}
		catch(Exception e)
		{				
			if(listener != null)
			{
				// An exception thrown after cancel() set the flag is reported as a user
				// cancellation rather than as a database error.
				if(cancelled)
				{
					listener.archiveFailed("Archiver.cancelledByUser");
				}
				else
				{
					String msg = StringUtils.printf(Messages.getString("Archiver.Cannot_obtain_records_to_archive_from_database_%s_7"), e.getMessage()); //$NON-NLS-1$
					listener.archiveFailed(msg);
				}
			}				
			
			if(cancelled)
				logger.info("Archive cancelled by user");
			else
				logger.error("Archiver cannot create fetcher", e);
			
			if(manualArchive) RecorderStatusMgr.setManualArchiving(false);
			else RecorderStatusMgr.setAutoArchiving(false);			
			return false;
		}						
			
		if(listener != null) listener.updateProgress(StringUtils.printf(Messages.getString("Archiver.Archiving_%d_calls_9"), fetcher.getNumberOfFetchedCalls()));						 //$NON-NLS-1$
			
		// Only CD and network share create a device; any other device type archives nothing, yet
		// still clears the flag and returns true.
		if(deviceType.getType() == ArchiveDeviceType.CD.getType())
		{
			logger.debug("Archiving using CD");			
			
			// Unlock the tray when no user is logged in
			if(!RecorderStatusMgr.isUserLoggedIn())
				SystemInfo.getInstance().unlockCDDraw();			
								
			try 
			{
				logger.debug("Creating MediaArchiver");
				currentArchiveDevice = new MediaArchiver(fetcher, listener, deleteCalls, manualArchive);
				currentArchiveDevice.archiveCalls();
				
				// On the server version the tray is unlocked again after a successful write.
				if(RecorderStatusMgr.isServerVersion())
				{
					SystemInfo.getInstance().unlockCDDraw();
				}
			} 
			catch (Exception e) 
			{			  
				e.printStackTrace();
				// The flag reset, tray relock and false return below run only when a listener was
				// given.
				if(listener != null)
				{
					logger.error("Cannot Write CD"+e.getMessage());
					listener.archiveFailed(Messages.getString("Archiver.Cannot_Write_CD_Please_try_with_different_CD_4")); //$NON-NLS-1$
								
					// Reset flag
					if(manualArchive) RecorderStatusMgr.setManualArchiving(false);
					else RecorderStatusMgr.setAutoArchiving(false);
					
					// If not logged in then make sure the CD tray is locked.
					if(RecorderStatusMgr.isUserLoggedIn() == false && RecorderStatusMgr.isServerVersion()==false)
						SystemInfo.getInstance().lockCDDraw();					
					return false;
				}
			}					
		}
		else if (deviceType.getType() == ArchiveDeviceType.NETWORK_SHARE.getType()) {
			currentArchiveDevice = new NetworkArchiver(fetcher, listener, deleteCalls, manualArchive);
			currentArchiveDevice.archiveCalls();
		}
		
		// Reset flag
		if(manualArchive) RecorderStatusMgr.setManualArchiving(false);
		else RecorderStatusMgr.setAutoArchiving(false);
		
		// True means the job went through fetching and the chosen device's archiveCalls() without
		// an exception reaching this method.
		return true;
	}
	/**
	 * Cancels the running job by setting the flag first, so the fetch catch block reports a
	 * cancellation, then stopping the fetcher and device if they exist.
	 */
	public void cancel()
	{
		cancelled = true;
		if(fetcher != null) fetcher.cancel();
		if(currentArchiveDevice != null) currentArchiveDevice.cancelArchive();
	}
	//--------------------------------------------------------------------------------------------------------------
	public String estimatedArchiveTime(float callsSize) {
		// The size is treated as megabytes per CD. For 325 the result is 20*325/650 + 1 = 11, and
		// for 100 it is 3.07 + 1 = 4.07, which the int cast truncates to "4".
		float cdSize = 650;
	    // Report time required
		return new Integer((int) ( ( (20*callsSize/cdSize))+1 )).toString(); // 20 minutes per CD + 1 min prep. time
	}
	//--------------------------------------------------------------------------------------------------------------
	private Archiver() { logger.debug("Creating Archiver"); }
}
