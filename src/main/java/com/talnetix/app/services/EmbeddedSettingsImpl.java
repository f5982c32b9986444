package com.talnetix.app.services;

import com.talnetix.app.RecorderApp;
import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.InternalDialPlan;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.RecentCallsSettings;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.SNMPSettings;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.base.settings.SessionSettings;
import com.talnetix.base.settings.SignallingIDMap;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.InetInterface;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SimpleHexAddressEncrypter;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * RMI remote object that serves the recorder's settings. Every public method authorizes the
 * security key before it reads or writes anything, so a rejected key never reaches EmbeddedDB,
 * NetworkService or SystemInfo.
 */
public class EmbeddedSettingsImpl extends UnicastRemoteObject
	implements EmbeddedSettingsRI {
	
	static private Logger logger = 
			Logger.getLogger("com.talnetix.base.settings");
	
	/**
	 * Fields written by the RMI call and read later by the background threads it starts. Each new
	 * call replaces them and the thread reference.
	 */
	private RemoteManagerSettings updatedNetworkSettings;
	private InetSettings updatedInetSettings;
	private Thread thread;
	private List analogChannelList;

	/**
	 * The object is exported on the given port. Port 0 lets RMI choose any free port.
	 */
	public EmbeddedSettingsImpl(int port) throws RemoteException {
		super(port);
	}

	/**
	 * Returns the GeneralSettings for the Recorder server.  This requires a User
	 * security level.
	 * @throws java.rmi.RemoteException
	 */
	public GeneralSettings getGeneralSettings(String securityKey) 
		throws TalnetixSecurityException, RemoteException {
		logger.info("Getting General Settings");
		// General settings need only User level, while most getters here require Admin.
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		return EmbeddedDB.getInstance().getGeneralSettings();
	}

	/**
	 * Returns the ChannelConfiguration for the Recorder server.  This requires an
	 * Admin security level.
	 * @throws java.rmi.RemoteException
	 */
	public ChannelConfiguration getChannelConfiguration(String securityKey)
		throws TalnetixSecurityException, RemoteException {
		logger.info("Getting Channel Configuration");
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
		return cc;
	}

	/**
	 * Returns the ExtensionConfiguration for the Recorder server.  This requires
	 * an Admin security level.
	 * @throws java.rmi.RemoteException
	 */
	public ExtensionConfiguration getExtensionConfiguration(String securityKey)
		throws TalnetixSecurityException, RemoteException {
		logger.info("Getting Extension Configuration");
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		ExtensionConfiguration ec = EmbeddedDB.getInstance().getExtensionConfiguration();
		return ec;
	}

	/**
	 * Returns the TimeDateSettings for the Recorder server.  This requires an
	 * Admin security level.
	 * @throws java.rmi.RemoteException
	 */
	public TimeDateSettings getTimeDateSettings(String securityKey)
		throws TalnetixSecurityException, RemoteException {

		logger.info("Getting Time and Date Settings");
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		// The stored settings are overlaid with live values: the time zone from SystemInfo and the
		// current date formatted by DateTimeFormatter. The caller sees the system's actual zone
		// and time, not the saved ones.
		TimeDateSettings settings = EmbeddedDB.getInstance().getTimeDateSettings();
		settings.setTimeZone(SystemInfo.getInstance().getTimeZone());
		settings.setDate(DateTimeFormatter.getFormattedDateTime(new Date(), false));
		return settings;
	}

	/**
	 * Returns the ManualArchiveSettings for the Recorder server.  This requires an
	 * Admin security level.	 
	 * @throws java.rmi.RemoteException
	 */
	public ManualArchiveSettings getManualArchiveSettings(String securityKey)
		throws TalnetixSecurityException, RemoteException {

		logger.info("Getting Manual Archive Settings");
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return EmbeddedDB.getInstance().getManualArchiveSettings();
	}

	/**
	 * Returns the AutoArchiveSettings for the Recorder server.  This requires an
	 * Admin security level.  
	 * @throws java.rmi.RemoteException
	 */
	public AutoArchiveSettings getAutoArchiveSettings(String securityKey)
		throws TalnetixSecurityException, RemoteException {

		logger.info("Getting Auto Archive Settings");
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return EmbeddedDB.getInstance().getAutoArchiveSettings();
	}

	/**
	 * Returns the SearchArchiveSettings for the Recorder server.  This requires
	 * an Admin security level. 
	 * @throws java.rmi.RemoteException
	 */
	public SearchArchiveSettings getSearchArchiveSettings(String securityKey)
		throws TalnetixSecurityException, RemoteException {

		logger.info("Getting Search Archive Settings");
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return EmbeddedDB.getInstance().getSearchArchiveSettings();
	}

// update methods
	/**
	 * Set the General Settings
	 * @param generalSettings The new general settings
	 * @param securityKey The caller's security key
	 * @throws com.talnetix.base.security.TalnetixSecurityException Invalid permissions
	 * @throws RemoteException Network error
	 */
	public void setGeneralSettings(GeneralSettings generalSettings, String securityKey)
		throws TalnetixSecurityException, RemoteException {
		// Authorization runs before the log line, so getUser is only asked about a key that has
		// already passed.
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating Settings");
		EmbeddedDB.getInstance().setGeneralSettings(generalSettings);
	}

	/**
	 * Sets the ChannelConfiguration for the Recorder server.  This requires an
	 * Admin security level.  Any old configuration will be overwritten.
	 * @param channelConfiguration ChannelConfiguration data to apply
	 * @param securityKey The caller's security key
	 * @throws com.talnetix.base.security.TalnetixSecurityException Invalid permissions
	 * @throws RemoteException Network error
	 */
	public void setChannelConfiguration(ChannelConfiguration channelConfiguration,
										String securityKey)
		throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating Channel Configuration");
		// Stores a new ChannelConfiguration built from the argument, not the argument object
		// itself.
		EmbeddedDB.getInstance().setChannelConfiguration(new ChannelConfiguration(channelConfiguration));
	}
	
	/**
	 * Returns before anything is saved. The array is copied into a new list, and a background
	 * thread then writes it as the analog channel settings. A null array throws at the loop before
	 * any thread starts.
	 */
	public void setAnalogChannelConfiguration(AnalogChannelSettings[] channelSettings, String securityKey) 
			throws TalnetixSecurityException, RemoteException
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
				" Updating Analog Channel Configuration");
		ArrayList channelList = new ArrayList();
		for (int i = 0; i < channelSettings.length; i++)
			channelList.add(channelSettings[i]);
		analogChannelList = channelList;
		thread = new Thread()
		{
			public void run()
			{
				doSaveAnalogChannelSettings();
			}
		};
		thread.start();
	}

	/**
	 * Read, modify, write. It loads the current channel configuration, replaces only its analog
	 * channel settings, and stores it again. All other channel data comes from the database at the
	 * time the thread runs.
	 */
	private void doSaveAnalogChannelSettings()
	{
		ChannelConfiguration channelConf = EmbeddedDB.getInstance().getChannelConfiguration();
		channelConf.setAnalogChannelSettings(analogChannelList);
		EmbeddedDB.getInstance().setChannelConfiguration(channelConf);
	}

	/**
	 * Sets the ExtensionConfiguration for the Recorder server.  This requires an
	 * Admin security level.  Any old configuration will be overwritten.
	 * @param extensionConfiguration ExtensionConfiguration data to apply
	 * @param securityKey The caller's security key
	 * @throws com.talnetix.base.security.TalnetixSecurityException Invalid permissions
	 * @throws RemoteException Network error
	 */
	public void setExtensionConfiguration(ExtensionConfiguration extensionConfiguration,
										  String securityKey)
		throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating Extension Settings");
		// Stores a new ExtensionConfiguration built from the argument, not the argument object
		// itself.
		EmbeddedDB.getInstance().setExtensionConfiguration(new ExtensionConfiguration(extensionConfiguration));
	}

	/**
	 * Sets the settings of a single channel to the settings provided
	 * @param channel The channel to update
	 * @param settings the new channel settings	(see ChannelSettings for
	 * the available data fields)
	 * @param securityKey The caller's security key
	 * @throws com.talnetix.base.security.TalnetixSecurityException Invalid permissions
	 * @throws RemoteException Network error
	 */
	public void setChannelSettings(int channel, ChannelSettings settings,
								   String securityKey)
		throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating Channel Settings");

		// Read, modify, write. Only the given channel's settings change, and the rest of the
		// stored configuration is written back as read.
		ChannelConfiguration channelConfig =
			EmbeddedDB.getInstance().getChannelConfiguration();

		channelConfig.setChannelSettings(channel, settings);	

		EmbeddedDB.getInstance().setChannelConfiguration(channelConfig);
	}

	/**
	 * Built from NetworkService's current interfaces, not from EmbeddedDB. It can therefore differ
	 * from the Inet settings saved by setRemoteManagerSettings.
	 */
	public InetSettings getInetSettings(String securityKey)
		throws TalnetixSecurityException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return new InetSettings(NetworkService.getInstance().getInetInterfaces());
	}

	/**
	 * Applied synchronously on the calling thread, unlike setRemoteManagerSettings. An
	 * UpdateException reaches the caller directly.
	 */
	public void setInetInterface(InetInterface inetAddress,
								 String securityKey)
		throws UpdateException, TalnetixSecurityException {

		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating Networking Settings");
		NetworkService.getInstance().setInetInterface(inetAddress);
	}

	/**
	 * Applies the new Inet and RemoteManager settings on a background thread.
	 * If the update fails, the previous settings are put back.
	 * @param inetSettings The new Inet settings
	 * @param remoteManagerSettings The new RemoteManager settings
	 * @param securityKey The caller's security key
	 * @throws com.talnetix.base.security.TalnetixSecurityException Invalid permissions
	 * @throws RemoteException Network error
	 */
	public void setRemoteManagerSettings(InetSettings inetSettings,
										 RemoteManagerSettings remoteManagerSettings,
										 String securityKey)
		throws TalnetixSecurityException, RemoteException {

		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating RemoteManager Settings");
		
		// Save these for the bg thread to update later
		updatedNetworkSettings = remoteManagerSettings;
		updatedInetSettings = inetSettings;
		
		// Save these in case we have to roll back
		final RemoteManagerSettings oldSettings = new RemoteManagerSettings(EmbeddedDB.getInstance().getRemoteManagerSettings());
		final InetSettings oldInetSettings = new InetSettings(EmbeddedDB.getInstance().getInetSettings());
		
		// The update runs on a new thread, so the remote call returns before the network change is
		// applied. Errors reach the caller only through the log.
		thread = new Thread(new Runnable(){
			public void run(){
				try {
					try
					{
						// The update starts at least 100 ms after the thread starts. An interrupt
						// only cuts the delay short and the update still runs.
						Thread.sleep(100);
					}
					catch (InterruptedException e1) {}					
					NetworkService.getInstance().updateInetSettings(updatedInetSettings);
					NetworkService.getInstance().updateRemoteManagerSettings(updatedNetworkSettings);
				} catch (UpdateException e) {
					logger.error("Network Settings update failed", e);					
					e.printStackTrace();
					try	{
						System.out.println("Attempt to put old settings back");
						NetworkService.getInstance().updateInetSettings(oldInetSettings);
						NetworkService.getInstance().updateRemoteManagerSettings(oldSettings);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		thread.start();
		
	}

	/**
	 * Returns the RemoteManagerSettings for the Recorder server.  This requires an
	 * User security level
	 * @throws java.rmi.RemoteException
	 */
	public RemoteManagerSettings getRemoteManagerSettings(String securityKey)
		throws TalnetixSecurityException, RemoteException {
		logger.info("Getting Remote Manager Configuration");
		// Readable at User level, although setting it requires Admin.
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		return EmbeddedDB.getInstance().getRemoteManagerSettings();
	}

	/**
	 * Sets the Time and Date Settings to the provided settings.  This will update
	 * the Time and Date settings in the database for the Recorder server.  NOTE: If
	 * NTP is not used you must specify a valid date and time.  The time zone
	 * cannot be changed once calls have been recorded.
	 * @param timeDateSettings The new settings (see TimeDateSettings for the
	 * available data fields)
	 * @param securityKey The caller's security key
	 * @throws com.talnetix.base.security.TalnetixSecurityException Invalid permissions
	 * @throws SettingsInvalidException Invalid
	 * settings settings are not set according to rules
	 * @throws RemoteException Network error
	 */
	public void setTimeDateSettings(TimeDateSettings timeDateSettings,
									String securityKey)
		throws TalnetixSecurityException, SettingsInvalidException, RemoteException {
		// Checks come first and throw before timeAboutToChange is called. After that call, every
		// exit path, success or failure, calls timeChangeCompleted before it returns or throws.
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		TimeDateSettings originalSettings = EmbeddedDB.getInstance().getTimeDateSettings();
		boolean changeTz = false;
		// The time zone comparison ignores case. The zone may change only while no recordings
		// exist; otherwise the whole request is rejected before anything is applied.
		if(!timeDateSettings.getTimeZone().equalsIgnoreCase(originalSettings.getTimeZone()))
		{
			if(RecorderStatusMgr.getNumberOfRecordings() == 0)
				changeTz = true;
			else
				throw new SettingsInvalidException(
					Messages.getString("EmbeddedSettingsImpl.Cannot_change_timezone_once_calls_are_recorded_9")); //$NON-NLS-1$
		}
		// Rejected only when NTP is on and both server addresses are empty. One non-empty address
		// is enough.
		if (timeDateSettings.isUseNTP() &&
			timeDateSettings.getNtpServerAddress().equalsIgnoreCase("") && //$NON-NLS-1$ 
		    timeDateSettings.getNtpServer2Address().equalsIgnoreCase("") )//$NON-NLS-1$ 
		{
			throw new SettingsInvalidException(
				Messages.getString("EmbeddedSettingsImpl.Please_specify_NTP_server")); //$NON-NLS-1$ 
		}

		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating Date/Time");
		//need to inform the application that this may change
		RecorderApp.getInstance().timeAboutToChange();
		// The zone is applied in three places in this order: the OS setting through SystemInfo,
		// then the JVM default TimeZone, then DateTimeFormatter. If the OS update throws, the
		// later two are not changed.
		if(changeTz)
		{
			try
			{
				logger.info("Remote User settings timezone to " + timeDateSettings.getTimeZone());
				SystemInfo.getInstance().setTimeZone(timeDateSettings.getTimeZone());
				TimeZone.setDefault(TimeZone.getTimeZone(timeDateSettings.getTimeZone()));
				DateTimeFormatter.timeZoneChanged();
			}
			catch(UpdateException e)
			{
				logger.error("Faild to change the time zone - " + e);
				// Pairs with the timeAboutToChange call above, so the application is not left
				// waiting for a change that failed.
				RecorderApp.getInstance().timeChangeCompleted();
				throw new SettingsInvalidException("Update failed" + e.getMessage()); //$NON-NLS-1$
			}
		}
		try
		{
			//stop ntpd if not already stopped
			// we ignore any error thrown, don't really care - we want it stopped!
			SystemInfo.getInstance().initdService("ntpd", "stop");
		}
		catch (UpdateException e)
		{
		}

		// ntpd has already been stopped at this point. In manual mode it stays stopped, and the
		// date string is parsed with DateTimeFormatter and set directly.
		if (!timeDateSettings.isUseNTP())
		{
			logger.info("Remote User setting date to " + timeDateSettings.getDate());
			Date date = DateTimeFormatter.parseDateTime(timeDateSettings.getDate());
			try
			{
				SystemInfo.getInstance().setDate(date);
			}
			catch (UpdateException e)
			{
				logger.error("Failed to set the date - ", e);
				RecorderApp.getInstance().timeChangeCompleted();
				throw new SettingsInvalidException("Update failed" + e.getMessage());
			}
		}
		else
		{
			logger.info("Remote User synchronizing date to NTP server(s).");
			List ntpServers = new LinkedList();
			if (!timeDateSettings.getNtpServerAddress().equalsIgnoreCase("0.0.0.0"))
			{
				ntpServers.add(new String(timeDateSettings.getNtpServerAddress()));
			}
			if (!timeDateSettings.getNtpServer2Address().equalsIgnoreCase("0.0.0.0"))
			{
				ntpServers.add(new String(timeDateSettings.getNtpServer2Address()));
			}
			try
			{
				SystemInfo.getInstance().setNtpServers(ntpServers);
				SystemInfo.getInstance().initdService("ntpd", "start");
			}
			catch (UpdateException e)
			{
				logger.error("Failed to start the NTP service - ", e);
				// If the servers cannot be set or ntpd cannot be started, ntpd is stopped again.
				// Errors from that stop are ignored, as above.
				try
				{
					SystemInfo.getInstance().initdService("ntpd", "stop");
				}
				catch (UpdateException e1)
				{
				}
				RecorderApp.getInstance().timeChangeCompleted();
				throw new SettingsInvalidException(
						Messages.getString("EmbeddedSettingsImpl.CannotSyncNTP")); //$NON-NLS-1$
			}
		}
		// The database is written only after every system step has succeeded. Any failure above
		// throws before this line, so the stored settings keep their old values.
		EmbeddedDB.getInstance().setTimeDateSettings(timeDateSettings);
		RecorderApp.getInstance().timeChangeCompleted();
	}

	/**
	 * Sets the Manual Archive Settings to the provided settings.  This will
	 * update the Manual Archive settings in the database for the
	 * Recorder server.
	 * @param archiveSettings The new settings (see
	 * ManualArchiveSettings for all available data fields)
	 * @param securityKey The caller's security key
	 * @throws com.talnetix.base.security.TalnetixSecurityException Invalid permissions
	 * @throws RemoteException Network error
	 */
	public void setManualArchiveSettings(ManualArchiveSettings archiveSettings,
										 String securityKey)
		throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating Settings");
		EmbeddedDB.getInstance().setManualArchiveSettings(archiveSettings);
	}

	/**
	 * Sets the Auto Archive Settings to the provided settings.  This will
	 * update the archive settings in the database for the Recorder server.
	 * The settings cannot be changed while an archive is in progress.
	 * @param archiveSettings The new settings (see AutoArchiveSettings for
	 * all available data fields)
	 * @param securityKey The caller's security key
	 * @throws com.talnetix.base.security.TalnetixSecurityException Invalid permissions
	 * @throws BusyException An archive is in progress
	 * @throws RemoteException Network error
	 */
	public void setAutoArchiveSettings(AutoArchiveSettings archiveSettings,
									   String securityKey)
		throws TalnetixSecurityException, BusyException, RemoteException {
		System.out.println("setAutoArchiveSettings");
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating Settings");
		// Checked after authorization. A call made while an archive runs throws BusyException and
		// leaves the stored settings unchanged.
		if (RecorderStatusMgr.isArchiving())
			throw new BusyException("AutoArchive in Progress");
		EmbeddedDB.getInstance().setAutoArchiveSettings(archiveSettings);
	}

	/**
	 * This will set the Search Archive settings.  See SearchArchiveSettings for
	 * more information
	 * @param archiveSettings The new settings (see SearchArchiveSettings
	 * for all available data fields)
	 * @param securityKey The caller's security key
	 * @throws com.talnetix.base.security.TalnetixSecurityException Invalid permissions
	 * @throws RemoteException Network error
	 */
	public void setSearchArchiveSettings(SearchArchiveSettings archiveSettings,
										 String securityKey)
		throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating Settings");
		EmbeddedDB.getInstance().setSearchArchiveSettings(archiveSettings);
	}

	public AgentConfiguration getAgentConfiguration(String securityKey)
			throws TalnetixSecurityException, RemoteException
	{
		logger.info("Getting Agent Configuration");
		// Readable at User level. setAgentConfiguration requires Admin.
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		return EmbeddedDB.getInstance().getAgentConfiguration();
	}

	
	public InternalDialPlan getInternalDialPlan(String securityKey) 
			throws TalnetixSecurityException, RemoteException {
		logger.info("Getting InternalDialPlan Configuration");
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return EmbeddedDB.getInstance().getInternalDialPlan();
	}

	
	public SignallingIDMap getSignallingIDMap(String securityKey) 
			throws TalnetixSecurityException, RemoteException{
		logger.info("Getting SignallingIDMap Configuration");
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return EmbeddedDB.getInstance().getSignallingIDMap();
	}

	public void setAgentConfiguration(String securityKey, AgentConfiguration configuration)
		throws TalnetixSecurityException, RemoteException
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating Agent Configuration");
		EmbeddedDB.getInstance().setAgentConfiguration(configuration);
	}
	
	public void setInternalDialPlan(InternalDialPlan plan, String securityKey) 
			throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating InternalDialPlan Configuration");
		EmbeddedDB.getInstance().setInternalDialPlan(plan);
	}

	
	public void setSignallingIDMap(SignallingIDMap map, String securityKey) 
			throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating SignallingIDMap Configuration");
		EmbeddedDB.getInstance().setSignallingIDMap(map);
	}

	public SnifferProviderSettings getSnifferProviderSettings(String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		logger.info("Getting VOIP Network tap Settings");
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return EmbeddedDB.getInstance().getSnifferProviderSettings();
	}

	public void setSnifferProviderSettings(SnifferProviderSettings settings, String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating VOIP Configuration");
		EmbeddedDB.getInstance().setSnifferProviderSettings(settings);
	}
	
	
	public ISDNProviderSettings getISDNProviderSettings(String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		logger.info("Getting ISDN Settings");
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return EmbeddedDB.getInstance().getISDNProviderSettings();
	}

	public void setISDNProviderSettings(ISDNProviderSettings settings, String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating ISDN Configuration");
		EmbeddedDB.getInstance().setISDNProviderSettings(settings);
	}

	
	public CDRSettings getCDRSettings(String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Getting CDR Settings");
		return EmbeddedDB.getInstance().getCDRSettings();
	}

	
	public void setCDRSettings(CDRSettings settings, String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating CDR Settings");
		EmbeddedDB.getInstance().setCDRSettings(settings);
	}
	
	/**
	 * The key is derived from eth1's hardware address, or from eth0's when eth1 is absent. When
	 * neither interface exists, the fixed string "0000 0000 0000" is returned instead.
	 */
	public String getLicenseHardwareKey(String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		String hardwareKey = null;
		InetInterface eth = SystemInfo.getInstance().getInetInterface("eth1");
		if(eth == null)
		{
			eth = SystemInfo.getInstance().getInetInterface("eth0");
		}
		if (eth == null)
		{
			hardwareKey = new String("0000 0000 0000");		
		}
		else
		{
			hardwareKey = SimpleHexAddressEncrypter.getInstance().encrypt(eth.getHardwareAddress());
		}
		return hardwareKey;
	}

	
	public LicenseSettings getLicenseSettings(String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Getting License Settings");
		return EmbeddedDB.getInstance().getLicenseSettings();
	}

	
	public void setLicenseSettings(LicenseSettings settings, String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating License Settings");
		EmbeddedDB.getInstance().setLicenseSettings(settings);
	}
	
	public SNMPSettings getSnmpSettings(String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Getting SNMP Settings");
		return EmbeddedDB.getInstance().getSnmpSettings();
	}

	
	public void setSnmpSettings(SNMPSettings settings, String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating SNMP Settings");
		EmbeddedDB.getInstance().setSnmpSettings(settings);
	}

	
	public SessionSettings getSessionSettings(String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Getting Session Settings");
		return EmbeddedDB.getInstance().getSessionSettings();
	}

	
	public void setSessionSettings(SessionSettings settings, String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating Session Settings");
		EmbeddedDB.getInstance().setSessionSettings(settings);
	}	
	
	public RecentCallsSettings getRecentCallsSettings(String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Getting Recent Calls Settings");
		return EmbeddedDB.getInstance().getRecentCallsSettings();
	}

	
	public void setRecentCallsSettings(RecentCallsSettings settings, String securityKey)
		throws TalnetixSecurityException, RemoteException 
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote User " + SecurityMgr.getInstance().getUser(securityKey) +
					" Updating Recent Calls Settings");
		EmbeddedDB.getInstance().setRecentCallsSettings(settings);
	}
	
}
