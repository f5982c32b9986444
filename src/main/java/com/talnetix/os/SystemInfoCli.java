/*
 * Exposes SystemInfo operations as public methods and hands an instance to CmdLine from main. Most
 * methods only forward to the superclass, widening access. The test-prefixed ones first build the
 * argument objects from plain strings, such as an InetInterface for eth0, a DNSInfo with one name
 * server or a parsed Date. main loads logging settings from log.properties in the working
 * directory before creating the instance.
 */
package com.talnetix.os;

import com.talnetix.os.unix.SMBShareInfo;
import com.talnetix.tech.util.CmdLine;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.PropertyConfigurator;

public class SystemInfoCli extends SystemInfo {

    /**
     * Package-private, so instances come from main or from code in this package.
     */
    SystemInfoCli() {
    }

    /**
     * Copies the array from getFileSystemInfos into a list in the same order.
     */
    public ArrayList testGetFileSystemInfos() {
        ArrayList list = new ArrayList();

        FileSystemInfo[] infos = super.getFileSystemInfos();

        for (int i = 0; i < infos.length; i++) {
            list.add(infos[i]);
        }

        return list;
    }

    public FileSystemInfo getFileSystemInfo(String mount) {
        return super.getFileSystemInfo(mount);
    }

    public DNSInfo getDNSInfo() {
        return super.getDNSInfo();
    }

    public long getCDSpaceUsed() {
        return super.getCDSpaceUsed();
    }

    public InetInterface getInetInterface(String name) {
        return super.getInetInterface(name);
    }

    public NetworkInfo getNetworkInfo() {
        return super.getNetworkInfo();
    }

    public void resetNetworkDevice(String deviceName) throws UpdateException {
        super.resetNetworkDevice(deviceName);
    }

    public String getTimeZone() {
        return super.getTimeZone();
    }

    public List getValidTimeZones() {
        return super.getValidTimeZones();
    }

    public List getNtpServers() {
        return super.getNtpServers();
    }

    /**
     * NTP is switched on and off through the service named ntpd.
     */
    public void disableNTP() throws UpdateException {
        super.disableService("ntpd");
    }

    public void enableNTP() throws UpdateException {
        super.enableService("ntpd");
    }

    public SMBShareInfo getSMBShareInfo() {
        return super.getSMBShareInfo();
    }

    public void unMountSMBShare(boolean removeConfig) throws UpdateException {
        super.unMountSMBShare(removeConfig);
    }

    public void mountSMBShare() throws UpdateException {
        super.mountSMBShare();
    }

    public boolean smbShareIsMounted() {
        return super.smbShareIsMounted();
    }

    public MediaInfoProcessObject getMediaInfo() {
        return super.getMediaInfo();
    }

    public void testSetNetworkInfo(String hostname, String gateway) throws UpdateException {

        NetworkInfo info = new NetworkInfo(hostname, gateway);
        setNetworkInfo(info);
    }

    /**
     * Reads the current eth0 settings first, so only the DHCP flag changes before they are written
     * back.
     */
    public void testUseDHCP() throws UpdateException {
        InetInterface inetInterface = getInetInterface("eth0");
        inetInterface.setDhcp(true);
        super.setInetInterface(inetInterface);
    }

    /**
     * Turns DHCP off and replaces only the address, keeping the rest of the current eth0 settings.
     */
    public void testSetIPAddress(String ipAddress) throws UpdateException {
        InetInterface inetInterface = getInetInterface("eth0");
        inetInterface.setDhcp(false);
        inetInterface.setIpAddress(ipAddress);
        super.setInetInterface(inetInterface);
    }

    public void testSetInetInterface(boolean dhcp, String ethernetAddress, String ip, String netmask) throws UpdateException {

        InetInterface inetInterface = null;

        // With DHCP only the name is given; otherwise all four static values are passed.
        if (dhcp) {
            inetInterface = new InetInterface("eth0");
        } else {
            inetInterface = new InetInterface("eth0", ethernetAddress, ip, netmask);
        }
        setInetInterface(inetInterface);
    }

    public void testSetDate(String date, String time) throws UpdateException, ParseException {

        // Date and time are joined with one space and must together match year.month.day
        // hour:minute:second, using dots and colons; otherwise ParseException is thrown before
        // setDate runs.
        DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date newDate = formatter.parse(date + " " + time);
        setDate(newDate);
    }

    public void testSetDNSInfo(String domain, String nameServer) throws UpdateException {

        // Wraps the single name server in a list, as DNSInfo takes a list.
        ArrayList nameServers = new ArrayList();
        nameServers.add(nameServer);
        setDNSInfo(new DNSInfo(domain, nameServers));
    }

    public void testSetNtpServers(String servers) throws UpdateException {

        ArrayList ntpServers = new ArrayList();

        // The word none yields an empty server list; any other value is added whole as one entry,
        // without splitting.
        if (!servers.equals("none")) {
            ntpServers.add(servers);
        }

        setNtpServers(ntpServers);
    }

    public void testSetSMBShareInfo(String userId, String password, String url) throws UpdateException {
        // The fourth SMBShareInfo argument is always an empty string here.
        setSMBShareInfo(new SMBShareInfo(userId, password, url, ""));
    }

    public void testSetTRShare() throws UpdateException {
        testSetSMBShareInfo("testuser", "PASSWORD", "//192.168.0.19/total recall");
    }

    public void testConvertToMp3() throws UpdateException {
        convertWaveToMp3("C:\\tmp\\Large Transactions\\foo.wav", "24 Jan 2004, 12:30", "TotalRecall 000", "Caller (Chan1)", "Drugs");
    }

    public static void main(String[] args) throws IOException {

        PropertyConfigurator.configure("log.properties");
        // Unlike OSCmdLine, this starts CmdLine over a new SystemInfoCli rather than the
        // SystemInfo singleton.
        new CmdLine(new SystemInfoCli());
    }
}
