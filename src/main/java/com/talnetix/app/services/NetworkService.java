/*
 * Applies network changes through SystemInfo and keeps EmbeddedDB and the telephony providers in
 * step with them. getInetInterfaces tags each interface with a description by matching its IP
 * against the stored remote manager address and sniffer service address. setInetInterface and
 * setGateway then read that description to decide whether to notify providers through
 * networkAboutToChange and networkChanged, and whether to rewrite stored settings. Callers reach
 * the single, eagerly created instance through getInstance.
 */
package com.talnetix.app.services;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.SnifferClientConnectionType;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.dom.telephony.TelephonyProviderManager;
import com.talnetix.os.DNSInfo;
import com.talnetix.os.InetInterface;
import com.talnetix.os.NetworkInfo;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * A service class that handles TCP/IP network events for the recorder
 */

public class NetworkService 
{
	private static NetworkService sInstance = new NetworkService();
	private static Logger logger = Logger.getLogger("com.talnetix.app.services");

	public static NetworkService getInstance()
	{
		return sInstance;
	}
	
	/**
	 * Returns a list of each inet interface device (i.e. ethernet, pppoe)
	 * in the system.
	 */
	public ArrayList getInetInterfaces()
	{
		// Find out if the remote manager and the VoIP interface is one of these
		// interfaces and set the InetInterface "description" accordingly.
		
		String remoteManagerIP = EmbeddedDB.getInstance().getRemoteManagerSettings().getIpAddress();
		String voipIP = EmbeddedDB.getInstance().getSnifferProviderSettings().getServiceAddress();
		
		ArrayList inetInterfaceList = new ArrayList();
		// The device names come back in one string, which StringTokenizer's default delimiters
		// split on spaces, tabs and line breaks.
		String inetDevices = SystemInfo.getInstance().getInetDevices();

		StringTokenizer st = new StringTokenizer(inetDevices);
		while (st.hasMoreTokens())
		{
			InetInterface inet = SystemInfo.getInstance().getInetInterface(st.nextToken());
			// Matching both addresses gives "RemoteManager,VOIP", only the sniffer address gives
			// ",VOIP", and neither gives an empty string. Readers use indexOf, so the leading
			// comma does no harm. An interface with a null IP is still listed, with an empty
			// description.
			String description = "";
			if (inet.getIpAddress() != null)
			{
				if (inet.getIpAddress().equals(remoteManagerIP))
				{
					description += "RemoteManager";
				}
			}
			if (inet.getIpAddress() != null)
			{
				if (inet.getIpAddress().equals(voipIP))
				{
					description += ",VOIP";
				}
			}
			inet.setDescription(description);
			inetInterfaceList.add(inet);
		}
		return inetInterfaceList;
	}
	
	public void updateInetSettings(InetSettings inetSettings) throws UpdateException
	{
		ArrayList currentSettings = getInetInterfaces();
		ArrayList updatedSettings = inetSettings.getInetList();
		// Entries are compared by position, so the updated list must follow getInetInterfaces'
		// device order and be no longer than it. Only entries that differ are applied.
		for (int i=0;i<updatedSettings.size();i++)
		{
			if (!((InetInterface) currentSettings.get(i)).equals((InetInterface)updatedSettings.get(i)))
				setInetInterface((InetInterface)updatedSettings.get(i));
		}
	}
	
	public void setInetInterface(InetInterface inetInterface) throws UpdateException
	{
		logger.info("Updating network interface " + inetInterface.getName());
		
		// If this is the VoIP interface and the sniffer client is not
		// embedded, the providers are told before the network changes.
		if (inetInterface.getDescription().indexOf("VOIP") >= 0)
		{
			SnifferProviderSettings sps = (SnifferProviderSettings)EmbeddedDB.getInstance().getSnifferProviderSettings();
			SnifferClientConnectionType connectionType = sps.getClientConnectionType();
			// Providers are warned in advance only when the sniffer client connection type is not
			// EMBEDDED.
			if (!connectionType.equals(SnifferClientConnectionType.EMBEDDED))
				TelephonyProviderManager.getInstance().networkAboutToChange();
		}
		
		// These system changes run before any EmbeddedDB write, so a failure in either step leaves
		// the stored settings untouched. A VOIP interface still gets networkChanged before the
		// exception is rethrown.
		try {
			SystemInfo.getInstance().setInetInterface(inetInterface);
			SystemInfo.getInstance().resetNetworkDevice(inetInterface.getName());
		} catch (UpdateException e) {
			if (inetInterface.getDescription().indexOf("VOIP") >= 0)
				TelephonyProviderManager.getInstance().networkChanged();
			throw e;
		}
		
		if (inetInterface.getDescription().indexOf("VOIP") >= 0)
		{
			SnifferProviderSettings sps = (SnifferProviderSettings)EmbeddedDB.getInstance().getSnifferProviderSettings();
			// Storing the new IP as the sniffer service address lets the next getInetInterfaces
			// call tag this interface as VOIP again. The remote manager IP below is stored for the
			// same reason.
			sps.setServiceAddress(inetInterface.getIpAddress());
			EmbeddedDB.getInstance().setSnifferProviderSettings(sps);
			TelephonyProviderManager.getInstance().networkChanged();
		}

		if (inetInterface.getDescription().indexOf("RemoteManager") >= 0)
		{
			RemoteManagerSettings rms = (RemoteManagerSettings)EmbeddedDB.getInstance().getRemoteManagerSettings();
			rms.setIpAddress(inetInterface.getIpAddress());
			EmbeddedDB.getInstance().setRemoteManagerSettings(rms);
		}
	}
	
