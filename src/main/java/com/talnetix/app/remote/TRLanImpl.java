/*
 * Exposes the recorder to remote clients over Java RMI, exported on the port given to the
 * constructor. A client first calls logon to get a SecurityKey, and guarded calls take a
 * securityKey string that SecurityMgr.authorizeUser checks at USER or ADMIN level before the work
 * is handed to a singleton for monitoring, recording, playback, archiving, settings or
 * administration. Long jobs report progress through listener callbacks that write this object's
 * status fields, which clients read by polling getRebuildStatus and getManualArchiveStatus.
 * Playback is driven by a session key that each play, pause, seek or time query looks up again in
 * PlaybackManager. Shutdown requests end the application from a separate thread after a short
 * delay.
 */
package com.talnetix.app.remote;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.services.AdminService;
import com.talnetix.app.services.OperationFailedException;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.RebuildListener;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.archiver.ArchiveListener;
import com.talnetix.dom.archiver.Archiver;
import com.talnetix.dom.archiver.ManualArchiveOptions;
import com.talnetix.dom.monitoring.MonitorClientManager;
import com.talnetix.dom.monitoring.MonitorOffChannelException;
import com.talnetix.dom.monitoring.MonitoringDisabledException;
import com.talnetix.dom.player.PlaybackManager;
import com.talnetix.dom.player.StreamingPlaybackSession;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatus;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.base.util.SimpleStringEncrypter;
import com.talnetix.tech.util.StringUtils;
import com.talnetix.tech.util.TooManySessionsException;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.sound.sampled.LineUnavailableException;

import org.apache.log4j.Logger;

/** Implementation of TR Remote Interface API */
public class TRLanImpl extends UnicastRemoteObject implements TRLanRI {
    /**
     * Static, so it is shared by all instances; it records logons and admin actions together with
     * the user name.
     */
    private static Logger logger = Logger.getLogger("com.talnetix.app.remote");
	/**
	 * Rebuild progress as "count/total", set to "" when a rebuild starts and ends, and null until
	 * the first rebuild starts; it is written by the rebuild listener and read by
	 * getRebuildStatus.
	 */
	private String rebuildStatus;
    /**
     * Last manual-archive message, set by manualArchive, cancelManualArchive and the archive
     * listener; it is null until one of these runs.
     */
    private String manualArchiveStatus;
    /**
     * Set to true when each manualArchive run starts and cleared by the listener's archiveFailed
     * or error callbacks; manualArchive returns its value.
     */
    private boolean manualArchiveOK;
    /**
     * Holds the latest delayed-shutdown thread; each shutdown call replaces it.
     */
    private Thread thread;
    /**
     * One AdminService per remote object, used by the ADMIN-level reset, erase, restore and model
     * calls at the end.
     */
    private AdminService adminSvc = new AdminService();
    
    /**
     * Exports this object through UnicastRemoteObject on the given port, and the RemoteException
     * comes from that export; a port of 0 lets RMI choose any free port.
     */
    public TRLanImpl(int port) throws RemoteException {
        super(port);
    }

    /**
     * Do nothing.
     * 
     * @see com.talnetix.app.remote.TRLanRI#ping()
     */
    public void ping() throws RemoteException {
        // do nothing
    }

    /**
     * Logs in the user.
     * 
     * @see com.talnetix.app.remote.TRLanRI#logon(java.lang.String,
     *      java.lang.String)
     */
    public SecurityKey logon(String encryptedPin, String userString)
        throws TalnetixSecurityException, RemoteException {
        // The PIN arrives encrypted and is decrypted by the shared SimpleStringEncrypter before
        // SecurityMgr checks it; a rejected logon throws TalnetixSecurityException, so nothing is
        // logged for it.
        SecurityKey key = SecurityMgr.getInstance().logon(
                SimpleStringEncrypter.getInstance().decrypt(encryptedPin),
                userString);
        // Only the user string and the granted level are logged, never the PIN.
        logger.info("Remote user " + userString + " logged in as "
                + key.getSecurityLevel());
        return key;
    }

