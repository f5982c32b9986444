package com.talnetix.app.remote;

import com.talnetix.app.services.OperationFailedException;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.dom.archiver.ManualArchiveOptions;
import com.talnetix.dom.monitoring.MonitorOffChannelException;
import com.talnetix.dom.monitoring.MonitoringDisabledException;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.dom.status.RecorderStatus;
import com.talnetix.tech.util.TooManySessionsException;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

import javax.sound.sampled.LineUnavailableException;

/**
 * Remote interface exported over Java RMI, so every method must declare RemoteException or a
 * supertype of it. createRemotePlaybackSession declares only IOException, which is a supertype of
 * RemoteException and so still satisfies that rule. If IOException is ever dropped from that
 * method, RemoteException has to be added back. Arguments and return values such as Recording,
 * ChannelStatus, RecorderStatus and ManualArchiveOptions travel by value, so they must stay
 * serializable. The same holds for every element placed in the raw ArrayList and Vector results.
 * Client and server must be built against the same version of this interface, because a changed
 * signature breaks calls across the link. Most operations take the key obtained from logon as a
 * String, while the session commands take the key returned by createRemotePlaybackSession instead.
 */
public interface TRLanRI extends Remote {

	/**
	 * Used to initially connect and verify that all is OK.
	 * 
	 * @throws RemoteException
	 */
	public void ping() throws RemoteException;

	/**
	 * The client should call this to logon.
	 * 
	 * @param encryptedPin
	 * @param user
	 * @return a security key needed to use most other methods
	 * @throws TalnetixSecurityException
	 * @throws RemoteException
	 */
	public SecurityKey logon(String encryptedPin, String user) throws TalnetixSecurityException,
			RemoteException;

	/**
	 * Start monitoring a channel and stream its audio to the IP address and
	 * port specified.
	 * 
	 * @param channel
	 * @param ipAddress
	 * @param port
	 * @throws TooManySessionsException
	 * @throws TalnetixSecurityException
	 * @throws MonitoringDisabledException
	 * @throws MonitorOffChannelException
	 * @throws RemoteException
	 */
    public void startRemoteMonitor(int channel, String ipAddress, int port,
            String securityKey) throws TooManySessionsException,
            TalnetixSecurityException, MonitoringDisabledException,
            MonitorOffChannelException, RemoteException;

	/**
	 * Stop sending the monitoring stream to the client specified.
	 * 
	 * @param ipAddress
	 * @param port
	 * @param securityKey
	 * @throws RemoteException
	 */
	public void stopRemoteMonitor(String ipAddress, int port, String securityKey) throws RemoteException;

	/**
	 * Set a note for one recording.
	 * @param channel
	 * @param note
	 * @param securityKey
	 * @throws TalnetixSecurityException
	 * @throws RemoteException
	 */
	public void setMonitoringNote(int channel, String note, String securityKey) throws TalnetixSecurityException, RemoteException;
	 
	/**
	 * 
	 * @param channel the channel to get info on.
	 * @return a recording instance.
	 * @throws RemoteException
	 */
	public Recording getCurrentCallInfo(int channel) throws RemoteException;
	
	/**
	 * Returns an ordered list of all channels.
	 * 
	 * @return a ChannelStatus array
	 * @throws RemoteException
	 */
	public ChannelStatus[] getChannelsStatus() throws RemoteException;

    /**
     * Get a list of all current recordings as an arraylist of Recordings.
     * @return
     * @throws RemoteException
     */
	public ArrayList getActiveRecordings() throws RemoteException;

    /**
     * Gets the latest log entries filtered by info, warn or error
     * @return
     * @throws IOException
     * @throws RemoteException
     */
	public Vector getLogEntries() throws IOException, RemoteException;

    /**
     * Returns the recorder status.
     * @return
     * @throws RemoteException
     */
	public RecorderStatus getRecorderStatus() throws RemoteException;

    /**
     * Removes the temporary settings file.
     * @throws RemoteException
     */
	public void removeTemporySettingsFile() throws RemoteException;

	/**
	 * Zip up the settings.
	 * 
	 * @param securityKey used to verify security
	 * @throws TalnetixSecurityException
	 * @throws RemoteException
	 */
	public void zipSettings(String securityKey) throws TalnetixSecurityException, RemoteException;

	/**
	 * Unzip the settings and load them.
	 * 
	 * @param securityKey used to verify security
 	 * @throws TalnetixSecurityException
	 * @throws RemoteException
	 */
	public void unzipAndLoadSettings(String securityKey) throws TalnetixSecurityException, RemoteException;

	/**
	 * Rebuild the database from the recordings stored on disk.
	 * 
	 * @param securityKey used to verify security
	 * @throws TalnetixSecurityException
	 * @throws RemoteException
	 */
	public void rebuildDatabase(String securityKey) throws TalnetixSecurityException, RemoteException;

