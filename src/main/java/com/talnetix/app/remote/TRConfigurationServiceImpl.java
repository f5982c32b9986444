/*
 * Serves the recorder's configuration over RMI. Each remote method authorizes the caller at ADMIN
 * level through SecurityMgr, logs the returned user name, and then reads or writes one group of
 * settings. Most settings go to and from the EmbeddedDB singleton after a null check, while
 * network, host and clock settings go to NetworkService or SystemInfo. Setters that bind a service
 * to an address resolve it with checkIpAddress and require it to match a local interface through
 * isMyIpAddress. Archive setters probe a network share through checkNetworkShare before saving.
 * Interface and gateway changes run on a background thread with the old values restored on
 * failure, so callers see only validation errors from those calls.
 */
package com.talnetix.app.remote;

import com.talnetix.app.RecorderApp;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.tech.util.Messages;
import com.talnetix.app.services.NetworkService;
import com.talnetix.app.services.RecordingService;
import com.talnetix.app.services.ServiceException;
import com.talnetix.base.exception.BusyException;
import com.talnetix.base.exception.InvalidSettingsException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.SettingsUpdateException;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.ArchiveSettings;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.os.InetInterface;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.InternalDialPlan;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.base.settings.RecentCallsSettings;
import com.talnetix.base.settings.RecordingServiceProviderSettings;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.RtpStreamPairServiceSettings;
import com.talnetix.base.settings.RtpStreamServiceSettings;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.CDRCollectorType;
import com.talnetix.base.settings.SNMPSettings;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.base.settings.SessionSettings;
import com.talnetix.base.settings.SignallingIDMap;
import com.talnetix.base.settings.SipMediaServerSettings;
import com.talnetix.base.settings.SnifferClientConnectionType;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.base.settings.VrpServiceSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.NetworkInfo;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.SimpleHexAddressEncrypter;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * This class implements JVM to JVM communication allowing for remote agent configuration
 */
public class TRConfigurationServiceImpl extends UnicastRemoteObject implements TRConfigurationServiceRI 
{
	/**
	 * Fixed serialization version for this exported remote class.
	 */
	private static final long serialVersionUID = -7125341688068265238L;
	
	/**
	 * Shared by every method to log the authorized user name, and to log each validation failure
	 * before the matching exception is thrown.
	 */
	private static Logger logger = Logger.getLogger("com.talnetix.app.remote");
	
	/**
	 * Rejects archive settings whose network share cannot be mounted; other device types pass
	 * untouched. The share is mounted at a fixed local point and unmounted at once, so a passing
	 * check leaves nothing mounted there. A mount failure becomes InvalidSettingsException and
	 * stops the caller before it saves anything. A share type that is neither WIN nor NFS mounts
	 * nothing and still passes.
	 */
	private void checkNetworkShare(ArchiveSettings cfg) throws InvalidSettingsException
	{
		if (cfg.getDeviceType() == ArchiveDeviceType.NETWORK_SHARE.getType())
		{
			String LOCAL_MNT_POINT = "/mnt/archiver";
			try 
			{
				if (cfg.getNsType() == NetworkShareType.WIN.getType())
				{
					SystemInfo.getInstance().mountWinShare(cfg.getNsPath(), LOCAL_MNT_POINT, cfg.getNsUserName(), cfg.getNsPassword());
				}
				else if (cfg.getNsType() == NetworkShareType.NFS.getType())
				{
					SystemInfo.getInstance().mountNfsShare(cfg.getNsPath(), LOCAL_MNT_POINT);
				}
				// The unmount only undoes the probe, so its failure is ignored and never rejects
				// settings whose mount already succeeded.
				try 
				{
					SystemInfo.getInstance().unMountShare(LOCAL_MNT_POINT);
				} 
				catch (SettingsUpdateException e) 
				{
					// ignore
				}
			}
			catch (SettingsUpdateException e) 
			{
				String error = "Network share is not reachable";
				logger.error(error);
				throw new InvalidSettingsException(error, e);
			}
		}
	}
	
	/**
	 * Accepts anything InetAddress.getByName can resolve, so a host name passes as well as a
	 * dotted address. Only UnknownHostException is turned into InvalidSettingsException, with the
	 * cause kept.
	 */
	private void checkIpAddress(String ipAddress) throws InvalidSettingsException
	{
		try 
		{
			InetAddress.getByName(ipAddress);
		} 
		catch (UnknownHostException e) 
		{
			String error = "Request does not specify an IP address";
			logger.error(error, e);
			throw new InvalidSettingsException(error, e);
		}
	}

