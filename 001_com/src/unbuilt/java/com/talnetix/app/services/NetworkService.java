/*
 * Reads and changes the host's network interface, gateway, host name and DNS configuration, and
 * keeps the stored addresses of dependent services in step with each interface change.
 * getInetInterfaces builds the interface list from the system and tags each entry with the
 * services bound to it, matching by IP address, or by device name for an embedded sniffer.
 * setInetInterface uses those tags to pick a plain update or one of three VLAN transitions, then
 * rewrites each tagged service's stored address to the result. Around each change, the OAM and
 * telephony managers are told networkAboutToChange first and networkChanged afterwards, the latter
 * in finally blocks. All public methods synchronize on the one shared instance, so configuration
 * changes never interleave.
 */
package com.talnetix.app.services;

import com.talnetix.base.exception.SettingsUpdateException;
import com.talnetix.base.settings.InetInterface;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.RecordingServiceProviderSettings;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.RtpStreamPairServiceSettings;
import com.talnetix.base.settings.RtpStreamServiceSettings;
import com.talnetix.base.settings.SNMPSettings;
import com.talnetix.base.settings.SipMediaServerSettings;
import com.talnetix.base.settings.SnifferClientConnectionType;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.base.settings.VrpServiceSettings;
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.dom.oam.OAMProviderManager;
import com.talnetix.dom.telephony.TelephonyProviderManager;
import com.talnetix.os.DNSInfo;
import com.talnetix.os.NetworkInfo;
import com.talnetix.os.SystemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class NetworkService {
	private static Logger logger = Logger.getLogger("com.talnetix.app.services");

	/**
	 * Eagerly created single instance; the private constructor leaves getInstance as the only way
	 * to reach it, so every caller locks the same monitor.
	 */
	private static NetworkService sInstance = new NetworkService();
	/**
	 * Labels joined with ", " into an interface's description, always in the order RMI, SNMP,
	 * VoIP, VRP, MsSIP, MsRTP.
	 */
	private static final String VOIP = "VoIP";
	private static final String RMI = "RMI";
	private static final String SNMP = "SNMP";
	private static final String VRP = "VRP";
	private static final String MS_SIP = "MsSIP";
	private static final String MS_RTP = "MsRTP";

	public static NetworkService getInstance() {
		return sInstance;
	}

	private NetworkService() {
	}

	/**
	 * Each service address is read once before the loop, then compared against every interface.
	 * For example, an interface whose IP equals both the remote manager and VRP addresses gets the
	 * RMI and VRP flags and the description "RMI, VRP"; an interface matching nothing gets an
	 * empty description.
	 */
	public synchronized ArrayList getInetInterfaces() {
		String remoteManagerIP = EmbeddedDB.getInstance()
				.getRemoteManagerSettings().getIpAddress();
		String snmpAgentIP = EmbeddedDB.getInstance().getSnmpSettings()
				.getIpAddress();
		String voipIP = EmbeddedDB.getInstance().getSnifferProviderSettings()
				.getServiceAddress();
		int voipCT = EmbeddedDB.getInstance().getSnifferProviderSettings()
				.getClientConnectionType();
		String vrpIP = EmbeddedDB.getInstance()
				.getRecordingServiceProviderSettings().getVrpService()
				.getIpAddress();
		String msSipIP = EmbeddedDB.getInstance()
				.getRecordingServiceProviderSettings().getSipMediaServer()
				.getSipIpAddress();
		String msRtpIP = EmbeddedDB.getInstance()
				.getRecordingServiceProviderSettings().getSipMediaServer()
				.getRtpIpAddress();
		ArrayList inetInterfaceList = new ArrayList();
		String inetDevices = SystemInfo.getInstance().getInetDevices();
		// The default StringTokenizer delimiters split the device string on whitespace.
		StringTokenizer st = new StringTokenizer(inetDevices);
		while (st.hasMoreTokens()) {
			InetInterface inet = SystemInfo.getInstance().getInetInterface(
					st.nextToken());
			// The interface is added before tagging; the flag setters below change this same
			// object in the list.
			inetInterfaceList.add(inet);
			String description = "";
			if ((inet.getIpAddress() != null)
					&& (inet.getIpAddress().equals(remoteManagerIP))) {
				description += RMI;
				inet.setUsedByRmi(true);
			}
			if ((inet.getIpAddress() != null)
					&& (inet.getIpAddress().equals(snmpAgentIP))) {
				if ("".compareTo(description) == 0) {
					description += SNMP;
				} else {
					description += ", " + SNMP;
				}
				inet.setUsedBySnmpAgent(true);
			}
			// The label lets the embedded branch leave the whole if/else chain at its first
			// matching port. Disabled clears both sniffer flags, embedded matches by device name,
			// and any other connection type matches the sniffer's service address against the
			// interface IP.
			voipSetup: if (voipCT == SnifferClientConnectionType.DISABLED
					.getType()) {
				inet.setUsedByLocalSniffer(false);
				inet.setUsedByRemoteSniffer(false);
			} else if (voipCT == SnifferClientConnectionType.EMBEDDED.getType()) {
				String voipDevices = EmbeddedDB.getInstance()
						.getSnifferProviderSettings().getLanPort();
				// The LAN port setting is a semicolon-separated list of device names, as written
				// by setInetInterface.
				StringTokenizer vdst = new StringTokenizer(voipDevices, ";");
				while (vdst.hasMoreTokens()) {
					String device = vdst.nextToken();
					// Prefix matching means a stored port "eth0" also tags a VLAN device such as
					// "eth0.10".
					if (inet.getName().startsWith(device)) {
						if ("".compareTo(description) == 0) {
							description += VOIP;
						} else {
							description += ", " + VOIP;
						}
						inet.setUsedByLocalSniffer(true);
						break voipSetup;
					}
				}
			} else if ((inet.getIpAddress() != null)
					&& (inet.getIpAddress().equals(voipIP))) {
				if ("".compareTo(description) == 0) {
					description += VOIP;
				} else {
					description += ", " + VOIP;
				}
				inet.setUsedByRemoteSniffer(true);
			}
			// Only the first RTP stream service on this address matters; VoIP is appended only
			// when the interface is not already flagged as a sniffer user, so the label is not
			// doubled.
			Iterator itr = EmbeddedDB.getInstance()
					.getRecordingServiceProviderSettings()
					.getRtpStreamServices().iterator();
			while (itr.hasNext()) {
				RtpStreamServiceSettings rss = (RtpStreamServiceSettings) itr
						.next();
				if ((inet.getIpAddress() != null)
						&& (rss.getIpAddress().equals(inet.getIpAddress()))) {
					inet.setUsedByRtpStreams(true);
					if (inet.isUsedBySniffer() == false) {
						if ("".compareTo(description) == 0) {
							description += VOIP;
						} else {
							description += ", " + VOIP;
						}
					}
					break;
				}
			}
			itr = EmbeddedDB.getInstance()
					.getRecordingServiceProviderSettings()
					.getRtpStreamPairServices().iterator();
			// Same check for stream pairs, which also skip the VoIP label when RTP streams already
			// added it.
			while (itr.hasNext()) {
				RtpStreamPairServiceSettings rss = (RtpStreamPairServiceSettings) itr
						.next();
				if ((inet.getIpAddress() != null)
						&& (rss.getIpAddress().equals(inet.getIpAddress()))) {
					inet.setUsedByRtpStreamPairs(true);
					if ((inet.isUsedBySniffer() == false)
							&& (inet.isUsedByRtpStreams() == false)) {
						if ("".compareTo(description) == 0) {
							description += VOIP;
						} else {
							description += ", " + VOIP;
						}
					}
					break;
				}
			}
			if ((inet.getIpAddress() != null)
					&& (inet.getIpAddress().equals(vrpIP))) {
				if ("".compareTo(description) == 0) {
					description += VRP;
				} else {
					description += ", " + VRP;
				}
				inet.setUsedByVrpService(true);
			}
			if ((inet.getIpAddress() != null)
					&& (inet.getIpAddress().equals(msSipIP))) {
				if ("".compareTo(description) == 0) {
					description += MS_SIP;
				} else {
					description += ", " + MS_SIP;
				}
				inet.setUsedByMsSip(true);
			}
			if ((inet.getIpAddress() != null)
					&& (inet.getIpAddress().equals(msRtpIP))) {
				if ("".compareTo(description) == 0) {
					description += MS_RTP;
				} else {
					description += ", " + MS_RTP;
				}
				inet.setUsedByMsRtp(true);
			}
			inet.setDescription(description);
		}
		return inetInterfaceList;
	}

	/**
	 * Compares current and requested interfaces by list position, so the requested list must be in
	 * the same order and no longer than the current one. Only entries that differ are applied; the
	 * first failing one throws and stops the loop, leaving earlier changes applied.
	 */
	public synchronized void updateInetSettings(InetSettings inetSettings) throws SettingsUpdateException {
		ArrayList currentSettings = getInetInterfaces();
		ArrayList updatedSettings = inetSettings.getInetList();
		for (int i = 0; i < updatedSettings.size(); i++) {
			if (((InetInterface) currentSettings.get(i))
					.equals((InetInterface) updatedSettings.get(i)) == false) {
				setInetInterface((InetInterface) updatedSettings.get(i));
			}
		}
	}

	/**
	 * The IP check runs before any notification, so a rejected request leaves both managers
	 * untouched.
	 */
	public synchronized InetInterface setInetInterface(InetInterface inetInterface) throws SettingsUpdateException{
		logger.info("Changing: " + inetInterface.toString());
		if (inetInterface.getIpAddress() == null
				&& inetInterface.isIPMandatory()) {
			String error = "Must set a valid IP address for interface that is used by RMI, SNMP or VoIP Recording services";
			logger.error(error);
			throw new SettingsUpdateException(error);
		}
		if (inetInterface.isUsedBySnmpAgent()) {
			OAMProviderManager.getInstance().networkAboutToChange();
		}
		if (inetInterface.isUsedByTelephonyProvider()) {
			TelephonyProviderManager.getInstance().networkAboutToChange();
		}
		String ifName = inetInterface.getName();
		InetInterface updatedInetInterface = null;
		// A dot in the device name marks a VLAN device, e.g. "eth0.10" is VLAN 10 on eth0.
		boolean isVlanInterface = ifName.indexOf('.') >= 0;
		try {
		try {
		// Four cases: no VLAN before or after updates in place; a newly set VLAN id creates the
		// VLAN device; a cleared id returns to the base device; on a VLAN, an unchanged id updates
		// in place and a different id moves to a new VLAN device.
		if (!isVlanInterface) {
			// old interface was not a VLAN
			if (inetInterface.getVlanId() == null) {
				updatedInetInterface = updateInetInterface(inetInterface);
			} else {
				updatedInetInterface = changeToVlanInterface(inetInterface);
			}
		} else {
			// old interface was a VLAN
			if (inetInterface.getVlanId() == null) {
				updatedInetInterface = changeToNonVlanInterface(inetInterface);
			} else {
				// The id is compared as text against the part after the dot, so "eth0.10" with
				// vlanId "10" takes the in-place path and with "20" takes changeVlanInterface.
				String oldVlanId = ifName.substring(ifName.indexOf('.') + 1);
				if (oldVlanId.compareTo(inetInterface.getVlanId()) == 0) {
					updatedInetInterface = updateInetInterface(inetInterface);
				} else {
					updatedInetInterface = changeVlanInterface(inetInterface);
				}
			}
		}
		// An embedded sniffer stores device names while other connection types store an address.
		// For updated name "eth0.20" the stored port list becomes "eth0.20;eth0", so both the VLAN
		// and its base device match in getInetInterfaces.
		if (inetInterface.isUsedBySniffer()) {
			SnifferProviderSettings sps = EmbeddedDB.getInstance().getSnifferProviderSettings();
			int connectionType = sps.getClientConnectionType();
			if (connectionType == SnifferClientConnectionType.EMBEDDED.getType()) {
				boolean isUpdatedVlanInterface = updatedInetInterface.getName().indexOf('.') >= 0;
				String updatedIfName = updatedInetInterface.getName();
				String lanPort = "";
				if (isUpdatedVlanInterface) {
					// add the new VLAN and old non-VLAN
					lanPort=updatedIfName+";"+updatedIfName.substring(0, updatedIfName.indexOf('.'));
				} else {
					lanPort=updatedIfName;
				}
				sps.setLanPort(lanPort);
			} else if (connectionType != SnifferClientConnectionType.DISABLED.getType()) {
				sps.setServiceAddress(updatedInetInterface.getIpAddress());
			}
			EmbeddedDB.getInstance().setSnifferProviderSettings(sps);
		}
		// RTP stream and pair entries are rewritten only where their address equals the
		// interface's old address; VRP and the media server each hold one address, which is
		// overwritten directly.
		if (inetInterface.isUsedByRtpStreams()
				|| inetInterface.isUsedByRtpStreamPairs()
				|| inetInterface.isUsedByVrpService()
				|| inetInterface.isUsedByMsSip() || inetInterface.isUsedByMsRtp()) {
			RecordingServiceProviderSettings rsps = EmbeddedDB.getInstance()
					.getRecordingServiceProviderSettings();
			if (inetInterface.isUsedByRtpStreams()) {
				Iterator itr = rsps.getRtpStreamServices().iterator();
				while (itr.hasNext()) {
					RtpStreamServiceSettings rss = (RtpStreamServiceSettings) itr
							.next();
					if (rss.getIpAddress().equals(
							updatedInetInterface.getOldIpAddress())) {
						rss.setIpAddress(updatedInetInterface.getIpAddress());
					}
				}
			}
			if (inetInterface.isUsedByRtpStreamPairs()) {
				Iterator itr = rsps.getRtpStreamPairServices().iterator();
				while (itr.hasNext()) {
					RtpStreamPairServiceSettings rss = (RtpStreamPairServiceSettings) itr
							.next();
					if (rss.getIpAddress().equals(
							updatedInetInterface.getOldIpAddress())) {
						rss.setIpAddress(updatedInetInterface.getIpAddress());
					}
				}
			}
			if (inetInterface.isUsedByVrpService()) {
				VrpServiceSettings vss = rsps.getVrpService();
				vss.setIpAddress(updatedInetInterface.getIpAddress());
				rsps.setVrpService(vss);
			}
			if (inetInterface.isUsedByMsSip()) {
				SipMediaServerSettings smss = rsps.getSipMediaServer();
				smss.setSipIpAddress(updatedInetInterface.getIpAddress());
				rsps.setSipMediaServer(smss);
			}
			if (inetInterface.isUsedByMsRtp()) {
				SipMediaServerSettings smss = rsps.getSipMediaServer();
				smss.setRtpIpAddress(updatedInetInterface.getIpAddress());
				rsps.setSipMediaServer(smss);
			}
			// All recording service changes are stored together in one write.
			EmbeddedDB.getInstance().setRecordingServiceProviderSettings(rsps);
		}
		} finally {
		// Runs in the inner finally, so the telephony manager is always told after it was warned,
		// but before the RMI and SNMP addresses below are stored.
		if (inetInterface.isUsedByTelephonyProvider()) {				
			TelephonyProviderManager.getInstance().networkChanged();
		}
		}
		// Skipped if the interface change or a service update above threw, although the outer
		// finally still notifies the OAM manager.
		if (inetInterface.isUsedByRmi()) {
			RemoteManagerSettings rms = EmbeddedDB.getInstance()
					.getRemoteManagerSettings();
			rms.setIpAddress(updatedInetInterface.getIpAddress());
			EmbeddedDB.getInstance().setRemoteManagerSettings(rms);
		}
		if (inetInterface.isUsedBySnmpAgent()) {
			SNMPSettings ss = EmbeddedDB.getInstance().getSnmpSettings();
			ss.setIpAddress(updatedInetInterface.getIpAddress());
			EmbeddedDB.getInstance().setSnmpSettings(ss);
		}
		} finally {
		if (inetInterface.isUsedBySnmpAgent()) {
			OAMProviderManager.getInstance().networkChanged();
		}
		}
		// The returned interface may be a new copy with a new name, not the argument.
		return updatedInetInterface;
	}

	/**
	 * Writes the configuration, then resets the device so the new settings take effect; returns
	 * the argument unchanged.
	 */
	private InetInterface updateInetInterface(InetInterface inetInterface) throws SettingsUpdateException{
		logger.info("Updating: " + inetInterface.toString());
		SystemInfo.getInstance().setInetInterface(inetInterface);
		SystemInfo.getInstance()
				.resetNetworkDevice(inetInterface.getName());
		return inetInterface;
	}

	/**
	 * The base device is shut down, the VLAN device named base + "." + vlanId receives a copy of
	 * the requested address settings, and the base device's address, netmask, network and VLAN id
	 * are cleared. This mutates the argument, so callers must not rely on its IP afterwards.
	 * Example: eth0 with vlanId "10" yields eth0.10 holding the address and eth0 with none.
	 */
	private InetInterface changeToVlanInterface(InetInterface inetInterface) throws SettingsUpdateException{
		logger.info("Changing to VLAN: " + inetInterface.toString());
		SystemInfo.getInstance().shutdownNetworkDevice(inetInterface.getName());
		InetInterface vlanInterface = new InetInterface(inetInterface);
		vlanInterface.setName(inetInterface.getName() + "."
				+ inetInterface.getVlanId());
		SystemInfo.getInstance().setInetInterface(vlanInterface);

		inetInterface.setIpAddress(null);
		inetInterface.setNetmask(null);
		inetInterface.setNetwork(null);
		inetInterface.setVlanId(null);
		SystemInfo.getInstance().setInetInterface(inetInterface);

		// The base device is activated before the VLAN device built on it.
		SystemInfo.getInstance().activateNetworkDevice(inetInterface.getName());
		SystemInfo.getInstance().activateNetworkDevice(vlanInterface.getName());

		logger.info("Non-VLAN: " + inetInterface.toString());
		logger.info("VLAN: " + vlanInterface.toString());
		return vlanInterface;
	}

	/**
	 * Strips the VLAN suffix, e.g. "eth0.10" becomes "eth0", which takes over the VLAN's address
	 * settings. Both devices are shut down and the VLAN device removed before the base
	 * configuration is written and activated.
	 */
	private InetInterface changeToNonVlanInterface(
			InetInterface inetInterface) throws SettingsUpdateException{
		logger.info("Changing to non-VLAN: " + inetInterface.toString());
		SystemInfo.getInstance().shutdownNetworkDevice(inetInterface.getName());
		InetInterface nonVlanInterface = new InetInterface(inetInterface);
		nonVlanInterface.setName(inetInterface.getName().substring(0,
				inetInterface.getName().indexOf('.')));
		nonVlanInterface.setVlanId(null);

		SystemInfo.getInstance()
				.shutdownNetworkDevice(nonVlanInterface.getName());
		SystemInfo.getInstance().removeNetworkDevice(inetInterface.getName());
		SystemInfo.getInstance().setInetInterface(nonVlanInterface);
		SystemInfo.getInstance().activateNetworkDevice(
				nonVlanInterface.getName());

		logger.info("VLAN: " + inetInterface.toString());
		logger.info("Non-VLAN: " + nonVlanInterface.toString());
		return nonVlanInterface;
	}

	/**
	 * Moves the address settings to a new VLAN on the same base device, e.g. "eth0.10" with vlanId
	 * "20" becomes "eth0.20". The old VLAN device is removed while both are down; the base
	 * device's own configuration is not rewritten.
	 */
	private InetInterface changeVlanInterface(InetInterface inetInterface) throws SettingsUpdateException{
		logger.info("Changing to new VLAN: " + inetInterface.toString());
		SystemInfo.getInstance().shutdownNetworkDevice(inetInterface.getName());
		String nonVlanInterfaceName = inetInterface.getName().substring(0,
				inetInterface.getName().indexOf('.'));
		SystemInfo.getInstance().shutdownNetworkDevice(nonVlanInterfaceName);

		SystemInfo.getInstance().removeNetworkDevice(inetInterface.getName());

		InetInterface newVlanInterface = new InetInterface(inetInterface);
		newVlanInterface.setName(nonVlanInterfaceName + "."
				+ inetInterface.getVlanId());
		SystemInfo.getInstance().setInetInterface(newVlanInterface);

		// The base device is activated before the new VLAN device.
		SystemInfo.getInstance().activateNetworkDevice(nonVlanInterfaceName);
		SystemInfo.getInstance().activateNetworkDevice(newVlanInterface.getName());

		logger.info("Old VLAN: " + inetInterface.toString());
		logger.info("New VLAN: " + newVlanInterface.toString());
		return newVlanInterface;
	}

	public synchronized NetworkInfo getNetworkInfo() {
		return SystemInfo.getInstance().getNetworkInfo();
	}

	public synchronized void setGateway(String ipAddress) throws SettingsUpdateException{
		logger.info("Updating default gateway to: " + ipAddress);
		NetworkInfo networkInfo = SystemInfo.getInstance().getNetworkInfo();
		if ((ipAddress == null) || (ipAddress != null && "".compareTo(ipAddress.trim()) == 0)
				|| ipAddress.compareTo("0.0.0.0") == 0) {
			networkInfo.setGateway(null);
		} else {
			networkInfo.setGateway(ipAddress);
		}
		SystemInfo.getInstance().setNetworkInfo(networkInfo);
		ArrayList inetList = getInetInterfaces();
		for (int i = 0; i < inetList.size(); i++) {
			InetInterface ii = (InetInterface) inetList.get(i);
			if (ii.isUsedBySnmpAgent()) {
				OAMProviderManager.getInstance().networkAboutToChange();
			}
			if (ii.isUsedByTelephonyProvider()) {
				TelephonyProviderManager.getInstance().networkAboutToChange();
			}
			try {
				SystemInfo.getInstance().resetNetworkDevice(ii.getName());
			} finally {
				if (ii.isUsedBySnmpAgent()) {
					OAMProviderManager.getInstance().networkChanged();
				}
				if (ii.isUsedByTelephonyProvider()) {				
					TelephonyProviderManager.getInstance().networkChanged();
				}
			}
			if (ii.isUsedByRmi()) {
				RemoteManagerSettings rms = EmbeddedDB.getInstance()
						.getRemoteManagerSettings();
				EmbeddedDB.getInstance().setRemoteManagerSettings(rms);
			}
		}
	}

	/**
	 * Null becomes an empty host name; other values are trimmed before storing.
	 */
	public synchronized void setHostName(String hostName) throws SettingsUpdateException {
		logger.info("Updating host name to: " + hostName);
		NetworkInfo networkInfo = SystemInfo.getInstance().getNetworkInfo();
		if (hostName == null) {
			networkInfo.setHostname("");
		} else {
			networkInfo.setHostname(hostName.trim());
		}
		SystemInfo.getInstance().setNetworkInfo(networkInfo);
	}

	/**
	 * Returns an empty array when the system reports no DNS information.
	 */
	public synchronized String[] getDNSServers() {
		DNSInfo dnsInfo = SystemInfo.getInstance().getDNSInfo();
		return dnsInfo == null ? new String[0] : dnsInfo.getServerAddresses();
	}

	public synchronized void setDNSServers(String primaryDns, String secondaryDns) throws SettingsUpdateException{
		DNSInfo currentDnsInfo = SystemInfo.getInstance().getDNSInfo();
		ArrayList serverList = new ArrayList();
		if (primaryDns != null && primaryDns.compareTo("0.0.0.0") != 0) {
			serverList.add(primaryDns);
		}
		if (secondaryDns != null && secondaryDns.compareTo("0.0.0.0") != 0) {
			serverList.add(secondaryDns);
		}
		DNSInfo newDnsInfo = new DNSInfo(currentDnsInfo.getDomainName(),
				serverList);

		SystemInfo.getInstance().setDNSInfo(newDnsInfo);
	}
	
	/**
	 * Each step logs its own failure and continues, so a partial reset still runs the later steps.
	 */
	public synchronized void resetToFactoryDefault() {
		ArrayList inetInterfaceList = getInetInterfaces();
		for (int i=0; i < inetInterfaceList.size(); i++) {
			InetInterface inetInterface = (InetInterface) inetInterfaceList.get(i);
			// Clearing the VLAN id on a VLAN device makes setInetInterface take the
			// changeToNonVlanInterface path.
			if (inetInterface.getVlanId() != null) {
				// revert to non-vlan
				inetInterface.setVlanId(null);
				try {
					setInetInterface(inetInterface);
				} catch (SettingsUpdateException e) {
					logger.error("Unable to remove VLAN interface "+inetInterface.getName(), e);
				}
			}
		}
		// Re-read because reverting VLANs renames devices, e.g. "eth0.10" becomes "eth0", so the
		// earlier list is stale.
		inetInterfaceList = getInetInterfaces();
		for (int i=0; i < inetInterfaceList.size(); i++) {
			InetInterface inetInterface = (InetInterface) inetInterfaceList.get(i);
			// Only eth0 and eth1 get fixed addresses; other interfaces keep theirs.
			if ("eth0".compareTo(inetInterface.getName()) == 0) {
				inetInterface.setIpAddress("192.168.1.100");
				inetInterface.setNetmask("255.255.255.0");
				try {
					setInetInterface(inetInterface);
				} catch (SettingsUpdateException e) {
					logger.error("Unable to reset eth0", e);
				}
			} else if ("eth1".compareTo(inetInterface.getName()) == 0) {
				inetInterface.setIpAddress("192.168.2.100");
				inetInterface.setNetmask("255.255.255.0");
				try {
					setInetInterface(inetInterface);
				} catch (SettingsUpdateException e) {
					logger.error("Unable to reset eth1", e);
				}
			}
		}
		try {
			setGateway("0.0.0.0");
		} catch (SettingsUpdateException e) {
			logger.error("Unable to reset gateway", e);
		}
		try {
			setHostName("");
		} catch (SettingsUpdateException e) {
			logger.error("Unable to reset hostname", e);
		}
		try {
			setDNSServers(null, null);
		} catch (SettingsUpdateException e) {
			logger.error("Unable to reset DNS servers", e);
		}
		
	}
}