	public void updateRemoteManagerSettings(RemoteManagerSettings settings) throws UpdateException
	{
		logger.debug("Updating Remote Manager settings to: " + settings.toString());
		
		// EmbeddedDB is written last, only after the host name, network info and hosts file
		// updates have all succeeded. Any UpdateException is rethrown with a prefixed message.
		try {
			NetworkInfo netInfo = SystemInfo.getInstance().getNetworkInfo();
			netInfo.setHostname(settings.getHostName());
			SystemInfo.getInstance().setNetworkInfo(netInfo);
			SystemInfo.getInstance().updateHostsFile(settings.getHostName(), settings.getIpAddress());
			EmbeddedDB.getInstance().setRemoteManagerSettings(settings);
		} catch(UpdateException e1) {
			throw new UpdateException("Network settings update failed! "+e1.getMessage());
		}
	}

	public NetworkInfo getNetworkInfo()
	{
		return SystemInfo.getInstance().getNetworkInfo();
	}

	public void setGateway(String ipAddress) throws UpdateException
	{
		logger.info("Updating default gateway to: " + ipAddress);
		NetworkInfo networkInfo = SystemInfo.getInstance().getNetworkInfo();
		if (ipAddress == null || "".equals(ipAddress.trim()) || "0.0.0.0".equals(ipAddress))
			networkInfo.setGateway(null);
		else
			networkInfo.setGateway(ipAddress);
		SystemInfo.getInstance().setNetworkInfo(networkInfo);
		ArrayList inetList = getInetInterfaces();
		// Every interface is reset after the gateway change. VOIP interfaces are wrapped in
		// networkAboutToChange and networkChanged whatever the connection type, and a
		// RemoteManager interface has its stored settings written back unchanged.
		for (int i = 0; i < inetList.size(); i++)
		{
			InetInterface ii = (InetInterface) inetList.get(i);
			boolean voip = ii.getDescription().indexOf("VOIP") >= 0;
			if (voip)
				TelephonyProviderManager.getInstance().networkAboutToChange();
			SystemInfo.getInstance().resetNetworkDevice(ii.getName());
			if (voip)
				TelephonyProviderManager.getInstance().networkChanged();
			if (ii.getDescription().indexOf("RemoteManager") >= 0)
				EmbeddedDB.getInstance().setRemoteManagerSettings(EmbeddedDB.getInstance().getRemoteManagerSettings());
		}
	}

	public void setHostName(String hostName) throws UpdateException
	{
		logger.info("Updating host name to: " + hostName);
		NetworkInfo networkInfo = SystemInfo.getInstance().getNetworkInfo();
		// A null host name is stored as an empty string; other names are trimmed.
		networkInfo.setHostname((hostName == null) ? "" : hostName.trim());
		SystemInfo.getInstance().setNetworkInfo(networkInfo);
	}

	public String[] getDNSServers()
	{
		DNSInfo dnsInfo = SystemInfo.getInstance().getDNSInfo();
		// Returns an empty array instead of null when SystemInfo has no DNS information.
		return dnsInfo == null ? new String[0] : dnsInfo.getServerAddresses();
	}

	public void setDNSServers(String primaryDns, String secondaryDns) throws UpdateException
	{
		DNSInfo currentDnsInfo = SystemInfo.getInstance().getDNSInfo();
		ArrayList serverList = new ArrayList();
		if (primaryDns != null && !"0.0.0.0".equals(primaryDns))
			serverList.add(primaryDns);
		if (secondaryDns != null && !"0.0.0.0".equals(secondaryDns))
			serverList.add(secondaryDns);
		SystemInfo.getInstance().setDNSInfo(new DNSInfo(currentDnsInfo == null ? null : currentDnsInfo.getDomainName(), serverList));
	}

	private NetworkService() {}
}