	private boolean isMyIpAddress(String ipAddress)
	{
		if (ipAddress == null) return false;
		boolean myIpMatch = false;
		List inetList = NetworkService.getInstance().getInetInterfaces();
		for (int idx=0; idx<inetList.size(); idx++)
		{
			InetInterface inet = (InetInterface)inetList.get(idx);
			if(inet.getIpAddress()!=null){
				// The flag is overwritten on each pass, and the break below ends the loop on the
				// first match so a later interface cannot reset it.
				myIpMatch = (inet.getIpAddress().compareTo(ipAddress)==0);
			}
			if (myIpMatch) break;
		}
		return myIpMatch;
	}

	/**
	 * The UnicastRemoteObject constructor exports this object on the given port; port 0 lets RMI
	 * choose any free port.
	 */
	public TRConfigurationServiceImpl(int port) throws RemoteException 
    {
        super(port);
    }
    
    /**
     * Getters share one pattern. authorizeUser at ADMIN level either throws before anything is
     * read or returns the user name, which is used only in the log line. The stored object is then
     * returned as EmbeddedDB gives it.
     */
    public AgentConfiguration getAgentConfiguration(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Agent Configuration");

    	return EmbeddedDB.getInstance().getAgentConfiguration();
    }

    /**
     * Like the other plain setters, a null configuration is rejected only after authorization and
     * logging; any other value is stored with no further checks.
     */
    public void setAgentConfiguration(String securityKey, AgentConfiguration cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Agent Configuration");
    	
		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		// Stored as received; no field of the agent configuration is examined here.
		EmbeddedDB.getInstance().setAgentConfiguration(cfg);
    }

    public AutoArchiveSettings getAutoArchiveSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Auto Archive Settings");
		