    /**
     * Start monitoring the target.
     * 
     * @param channel
     * @param ipAddress
     * @param port
     * @throws TooManySessionsException
     * 
     * @see com.talnetix.app.remote.TRLanRI#startRemoteMonitor(int,
     *      java.lang.String, int, java.lang.String)
     */
    public void startRemoteMonitor(int channel, String ipAddress, int port,
            String securityKey) throws TooManySessionsException,
            TalnetixSecurityException, MonitoringDisabledException,
            MonitorOffChannelException, RemoteException {
        // first authorize the user.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER,
                securityKey);
        // Reached only if authorizeUser did not throw; too-many-sessions, monitoring-disabled and
        // off-channel exceptions reach the caller unchanged.
        MonitorClientManager.getInstance().startRemoteMonitor(channel,
                ipAddress, port);
    }

    /**
     * Stop monitoring the session with.
     * 
     * @param ipAddress
     * @param port
     * 
     * @see com.talnetix.app.remote.TRLanRI#stopRemoteMonitor(java.lang.String,
     *      int, java.lang.String)
     */
    public void stopRemoteMonitor(String ipAddress, int port, String securityKey) throws RemoteException {
        // first authorize the user.
        try {
            // This method declares only RemoteException, so an authorization failure is rethrown
            // as one, keeping its message and holding the original as the cause.
            SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER,
                    securityKey);
        } catch (TalnetixSecurityException e) {
            throw new RemoteException(e.getMessage(), e);
        }
        MonitorClientManager.getInstance().stopRemoteMonitor(ipAddress, port);
    }

    /**
     * Set note.
     * 
     * @param channel
     * @param note
     * 
     * @see com.talnetix.app.remote.TRLanRI#setMonitoringNote(int,
     *      java.lang.String, java.lang.String)
     */
    public void setMonitoringNote(int channel, String note, String securityKey)
            throws TalnetixSecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER,
                securityKey);
        // setNote takes the note first and the channel second, the reverse of this method's
        // parameter order.
        Recorder.getInstance().setNote(note, channel);
    }

    /**
     * Get current call info.
     * 
     * @param channel
     * @return a Recording instance.
     * @see com.talnetix.app.remote.TRLanRI#getCurrentCallInfo(int)
     */
    public Recording getCurrentCallInfo(int channel) throws RemoteException {
        return Recorder.getInstance().getCurrentCall(channel);
    }

    /**
     * Get an array of channelstatuses.
     * 
     * @return an array of channelstatuses.
     * @see com.talnetix.app.remote.TRLanRI#getChannelsStatus()
     */
    public ChannelStatus[] getChannelsStatus() throws RemoteException {
        return Recorder.getInstance().getChannelsStatus();
    }

    /**
     * Get a list of all active recordings.
     * 
     * @return an arraylist of active recordings.
     * @see com.talnetix.app.remote.TRLanRI#getActiveRecordings()
     */
    public ArrayList getActiveRecordings() throws RemoteException {
        return Recorder.getInstance().getCurrentCalls();
    }

    /**
     * Get the last lines of the system log. Only ERROR, INFO and WARN entries are kept.
     * 
     * @return a vector of string to print
     * @see com.talnetix.app.remote.TRLanRI#getLogEntries()
     */
    public Vector getLogEntries() throws IOException, RemoteException {
        // Matches any line that contains ERROR, INFO or WARN anywhere, so a line with "WARNING" is
        // kept too.
        Pattern p = Pattern.compile(".*(ERROR|INFO|WARN).*");
        // Prints the resolved path of the systemLogJ temp file to standard output on every call.
        System.out.println("Reading from log file " + FileMgr.getFullTempPath("systemLogJ"));
        // Reads from the end of that file, passing a limit of 1000 together with the level filter.
        return FileMgr.readLastLines(FileMgr.getFullTempPath("systemLogJ"),
                1000, p);
    }

    /**
     * Return object encapsulating system health counters.
     * 
     * @return the object attached.
     * 
     * @see com.talnetix.app.remote.TRLanRI#getRecorderStatus()
     */
    public RecorderStatus getRecorderStatus() throws RemoteException {
        return RecorderStatusMgr.getRecorderStatus();
    }

    /**
     * Deletes file from temp dir.
     * 
     * @throws RemoteException
     * 
     * @see com.talnetix.app.remote.TRLanRI#removeTemporySettingsFile()
     */
    public void removeTemporySettingsFile() throws RemoteException {
        // Uses a fixed absolute path, and the boolean from delete is ignored, so a missing file
        // raises no error.
        File f = new File("/tmp/settings.trs");
        f.delete();
    }

	/**
	 * Zip up the settings.
	 * 
	 * @see com.talnetix.app.remote.TRLanRI#zipSettings(java.lang.String)
	 */
	public void zipSettings(String securityKey) throws TalnetixSecurityException, RemoteException {
        // ADMIN level is required before SystemInfo packs the settings.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
	            securityKey);
		SystemInfo.getInstance().zipSettings();
	}

	/**
	 * Unzip the settings and load them.
	 * 
	 * @see com.talnetix.app.remote.TRLanRI#unzipAndLoadSettings(java.lang.String)
	 */
	public void unzipAndLoadSettings(String securityKey) throws TalnetixSecurityException, RemoteException {
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
                securityKey);
		// Loading happens inside SystemInfo.unzipSettings, and only after the ADMIN check above
		// passes.
		SystemInfo.getInstance().unzipSettings();
	}

	/**
	 * Rebuild the database from the recordings stored on disk.
	 * 
	 * @see com.talnetix.app.remote.TRLanRI#rebuildDatabase(java.lang.String)
	 */
	public void rebuildDatabase(String securityKey) throws TalnetixSecurityException, RemoteException {
		// Because authorization comes first, an unauthorized call throws before the recorder is
		// stopped.
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
                securityKey); // double check user is allowed to do this
		// Recording stops before the rebuild and restarts as the last step, so no new calls are
		// recorded while the database is rebuilt.
		RecorderStartMgr.getInstance().stopRecorder();
		DBRebuilder rebuilder = new DBRebuilder();
		rebuilder.addListener(new RebuildListener() {
			public void rebuildStart() {
				// The rebuilding flag is raised when the rebuild actually begins and is lowered
				// after rebuild returns.
				RecorderStatusMgr.setDatabaseRebuilding(true);
				rebuildStatus = "";
			}
			public void nowProcessing(int count, int total) {		
				// For example, a count of 3 and a total of 10 give "3/10".
				rebuildStatus = Integer.toString(count) + "/"
				+ Integer.toString(total);
				System.out.println("rebuildStatus=" + rebuildStatus);
			}
			public void rebuildEnd() {
				rebuildStatus = "";
			}
		});


		// The steps below run once rebuild returns: the call count is refreshed, the rebuilding
		// flag is cleared, then the recorder is started again.
		rebuilder.rebuild();
		RecorderStatusMgr.refreshNumberOfCalls();
		RecorderStatusMgr.setDatabaseRebuilding(false);
		RecorderStartMgr.getInstance().startRecorder();
	}

	/**
	 * Get the status of any ongoing rebuild.
	 * 
	 * @see com.talnetix.app.remote.TRLanRI#getRebuildStatus()
	 */
	public String getRebuildStatus() throws RemoteException {
	    // Null before any rebuild; "" before the first progress report and after the rebuild ends.
	    return rebuildStatus;
	}

	/**
	 * Returns a string detailing the archive status.
	 * 
	 * @see com.talnetix.app.remote.TRLanRI#getManualArchiveStatus()
	 */
	public String getManualArchiveStatus() throws RemoteException {
        return manualArchiveStatus;
	}

	/**
	 * Cancel an ongoing Manual Archive
	 * 
	 * @see com.talnetix.app.remote.TRLanRI#cancelManualArchive()
	 */
	public void cancelManualArchive() throws RemoteException {
	    // The status is set before cancel is requested, so a poll made in between already shows
	    // the cancelling message; archiveCancelled later replaces it.
	    manualArchiveStatus = Messages.getString("TRLanImpl.CancellingArchive");
		Archiver.getInstance().cancel();
	}

	/**
	 * Start a ManualArchive
	 * 
	 * @see com.talnetix.app.remote.TRLanRI#manualArchive(com.talnetix.dom.archiver.ManualArchiveOptions,
	 *      java.lang.String)
	 */
	public boolean manualArchive(ManualArchiveOptions options, String securityKey) throws TalnetixSecurityException,
			RemoteException {
	    // Deleting calls needs ADMIN level, while archiving alone needs only USER level.
	    if (options.isDeleteCalls()) // deleting calls requires admin level
	        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
	    else
	        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		// Refuses to start while an archive or housekeeping is already running; a false return
		// leaves the reason in manualArchiveStatus for clients to read.
		if (RecorderStatusMgr.isArchiving()) {
		    manualArchiveStatus = Messages.getString("TRLanImpl.AlreadyArchivingError");
		    return false;
		}
		if (RecorderStatusMgr.isHouseKeeeping()) {
		    manualArchiveStatus = Messages.getString("TRLanImpl.AlreadyAutoDeleting");
		    return false;
		}
		manualArchiveStatus = Messages.getString("TRLanImpl.Archiving");
		// Reset for each run so that a failure from an earlier run does not carry over.
		manualArchiveOK = true;
		// The value returned below reflects only the archiveFailed or error callbacks that fire
		// before archiveCallsNow returns.
		Archiver.getInstance().archiveCallsNow(options,
				new ArchiveListener() {
			public void updateProgress(String msg) {
				manualArchiveStatus = msg;
			}

			public void archiveCompleted(boolean showNumberOfItems) {
                manualArchiveStatus = Messages.getString("TRLanImpl.ArchiveComplete");
                // On the server version, completion, cancellation, failure and each CD request all
                // unlock the CD drawer.
                if (RecorderStatusMgr.isServerVersion()) {
                    SystemInfo.getInstance().unlockCDDraw();
                }
			}

			public void archiveCancelled() {
                manualArchiveStatus = Messages.getString("TRLanImpl.Cancelled");
                if (RecorderStatusMgr.isServerVersion()) {
                    SystemInfo.getInstance().unlockCDDraw();
                }
			}

			public void insertCD(String spaceRequired, int CDNumber) {
				// Fills the localized message with the space required and the CD number.
				manualArchiveStatus = StringUtils.printf(Messages.getString("TRLanImpl.insertCD"),spaceRequired,CDNumber); //$NON-NLS-1$
				try {
				        if (RecorderStatusMgr.isServerVersion()) {
				             SystemInfo.getInstance().unlockCDDraw();
				        }
				        System.out.println("Sleeping while they insert CD");
					// Blocks whichever thread called insertCD for 7000 ms, 7 seconds, to give time
					// to insert the disc.
					Thread.sleep(7000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			public void archiveFailed(String error) {
				manualArchiveStatus = StringUtils.printf(Messages.getString("TRLanImpl.ArchiveFailed"), error);
				manualArchiveOK = false;
                if (RecorderStatusMgr.isServerVersion()) {
                    SystemInfo.getInstance().unlockCDDraw();
                }
			}

			// Unlike archiveFailed, error does not unlock the CD drawer; it only records the
			// message and marks the run as failed.
			public void error(String error) {
                manualArchiveStatus = StringUtils.printf(Messages.getString("TRLanImpl.ArchiveError"), error);
				manualArchiveOK = false;
			}
		});
		return manualArchiveOK;
	}

    /**
     * Performs the same delayed shutdown as shutdownApplication; only the log message differs.
     */
    public void shutdownApplicationForUpgrade(String securityKey)
            throws TalnetixSecurityException, RemoteException {
        // first authorize the user.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
                securityKey);
        String user = SecurityMgr.getInstance().getUser(securityKey);
        logger.info("*** Total Recal Remotely shutdown (Reboot for upgrade) by " + user);
        // Runs on its own thread so that this remote call can return to its caller before the JVM
        // exits.
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // The one-second wait gives the RMI reply time to go out before shutdown
                    // begins; an interrupted sleep just ends the wait early.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // ignore
                }
                RecorderApp.getInstance().shutdown();
                // Ends the whole JVM after the recorder has been shut down.
                System.exit(0);
            }
        });
        thread.start();
    }

    /**
     * Remote user has shut us down. Waits a second, then shuts down the
     * recorder and exits.
     * 
     * @see com.talnetix.app.remote.TRLanRI#shutdownApplication(java.lang.String)
     */
    public void shutdownApplication(String securityKey) throws TalnetixSecurityException, RemoteException {
        // first authorize the user.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
                securityKey);
        String user = SecurityMgr.getInstance().getUser(securityKey);
        logger.info("*** Total Recal Remotely shutdown by " + user);
        // Same pattern as above: a one-second delay, then recorder shutdown and JVM exit.
        thread = new Thread(new Runnable() {
            public void run() {
            	try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// ignore
				}
				RecorderApp.getInstance().shutdown(); // shuts down the recorder
				System.exit(0);
            }
        });
        thread.start();
    }

    /**
     * Creates the remote playback stuff.
     * 
     * @param ipAddress
     * @param port
     * @param selectedFilenames
     * @throws TooManySessionsException
     * @throws IOException
     * @throws LineUnavailableException
     * 
     * @see com.talnetix.app.remote.TRLanRI#createRemotePlaybackSession(java.lang.String,
     *      int, java.lang.String[], java.lang.String)
     */
    public String createRemotePlaybackSession(String ipAddress, int port,
            String[] selectedFilenames, String securityKey)
            throws TooManySessionsException, TalnetixSecurityException, IOException,
            LineUnavailableException {
        // double check user is allowed to do this
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER,
                securityKey);
        // The methods below take a session key and look the session up in PlaybackManager on every
        // call.
        return PlaybackManager.getInstance().createRemotePlaybackSession(
                ipAddress, port, selectedFilenames);
    }

    /**
     * Closes a remote playback session.
     * 
     * @param sessionKey
     * 
     * @see com.talnetix.app.remote.TRLanRI#closeRemotePlaybackSession(java.lang.String)
     */
    public void closeRemotePlaybackSession(String sessionKey) throws RemoteException {
        PlaybackManager.getInstance().closeRemotePlaybackSession(sessionKey);
    }

    /**
     * @param sessionKey
     * @see com.talnetix.app.remote.TRLanRI#play(java.lang.String)
     */
    public void play(String sessionKey) throws RemoteException {
        StreamingPlaybackSession session = PlaybackManager.getInstance()
                .getRemoteSession(sessionKey);
        session.play();
    }

    /**
     * @param sessionKey
     * @param absoluteTime
     * @see com.talnetix.app.remote.TRLanRI#play(java.lang.String,
     *      long)
     */
    public void play(String sessionKey, long absoluteTime) throws RemoteException {
        StreamingPlaybackSession session = PlaybackManager.getInstance()
                .getRemoteSession(sessionKey);
        session.play(absoluteTime);
    }

    /**
     * @param sessionKey
     * @see com.talnetix.app.remote.TRLanRI#stop(java.lang.String)
     */
    public void stop(String sessionKey) throws RemoteException {
        StreamingPlaybackSession session = PlaybackManager.getInstance()
                .getRemoteSession(sessionKey);
        // stop, pause and jumpToAbsoluteTime do nothing when no session matches the key.
        if (session != null)
            session.stop();
    }

    /**
     * @param sessionKey
     * @see com.talnetix.app.remote.TRLanRI#pause(java.lang.String)
     */
    public void pause(String sessionKey) throws RemoteException {
        StreamingPlaybackSession session = PlaybackManager.getInstance()
                .getRemoteSession(sessionKey);
        if (session != null)
            session.pause();
    }

    /**
     * @param sessionKey
     * @param absoluteTime
     * @see com.talnetix.app.remote.TRLanRI#jumpToAbsoluteTime(java.lang.String,
     *      long)
     */
    public void jumpToAbsoluteTime(String sessionKey, long absoluteTime) throws RemoteException {
        StreamingPlaybackSession session = PlaybackManager.getInstance()
                .getRemoteSession(sessionKey);
        if (session != null)
            session.jumpToAbsoluteTime(absoluteTime);
    }

    /**
     * @param sessionKey
     * @return
     * @see com.talnetix.app.remote.TRLanRI#getCurrentAbsoluteTime(java.lang.String)
     */
    public long getCurrentAbsoluteTime(String sessionKey) throws RemoteException {
        StreamingPlaybackSession session = PlaybackManager.getInstance()
                .getRemoteSession(sessionKey);
        return session.getCurrentAbsoluteTime();
    }

    /**
     * @param sessionKey
     * @return
     * @see com.talnetix.app.remote.TRLanRI#getAbsoluteStartTime(java.lang.String)
     */
    public long getAbsoluteStartTime(String sessionKey) throws RemoteException {
        StreamingPlaybackSession session = PlaybackManager.getInstance()
                .getRemoteSession(sessionKey);
        // The overall start time is taken from the session and returned as a long.
        return session.getOverallStartTime();
    }

    /**
     * @param sessionKey
     * @return
     * @see com.talnetix.app.remote.TRLanRI#getLength(java.lang.String)
     */
    public long getLength(String sessionKey) throws RemoteException {
        StreamingPlaybackSession session = PlaybackManager.getInstance()
                .getRemoteSession(sessionKey);
        // The length is getLengthMs of the session, so it is in milliseconds.
        return session.getLengthMs();
    }

    public void resetPasswords(String securityKey) throws TalnetixSecurityException, RemoteException {
        // first authorize the user.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
                securityKey);
        // The user name is looked up only for the audit log line; authorization has already
        // passed.
        String user = SecurityMgr.getInstance().getUser(securityKey);
        logger.info("User " + user + " resetting passwords");
        adminSvc.resetPasswords();
    }

    public void eraseAllCalls(String securityKey) throws TalnetixSecurityException, OperationFailedException,
            RemoteException {
        // first authorize the user.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
                securityKey);
        String user = SecurityMgr.getInstance().getUser(securityKey);
        logger.info("User " + user + " erasing all calls");
        // OperationFailedException from AdminService goes back to the remote caller unchanged.
        adminSvc.eraseAllCalls();
    }

    public void restoreFactoryDefaults(String securityKey) throws TalnetixSecurityException, OperationFailedException,
            RemoteException {
        // first authorize the user.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
                securityKey);
        String user = SecurityMgr.getInstance().getUser(securityKey);
        logger.info("User " + user + " restoring factory defaults");
        adminSvc.restoreFactoryDefaults();
    }

    public void setModel(int model, String securityKey) throws TalnetixSecurityException, RemoteException {
        // first authorize the user.
        SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
                securityKey);
        String user = SecurityMgr.getInstance().getUser(securityKey);
        logger.info("User " + user + " setting model " + model);
        // The model number is passed on as given, after it has been logged with the user name.
        adminSvc.setModel(model);
    }
}