	/**
	 * Get the status of any ongoing rebuild.
	 * 
	 * @return a string detailing the rebuild status i.e. x/y or blank if none running
	 * @throws RemoteException
	 */
	public String getRebuildStatus() throws RemoteException;

	/**
	 * Returns a string detailing the archive status.
	 * 
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getManualArchiveStatus() throws RemoteException;

	/**
	 * Cancel an ongoing Manual Archive
	 * 
	 * @throws RemoteException
	 */
	public void cancelManualArchive() throws RemoteException;

	/**
	 * Start a ManualArchive:
	 *   it does not wait for a userinput. It just aborts if there is a problem doing the archive
	 *   and returns false.
	 *   It is upto the caller to check the archive status for any ongoing updates.
	 * 
	 * @return false if the archive could not be started or reported an error
	 * @throws TalnetixSecurityException
	 * @throws RemoteException
	 */
	public boolean manualArchive(ManualArchiveOptions options, String securityKey) throws TalnetixSecurityException,
			RemoteException;

    /**
     * To be called before an upgrade. Shuts down the application.
     * @param securityKey
     * @throws TalnetixSecurityException
     * @throws RemoteException
     */
    public void shutdownApplicationForUpgrade(String securityKey)
            throws TalnetixSecurityException, RemoteException;
    
    /**
     * Signals stop recording and then TotalRecal Will Exit.
     * @throws RemoteException
     */
    public void shutdownApplication(String securityKey)
            throws TalnetixSecurityException, RemoteException;

    /**
     * Creates a remote playback session that streams the given files to the
     * client address and port.
     * 
     * @param clientIPAddress
     * @param clientPort
     * @param selectedFilenames
     * @return the session key
     * @throws TooManySessionsException
     * @throws IOException
     * @throws LineUnavailableException
     */
    public String createRemotePlaybackSession(String clientIPAddress, int clientPort,
            String[] selectedFilenames, String securityKey)
            throws TooManySessionsException, TalnetixSecurityException, IOException,
            LineUnavailableException;

    /**
     * Stops streaming audio to this session.
     * 
     * @param sessionKey
     * @throws RemoteException
     */
    public void closeRemotePlaybackSession(String sessionKey)
            throws RemoteException;

    /**
     * Tells the remote session to play.
     * @param sessionKey
     * @throws RemoteException
     */
    public void play(String sessionKey) throws RemoteException;

    /**
     * Tells the remote session to play.
     * 
     * @param absoluteTime
     * @throws RemoteException
     */
    public void play(String sessionKey, long absoluteTime)
            throws RemoteException;

    /**
     * @param sessionKey
     * @throws RemoteException
     */
    public void stop(String sessionKey) throws RemoteException;

    /**
     * @param sessionKey
     * @throws RemoteException
     */
    public void pause(String sessionKey) throws RemoteException;

    /**
     * @param sessionKey
     * @param dynamicTimeRangeSinceStart
     * @throws RemoteException
     */
    public void jumpToAbsoluteTime(String sessionKey, long dynamicTimeRangeSinceStart)
            throws RemoteException;

    /**
     * @param sessionKey
     * @return
     * @throws RemoteException
     */
    public long getCurrentAbsoluteTime(String sessionKey) throws RemoteException;

    /**
     * @param sessionKey
     * @return
     * @throws RemoteException
     */
    public long getAbsoluteStartTime(String sessionKey) throws RemoteException;

    /**
     * @param sessionKey
     * @return
     * @throws RemoteException
     */
    public long getLength(String sessionKey) throws RemoteException;

    /**
     * Needs a security key. A rejected key is reported as TalnetixSecurityException rather than
     * through a return value, so callers learn of a refusal only by catching it.
     */
    public void resetPasswords(String securityKey) throws TalnetixSecurityException, RemoteException;
    
    /**
     * Wipes every stored call. A rejected key surfaces as TalnetixSecurityException, while a key
     * that passes but whose erase cannot complete surfaces as OperationFailedException. Callers
     * should handle the two cases separately.
     */
    public void eraseAllCalls(String securityKey) throws TalnetixSecurityException, OperationFailedException,
    RemoteException;
    
    /**
     * Like eraseAllCalls, this separates an access refusal from a failure of the reset itself
     * through two distinct checked exceptions. It also declares RemoteException, as every method
     * here must.
     */
    public void restoreFactoryDefaults(String securityKey) throws TalnetixSecurityException, OperationFailedException, RemoteException;

    /**
     * The model travels as a bare int, and the signature constrains neither its range nor its
     * meaning. Both ends of the link must therefore agree on the accepted values, and access is
     * checked through the security key as elsewhere.
     */
    public void setModel(int model, String securityKey) throws TalnetixSecurityException, RemoteException;

}