    	return EmbeddedDB.getInstance().getAutoArchiveSettings();
    }

    public void setAutoArchiveSettings(String securityKey, AutoArchiveSettings cfg) throws InvalidSettingsException, SecurityException, BusyException, RemoteException 
    {
    	// The archiving check runs before authorization, so while archiving is in progress every
    	// caller, authorized or not, gets BusyException.
    	if (RecorderStatusMgr.isArchiving()) throw new BusyException("Archiving in progress - try again later"); 

    	String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Auto Archive Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		// Probing the share before saving means settings pointing at an unreachable share are
		// never stored.
		checkNetworkShare(cfg);
		EmbeddedDB.getInstance().setAutoArchiveSettings(cfg);
    }

    public ChannelConfiguration getChannelConfiguration(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Channel Configuration");
		
    	return EmbeddedDB.getInstance().getChannelConfiguration();
    }

    /**
     * Only the analog part of the channel configuration changes. The stored configuration is read,
     * its analog list replaced, and the whole object written back, so all other channel settings
     * keep their stored values. An empty array yields an empty list, which reaches
     * setAnalogChannelSettings like any other.
     */
    public void setAnalogChannelConfiguration(String securityKey, AnalogChannelSettings[] cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Analog Channel Configuration");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		// Copies the array, in order, into the List form that setAnalogChannelSettings takes.
		List analogChannelList = new ArrayList(cfg.length);
		for (int i=0; i<cfg.length; i++){analogChannelList.add(cfg[i]);}
		
		ChannelConfiguration channelConf = EmbeddedDB.getInstance().getChannelConfiguration();
		// IllegalArgumentException from the settings object becomes InvalidSettingsException, and
		// nothing is written back in that case.
		try
		{
			channelConf.setAnalogChannelSettings(analogChannelList);
		}
		catch (IllegalArgumentException e)
		{
			String error = "Invalid channel configuration";
			logger.error(error);
			throw new InvalidSettingsException(error, e);
		}
		EmbeddedDB.getInstance().setChannelConfiguration(channelConf);
    }

    public ExtensionConfiguration getExtensionConfiguration(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Extension Configuration");

    	return EmbeddedDB.getInstance().getExtensionConfiguration();
    }

    public void setExtensionConfiguration(String securityKey, ExtensionConfiguration cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Extension Configuration");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		EmbeddedDB.getInstance().setExtensionConfiguration(cfg);
    }

    public GeneralSettings getGeneralSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained General Settings");

    	return EmbeddedDB.getInstance().getGeneralSettings();
    }

    /**
     * A changed recorder ID is first applied to the recording service, with the recorder stopped,
     * before the settings are stored. An unchanged ID stores the settings directly.
     */
    public void setGeneralSettings(String securityKey, GeneralSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating General Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		GeneralSettings gs = EmbeddedDB.getInstance().getGeneralSettings();
		if (gs.getRecorderID() != cfg.getRecorderID())
		{
			logger.info("Remote user " + user+ " changing Recorder ID to " + cfg.getRecorderID());
        	// Each busy state is refused with RemoteException before the recorder is stopped. A
        	// recorder that is not recording is also treated as under maintenance and refused, so
        	// the stop below only happens on a recorder that is recording and in none of the other
        	// states.
        	if (RecorderStatusMgr.isDatabaseRebuilding()) throw new RemoteException("DB rebuild in progress - try again later"); 
        	if (RecorderStatusMgr.isArchiving()) throw new RemoteException("Archiving in progress - try again later");
        	if (RecorderStatusMgr.isHouseKeeeping()) throw new RemoteException("Housekeeping in progress - try again later");
        	if (RecorderStatusMgr.isTranscoding()) throw new RemoteException("Transcoding in progress - try again later");
        	if (!RecorderStatusMgr.isRecording()) throw new RemoteException("Recorder maintenance in progress - try again later");
			// The recorder stays stopped while the ID changes; the finally block restarts it
			// whether setRecorderId succeeds or throws.
			RecorderStartMgr.getInstance().stopRecorder();
			try
			{
				// The new ID is passed to the recording service as text.
				RecordingService.getInstance().setRecorderId(""+cfg.getRecorderID());
			}
			catch (ServiceException e)
			{
				// The cause's message, when there is one, becomes the RemoteException text;
				// otherwise a fixed message is used. Either way the general settings below are not
				// stored.
				throw new RemoteException((e.getCause()==null)?"Cannot change Recorder ID":e.getCause().getMessage());
			}
			catch (Exception e)
			{
				logger.error("Unexpected DB problem", e);
				throw new RemoteException((e.getCause()==null)?"Cannot change Recorder ID":e.getCause().getMessage());
			}
			finally
			{
				RecorderStartMgr.getInstance().startRecorder();
			}
		}
		// Reached only when the ID is unchanged or was changed without error.
		EmbeddedDB.getInstance().setGeneralSettings(cfg);
    }

    public String getDefaultGateway(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained default gateway");

		// Read live from NetworkService, not from EmbeddedDB.
		NetworkInfo networkInfo = NetworkService.getInstance().getNetworkInfo();
		return networkInfo.getGateway();
    }

    public void setDefaultGateway(String securityKey, String gatewayIpAddress) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " setting default gateway");
		
		String ipAddress = null;
		if (gatewayIpAddress != null)
		{
			ipAddress = gatewayIpAddress.trim();
			if (("".compareTo(ipAddress)==0) || ("0.0.0.0".compareTo(ipAddress)==0))
			{
				ipAddress = null;
			}
			else
			{
				checkIpAddress(ipAddress);
			}
		}
		// A failure here is reported as RemoteException rather than InvalidSettingsException,
		// because the input has already passed validation.
		try
		{
			NetworkService.getInstance().setGateway(ipAddress);
		} 
		catch (SettingsUpdateException e) 
		{
			String error = "Default gateway could not be set";
			logger.error(error, e);
			throw new RemoteException(error, e);
		}
    }

    public String getHostName(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained host name");

		// Read live from NetworkService, like the gateway.
		NetworkInfo networkInfo = NetworkService.getInstance().getNetworkInfo();
		return networkInfo.getHostname();
    }

    public void setHostName(String securityKey, String hostName) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " setting host name");
		
		// A null host name becomes an empty string and any other is trimmed. No validation happens
		// here, so setHostName alone decides how to treat an empty name.
		String name = "";
		if (hostName != null) name = hostName.trim();
		
		try
		{
			NetworkService.getInstance().setHostName(name);
		} 
		catch (SettingsUpdateException e) 
		{
			String error = "Host name could not be set";
			logger.error(error, e);
			throw new RemoteException(error, e);
		}
    }

    public String[] getNameServers(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained DNS servers");

		// The array from NetworkService is returned as it comes.
		String[] dnsServers = NetworkService.getInstance().getDNSServers();
		return dnsServers;
    }

    public void setNameServer(String securityKey, String nameServer) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " setting name server");
		
		// The address is normalized exactly as in setDefaultGateway. The second setDNSServers
		// argument is always null from this method.
		String ipAddress = null;
		if (nameServer != null)
		{
			ipAddress = nameServer.trim();
			if (("".compareTo(ipAddress)==0) || ("0.0.0.0".compareTo(ipAddress)==0))
			{
				ipAddress = null;
			}
			else
			{
				checkIpAddress(ipAddress);
			}
		}
		try
		{
			NetworkService.getInstance().setDNSServers(ipAddress, null);
		} 
		catch (SettingsUpdateException e) 
		{
			String error = "Name server could not be set";
			logger.error(error, e);
			throw new RemoteException(error, e);
		}
    }

    public InetSettings getInetSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Inet Settings");

		// Built from the live interface list, not from EmbeddedDB.
		return new InetSettings(NetworkService.getInstance().getInetInterfaces());
    }

    /**
     * Validation runs on the calling thread, so a missing mandatory address throws to the caller.
     * The change itself runs on a background thread, and the method returns once that thread
     * starts. Any failure there is only logged and never reaches the caller.
     */
    public void setInetSettings(String securityKey, InetSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Inet Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		// Every interface is checked. The first one marked IP-mandatory yet lacking an address
		// rejects the whole request before anything changes.
		Iterator itr = cfg.getInetList().iterator();
		while (itr.hasNext())
		{
			InetInterface ii = (InetInterface)itr.next();
			if(ii.getIpAddress() == null &&  ii.isIPMandatory()){
				String error = "Must set a valid IP address for interface that is used by RMI, SNMP or VoIP Recording " +
						     "services";
				logger.error(error);
				throw new InvalidSettingsException(error);
			}
		}
			
		final InetSettings updatedInetSettings = cfg; 
		// The current interfaces are captured now, on the calling thread, so the worker can put
		// them back if applying the new ones fails.
		final InetSettings oldInetSettings = new InetSettings(NetworkService.getInstance().getInetInterfaces()); 
		Thread thread = new Thread(
				new Runnable()
				{
					public void run() 
					{
						try
						{
							// The worker waits about 100 ms before applying, and an interrupt only
							// cuts that wait short. Since the method returns right after starting
							// the thread, its reply normally goes out before the interfaces
							// change.
							try {Thread.sleep(100);} catch (InterruptedException e) {};
							NetworkService.getInstance().updateInetSettings(updatedInetSettings);
						} 
						catch (SettingsUpdateException e)
						{
							logger.error("Network Settings update failed", e);
							try
							{
								// A failed restore, of any Exception type, is logged and dropped.
								NetworkService.getInstance().updateInetSettings(oldInetSettings);
							} 
							catch (Exception e1) 
							{
								logger.error("Network Settings restore failed", e1);
							}
						}
					}
				}
			);
		thread.start();
    }

    /**
     * Same validation and background pattern as the two-argument setInetSettings, with the default
     * gateway applied first. The gateway address is normalized as in setDefaultGateway before the
     * thread starts, so an unresolvable gateway is rejected to the caller.
     */
    public void setInetSettings(String securityKey, InetSettings cfg, String gatewayIpAddress) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Inet Settings and default gateway");
			
		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		Iterator itr = cfg.getInetList().iterator();
		while (itr.hasNext())
		{
			InetInterface ii = (InetInterface)itr.next();
			if(ii.getIpAddress() == null &&  ii.isIPMandatory()){
				String error = "Must set a valid IP address for interface that is used by RMI, SNMP or VoIP Recording " +
						     "services";
				logger.error(error);
				throw new InvalidSettingsException(error);
			}
		}
		
		String ipAddress = null;
		if (gatewayIpAddress != null)
		{
			ipAddress = gatewayIpAddress.trim();
			if (("".compareTo(ipAddress)==0) || ("0.0.0.0".compareTo(ipAddress)==0))
			{
				ipAddress = null;
			}
			else
			{
				checkIpAddress(ipAddress);
			}
		}

		final InetSettings updatedInetSettings = cfg; 
		// Both the old interfaces and the old gateway are captured on the calling thread for
		// rollback.
		final InetSettings oldInetSettings = new InetSettings(NetworkService.getInstance().getInetInterfaces());
		final String updatedGwAddress = ipAddress;
		NetworkInfo networkInfo = NetworkService.getInstance().getNetworkInfo();
		final String oldGwAddress = networkInfo.getGateway();
		Thread thread = new Thread(
				new Runnable()
				{
					public void run() 
					{
						// Order in the worker: wait, set the gateway, wait again, then update the
						// interfaces.
						try {Thread.sleep(100);} catch (InterruptedException e) {}
						try
						{
							// If the gateway cannot be set, the old gateway is restored and the
							// worker returns, so the interfaces are left untouched.
							NetworkService.getInstance().setGateway(updatedGwAddress);
						} 
						catch (SettingsUpdateException e) 
						{
							logger.error("Default gateway could not be set", e);
							try
							{
								NetworkService.getInstance().setGateway(oldGwAddress);
							} 
							catch (SettingsUpdateException e1)
							{
								logger.error("Default gateway restore failed", e1);
							}
							return;
						}
						// A second pause of about 100 ms separates the gateway change from the
						// interface change.
						try {Thread.sleep(100);} catch (InterruptedException e) {}
						
						try
						{
							// A failed interface update restores only the old interfaces; the new
							// gateway stays in place.
							NetworkService.getInstance().updateInetSettings(updatedInetSettings);
						} 
						catch (SettingsUpdateException e)
						{
							logger.error("Network Settings update failed", e);
							try
							{
								NetworkService.getInstance().updateInetSettings(oldInetSettings);
							} 
							catch (Exception e1) 
							{
								logger.error("Network Settings restore failed", e1);
							}
						}
					}
				}
			);
		thread.start();
    }
    
    /**
     * Validates a single interface on the calling thread, then applies it on a background thread
     * after about 100 ms. Unlike setInetSettings, no earlier state is captured, so a failure is
     * logged with no rollback.
     */
    public void setInetInterface(String securityKey, InetInterface cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Inet Interface");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}	
		if(cfg.getIpAddress() == null && cfg.isIPMandatory()){
			String error = "Must set a valid IP address for interface that is used by RMI, SNMP or VoIP Recording " +
						   "services";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}	
		final InetInterface updatedInetInterface = cfg; 
		Thread thread = new Thread(
				new Runnable()
				{
					public void run() 
					{
						try
						{
							try {Thread.sleep(100);} catch (InterruptedException e) {};
							NetworkService.getInstance().setInetInterface(updatedInetInterface);
						} 
						catch (SettingsUpdateException e)
						{
							logger.error("Network Interface Settings update failed", e);
						}
					}
				}
			);
		thread.start();
    }

    public InternalDialPlan getInternalDialPlan(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Internal Dial Plan");
		
    	return EmbeddedDB.getInstance().getInternalDialPlan();
    }

    public void setInternalDialPlan(String securityKey, InternalDialPlan cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Internal Dial Plan");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		EmbeddedDB.getInstance().setInternalDialPlan(cfg);
    }

    public ISDNProviderSettings getISDNProviderSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained ISDN Provider Settings");

		return EmbeddedDB.getInstance().getISDNProviderSettings();
    }

    public void setISDNProviderSettings(String securityKey, ISDNProviderSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating ISDN Provider Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		EmbeddedDB.getInstance().setISDNProviderSettings(cfg);
    }

    public LicenseSettings getLicenseSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained License Settings");
		
    	return EmbeddedDB.getInstance().getLicenseSettings();
    }

    /**
     * Derives the key from an interface hardware address. eth1 is tried first, eth0 only when eth1
     * is absent, and a fixed address when neither exists. The chosen address goes through
     * SimpleHexAddressEncrypter, and the encrypted text is returned.
     */
    public String getLicenseHardwareKey(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Hardware Key");
		
		String hardwareKey = null;

		InetInterface eth = SystemInfo.getInstance().getInetInterface("eth1");
		//In case server has no eth1 interface, then get hardware key from eth0 
		if(eth == null ){
			eth = SystemInfo.getInstance().getInetInterface("eth0");
		}
		//Just in case their still no eth0 device, then use the default
		if(eth == null ){
			// Fixed fallback address, used only when neither interface is found.
			hardwareKey = SimpleHexAddressEncrypter.getInstance().encrypt("00:05:FF:00:A9:52");
		}else{
			hardwareKey = SimpleHexAddressEncrypter.getInstance().encrypt(eth.getHardwareAddress());
		}
		
		return hardwareKey; 
    }

    public void setLicenseSettings(String securityKey, LicenseSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating License Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		EmbeddedDB.getInstance().setLicenseSettings(cfg);
    }

    public ManualArchiveSettings getManualArchiveSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Manual Archive Settings");

    	return EmbeddedDB.getInstance().getManualArchiveSettings();
    }

    public void setManualArchiveSettings(String securityKey, ManualArchiveSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Manual Archive Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		// As with auto archive settings, the share is probed before saving; unlike that setter,
		// there is no archiving busy check here.
		checkNetworkShare(cfg);
		EmbeddedDB.getInstance().setManualArchiveSettings(cfg);
    }

    public RecentCallsSettings getRecentCallsSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Recent Calls Settings");

		return EmbeddedDB.getInstance().getRecentCallsSettings();
    }

    public void setRecentCallsSettings(String securityKey, RecentCallsSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Recent Calls Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		EmbeddedDB.getInstance().setRecentCallsSettings(cfg);
    }

    public RemoteManagerSettings getRemoteManagerSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Remote Manager Settings");

		return EmbeddedDB.getInstance().getRemoteManagerSettings();
    }

    /**
     * RMI settings must point at this machine. The IP address must resolve and equal a local
     * interface address, and a host name, when given, must also resolve to a local address. Checks
     * run in that order, and the first failure throws before anything is stored.
     */
    public void setRemoteManagerSettings(String securityKey, RemoteManagerSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Remote Manager Settings");
		
		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		checkIpAddress(cfg.getIpAddress());
		if (!isMyIpAddress(cfg.getIpAddress()))
		{
			String error = "Invalid IP address for RMI - "+cfg.getIpAddress()+" is not one of my IP addresses.";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		if (cfg.getHostName() != null)
		{
			String ipAddress = null;
			try
			{
				ipAddress = InetAddress.getByName(cfg.getHostName()).getHostAddress();
			}
			catch (UnknownHostException e)
			{
				String error = "Invalid host name for RMI - no DNS entry";
				logger.error(error);
				throw new InvalidSettingsException(error);
			}
			if (!isMyIpAddress(ipAddress))
			{
				String error = "Invalid host name for RMI - "+ipAddress+" is not one of my IP addresses.";
				logger.error(error);
				throw new InvalidSettingsException(error);
			}
		}
		EmbeddedDB.getInstance().setRemoteManagerSettings(cfg);
    }

    public SearchArchiveSettings getSearchArchiveSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Search Archive Settings");

		return EmbeddedDB.getInstance().getSearchArchiveSettings();
    }

    public void setSearchArchiveSettings(String securityKey, SearchArchiveSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Search Archive Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		// Search archive settings get the same share probe as the other archive settings.
		checkNetworkShare(cfg);
		EmbeddedDB.getInstance().setSearchArchiveSettings(cfg);
    }

    public SessionSettings getSessionSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Session Settings");

		return EmbeddedDB.getInstance().getSessionSettings();
    }

    public void setSessionSettings(String securityKey, SessionSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Session Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		EmbeddedDB.getInstance().setSessionSettings(cfg);
    }

    public SignallingIDMap getSignallingIDMap(String securityKey) throws SecurityException, RemoteException 
    {
    	String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Signalling ID Map");

    	return EmbeddedDB.getInstance().getSignallingIDMap();
    }

    public void setSignallingIDMap(String securityKey, SignallingIDMap cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Signalling ID Map");
		
		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		EmbeddedDB.getInstance().setSignallingIDMap(cfg);
    }

    public CDRSettings getSMDRCollectorSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained SMDR Collector Settings");

		return EmbeddedDB.getInstance().getCDRSettings();
    }

    /**
     * The collector address must always resolve. It must be local only for the TCP_SERVER
     * collector type; other types may point at another host.
     */
    public void setSMDRCollectorSettings(String securityKey, CDRSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating SMDR Collector Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		checkIpAddress(cfg.getAddress());
		if ((cfg.getCollectorType()==CDRCollectorType.TCP_SERVER.getType()) && !isMyIpAddress(cfg.getAddress()))
		{
			String error = "Invalid IP address for SMDR collector - "+cfg.getAddress()+" is not one of my IP addresses.";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		EmbeddedDB.getInstance().setCDRSettings(cfg);
    }

    public SnifferProviderSettings getSnifferProviderSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained passive VoIP Provider Settings");

		return EmbeddedDB.getInstance().getSnifferProviderSettings();
    }

    /**
     * The address checks apply to every connection type except EMBEDDED. For EMBEDDED, the service
     * address is not examined at all.
     */
    public void setSnifferProviderSettings(String securityKey, SnifferProviderSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating passive VoIP Provider Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		if (!cfg.getClientConnectionType().equals(SnifferClientConnectionType.EMBEDDED))
		{
			checkIpAddress(cfg.getServiceAddress());
			if (!isMyIpAddress(cfg.getServiceAddress()))
			{
				String error = "Invalid IP address for VoIP packet collector - "+cfg.getServiceAddress()+" is not one of my IP addresses.";
				logger.error(error);
				throw new InvalidSettingsException(error);
			}
		}
		EmbeddedDB.getInstance().setSnifferProviderSettings(cfg);
    }

    public RecordingServiceProviderSettings getRecordingServiceProviderSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained active VoIP Provider Settings");

		return EmbeddedDB.getInstance().getRecordingServiceProviderSettings();
    }

    /**
     * Every service address in these settings must match a local interface: each RTP stream, each
     * RTP stream pair, the VRP service, and both SIP media server addresses. The first mismatch
     * throws and nothing is stored. These addresses go straight to isMyIpAddress without
     * checkIpAddress, so a null address is rejected as not local.
     */
    public void setRecordingServiceProviderSettings(String securityKey, RecordingServiceProviderSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating active VoIP Provider Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		
		Iterator itr = cfg.getRtpStreamServices().iterator();
		while (itr.hasNext())
		{
			RtpStreamServiceSettings rss = (RtpStreamServiceSettings)itr.next();
			if (!isMyIpAddress(rss.getIpAddress()))
			{
				String error = "Invalid IP address for RTP Stream - "+rss.getIpAddress()+" is not one of my IP addresses.";
				logger.error(error);
				throw new InvalidSettingsException(error);
			}
		}	

		itr = cfg.getRtpStreamPairServices().iterator();
		while (itr.hasNext())
		{
			RtpStreamPairServiceSettings rss = (RtpStreamPairServiceSettings)itr.next();
			if (!isMyIpAddress(rss.getIpAddress()))
			{
				String error = "Invalid IP address for RTP Stream Pair - "+rss.getIpAddress()+" is not one of my IP addresses.";
				logger.error(error);
				throw new InvalidSettingsException(error);
			}
		}	
		
		VrpServiceSettings vrs = cfg.getVrpService();
		if (!isMyIpAddress(vrs.getIpAddress()))
		{
			String error = "Invalid IP address for VRP service - "+vrs.getIpAddress()+" is not one of my IP addresses.";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		
		SipMediaServerSettings smss = cfg.getSipMediaServer();
		if (!isMyIpAddress(smss.getSipIpAddress()))
		{
			String error = "Invalid IP address for SIP service - "+smss.getSipIpAddress()+" is not one of my IP addresses.";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		if (!isMyIpAddress(smss.getRtpIpAddress()))
		{
			String error = "Invalid IP address for RTP services - "+smss.getRtpIpAddress()+" is not one of my IP addresses.";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		EmbeddedDB.getInstance().setRecordingServiceProviderSettings(cfg);
    }

    public SNMPSettings getSNMPSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained SNMP Settings");

    	return EmbeddedDB.getInstance().getSnmpSettings();
    }

    /**
     * Same two-step address check as the remote manager settings: the address must resolve, then
     * it must be local.
     */
    public void setSNMPSettings(String securityKey, SNMPSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating SNMP Provider Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		checkIpAddress(cfg.getIpAddress());
		if (!isMyIpAddress(cfg.getIpAddress()))
		{
			String error = "Invalid IP address for SNMP Agent - "+cfg.getIpAddress()+" is not one of my IP addresses.";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
		EmbeddedDB.getInstance().setSnmpSettings(cfg);
    }

    /**
     * The stored settings are overlaid with the live system time zone and the current date
     * formatted by DateTimeFormatter. The returned object therefore shows the clock as it is now,
     * not as it was saved.
     */
    public TimeDateSettings getTimeDateSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " obtained Time & Date Settings");

    	TimeDateSettings settings = EmbeddedDB.getInstance().getTimeDateSettings();
    	settings.setTimeZone(SystemInfo.getInstance().getTimeZone());
    	settings.setDate(DateTimeFormatter.getFormattedDateTime(new java.util.Date(), false));
    	return settings;
    }

    /**
     * Applies time zone, clock and NTP settings to the system, then stores them. Checks that can
     * fail before anything changes run first. Once timeAboutToChange has been called, each error
     * path below calls timeChangeCompleted before throwing, and the success path calls it after
     * saving.
     */
    public void setTimeDateSettings(String securityKey, TimeDateSettings cfg) throws InvalidSettingsException, SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " updating Time & Date Settings");

		if (cfg == null)
		{
			String error = "Request does not specify new configuration";
			logger.error(error);
			throw new InvalidSettingsException(error);
		}
    	TimeDateSettings originalSettings = EmbeddedDB.getInstance().getTimeDateSettings();
    	boolean changeTz = false;
    	// Zone names are compared ignoring case, so Europe/London and europe/london count as no
    	// change.
    	if (!cfg.getTimeZone().equalsIgnoreCase(originalSettings.getTimeZone()))
    	{
    		// A zone change is allowed only while the recorder holds no recordings. Example: a
    		// single stored recording makes any zone change fail.
    		if (RecorderStatusMgr.getNumberOfRecordings() != 0)
    		{
    			throw new InvalidSettingsException(Messages.getString("EmbeddedSettingsImpl.Cannot_change_timezone_once_calls_are_recorded_9")); //$NON-NLS-1$
    		}
    		changeTz = true;
    	}

        // With NTP on, the primary server must be non-empty; the second server may be empty.
        if(cfg.isUseNTP() && ("".compareTo(cfg.getNtpServerAddress())==0))
        {
			throw new InvalidSettingsException(Messages.getString("EmbeddedSettingsImpl.Please_specify_NTP_server"));                 //$NON-NLS-1$
        }
		
    	// From here on the application has been told the time is changing, so the matching
    	// timeChangeCompleted call is made on each error path below.
    	RecorderApp.getInstance().timeAboutToChange();
    	if (changeTz)
    	{
    		try 
    		{
				logger.info("Remote user " + user + " settings time zone to " + cfg.getTimeZone());
				// The zone is changed in turn in the operating system, then the JVM default
				// TimeZone, then DateTimeFormatter. If the system step fails, the JVM and
				// formatter stay on the old zone.
				SystemInfo.getInstance().setTimeZone(cfg.getTimeZone());
				TimeZone.setDefault(TimeZone.getTimeZone(cfg.getTimeZone()));
				DateTimeFormatter.timeZoneChanged();
			} 
    		catch (SettingsUpdateException e) 
    		{
    			logger.error("Faild to change the time zone", e);
    			RecorderApp.getInstance().timeChangeCompleted();
				throw new InvalidSettingsException("Update failed" + e.getMessage());
			}
    	}
        try
        {
            // ntpd is stopped before either branch runs, and a failure to stop is ignored. The NTP
            // branch starts it again after writing the server list, while a manual date leaves it
            // stopped.
            SystemInfo.getInstance().initdService("ntpd", "stop");
        }
        catch (SettingsUpdateException e)
        {
            // ignore
        }
    	// Without NTP, the date text is parsed with DateTimeFormatter and the system clock is set
    	// from it.
    	if (!cfg.isUseNTP())
    	{
    		logger.info("Remote user " + user + " settings date to " + cfg.getDate());
    		Date date = DateTimeFormatter.parseDateTime(cfg.getDate());
    		try
    		{
				SystemInfo.getInstance().setDate(date);
			} 
    		catch (SettingsUpdateException e) 
    		{
    			logger.error("Failed to set the date", e);
    			RecorderApp.getInstance().timeChangeCompleted();
				throw new InvalidSettingsException("Update failed" + e.getMessage());
			}
    	}
    	else
    	{
			logger.info("Remote user " + user + " synchronising date to NTP server(s).");
    		// Builds the server list from the non-empty addresses in order. Example: a primary
    		// address and an empty secondary give a one-entry list.
    		List ntpServers = new LinkedList();
    		if ("".compareTo(cfg.getNtpServerAddress())!=0) ntpServers.add(new String(cfg.getNtpServerAddress()));
    		if ("".compareTo(cfg.getNtpServer2Address())!=0) ntpServers.add(new String(cfg.getNtpServer2Address()));
    		try
    		{
    			SystemInfo.getInstance().setNtpServers(ntpServers);
    			SystemInfo.getInstance().initdService("ntpd", "start");
    		}
    		catch (SettingsUpdateException e)
    		{
    			logger.error("Failed to start the NTP service", e);
                // If writing the servers or starting ntpd fails, ntpd is stopped again, ignoring
                // any failure, before the error is reported.
                try 
                {
                    SystemInfo.getInstance().initdService("ntpd", "stop");
                }
                catch (SettingsUpdateException e1)
                {
                    //ignore
                }
                RecorderApp.getInstance().timeChangeCompleted();
    			throw new InvalidSettingsException(Messages.getString("EmbeddedSettingsImpl.CannotSyncNTP"));                      //$NON-NLS-1$
    		}
    	}

    	// Settings are saved only after every system change succeeds, because any failure above
    	// throws before this line.
    	EmbeddedDB.getInstance().setTimeDateSettings(cfg);
    	RecorderApp.getInstance().timeChangeCompleted();
    }

    public void zipSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		// The log names /tmp/settings.trs, the same path that removeTemporySettingsFile deletes.
		logger.info("Remote user " + user + " archived settings to /tmp/settings.trs");

		SystemInfo.getInstance().zipSettings();
    }

    public void unzipAndLoadSettings(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " applied settings from /tmp/settings.trs");

		// SystemInfo.unzipSettings does all the work; this method adds only authorization and
		// logging.
		SystemInfo.getInstance().unzipSettings();
    }

    public void removeTemporySettingsFile(String securityKey) throws SecurityException, RemoteException 
    {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " removed /tmp/settings.trs");

		// The boolean from delete is ignored, so a missing file or a failed delete is silent to
		// the caller.
		File f = new File("/tmp/settings.trs");
		f.delete();
	}
}
