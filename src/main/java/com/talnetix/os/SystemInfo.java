package com.talnetix.os;

import com.talnetix.os.redhat.ClockFileReader;
import com.talnetix.os.redhat.InterfaceFileReader;
import com.talnetix.os.redhat.InterfaceFileWriter;
import com.talnetix.os.redhat.NetworkFileReader;
import com.talnetix.os.redhat.NetworkFileWriter;
import com.talnetix.os.redhat.StepTickerFileWriter;
import com.talnetix.os.redhat.ZonetabFileReader;
import com.talnetix.os.unix.CredentialsFileReader;
import com.talnetix.os.unix.CredentialsFileWriter;
import com.talnetix.os.unix.FstabFileReader;
import com.talnetix.os.unix.FstabFileWriter;
import com.talnetix.os.unix.SMBShareInfo;
import com.talnetix.tech.util.CmdLine;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileFinder;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.ID3Tags;
import com.talnetix.tech.util.MP3Encoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jtux.UErrorException;
import jtux.UFile;

import org.apache.log4j.Logger;

/**
 * Instances of this class are used to obtain system configuration
 * information.<P>
 * The class is implemented as a singleton.<P>
 * @see FileSystemInfo
 * @see InetInterface
 * @see NetworkInfo
 * @see UpdateException
 */
public class SystemInfo {

    /** define the system action start for system services */
    public static final String START_ACTION = "start";
    /** define the system action stop for system services */
    public static final String STOP_ACTION = "stop";
    /** define the system action restart for system services */
    public static final String RESTART_ACTION = "restart";

    public static final String NTP_SERVICE = "ntpd";

    private static final String FAILED = "FAILED";

    private static Logger _log = Logger.getLogger("com.talnetix.os");

    private static String DNS_CONFIG_FILE =
        System.getProperty("dns.config", "/etc/resolv.conf");
    private static String NTP_CONFIG_FILE =
        System.getProperty("ntp.config", "/etc/ntp.conf");
    private static String STEP_TICKERS_CONFIG_FILE =
        System.getProperty("steptickers.config",
                           "/etc/ntp/step-tickers");
    private static String NETWORK_CONFIG_FILE =
        System.getProperty("network.config", "/etc/sysconfig/network");
    private static String INET_INTERFACE_CONFIG_FILE_PREFIX =
        System.getProperty("ethernet.config",
                           "/etc/sysconfig/network-scripts/ifcfg-");
    private static String ZONE_TAB_CONFIG_FILE =
        System.getProperty("zonetab.config", "/usr/share/zoneinfo/zone.tab");
    private static String CLOCK_CONFIG_FILE =
        System.getProperty("clock.config", "/etc/sysconfig/clock");
    private static String CREDENTIALS_CONFIG_FILE =
        System.getProperty("credentials.config", "/etc/smbcredentials");
    private static String FSTAB_CONFIG_FILE =
        System.getProperty("fstab.config", "/etc/fstab");
    private static String HOSTS_CONFIG_FILE =
        System.getProperty("hosts.config", "/etc/hosts");
    private static String DF_COMMAND =
        System.getProperty("df.command", "df -P -T");

    private static SystemInfo singleton = new SystemInfo();

    /**
     * returns the singleton instance
     */
    public static SystemInfo getInstance() {
        _log.debug("SystemInfo.getInstance()1");
        return singleton;
    }

    private Hashtable fileSystems = new Hashtable(5);

    private DiskInfoParser diskInfoParser = new DiskInfoParser();
    private CDInfoParser cdInfoParser = new CDInfoParser();
    private ConfigFileEditor configFileEditor = new ConfigFileEditor();
    private SimpleProcessParser parser = new SimpleProcessParser();
    private SingleStringParser stringParser = new SingleStringParser();


    /**
     * returns the percentage of disk space used at the specified file
     * system (ie mount point) using the statvfs system call.
     * @return percentage disk space used, or <em>-1</em> if statvfs fails
     */
    public int getDiskUsedPercentage(String fileSystem) {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return 30;
        }
        UFile.s_statvfs buf = new UFile.s_statvfs();
        try {
            UFile.statvfs(fileSystem, buf);
        } catch (UErrorException e) {
            e.printStackTrace();
            _log.error("statvfs on "+fileSystem+" failed", e);
            return -1;
        }

        double fraction = 1.0 - ((double)buf.f_bavail / (double)buf.f_blocks);

        int percent = (int) ((fraction * 100.0) + 0.5);
        _log.debug("Disk Space from statvfs = "+percent);
        return percent;
    }

    /**
     * executes the given command for disk info, and returns a list
     * of FileSystemInfo object.
     * @returns List of FileSystemInfo objects (possibly
     * empty) or null if the command failed or could not be parsed.
     */
    protected List getDiskInfo(String dfCommand) {
        ProcessObject processObject =
            ProcessManager.executeProcess(dfCommand, diskInfoParser);
        if (processObject.getStatus() ==  0) {
            DiskInfoProcessObject dio = (DiskInfoProcessObject)processObject;
            return dio.getFileSystemInfos();
        }
        _log.warn("error with df :\"" +
                  processObject.getErrorMessage()+"\"");
        return null;
    }

    /**
     * returns the amount of space used on a CD or -1 if unavailable.
     * @return amount of space used on a CD or -1 if unavailable.
     */
    protected long getCDSizeInfo(String cdSizeCmd) {
        ProcessObject processObject =
            ProcessManager.executeProcess(cdSizeCmd, cdInfoParser);
        if (processObject.getStatus() ==  0) {
            CDInfoProcessObject cdInfo = (CDInfoProcessObject)processObject;
            System.out.println("CDSizeInfo command OK, space used="+
                               cdInfo.getSpaceUsed()+
                               " Errror="+processObject.getErrorMessage());

            return cdInfo.getSpaceUsed();
        } else {
            _log.debug("cdsize error="+processObject.getErrorMessage());
            if ("BLANK_CD".equals(processObject.getErrorMessage())) {
                return 0;
            }
        }
        System.out.println("getCDSizeInfo returns -1");

        return -1;
    }

    public String getCDPath() {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
            return ""+File.separator+"media"+File.separator+"dvd";
        } else {
            return "T:\\";
        }
    }

    public String getProfileDir() {
        ProcessObject processObject =
            ProcessManager.executeProcess("profileDir.bat", stringParser);
        if (processObject.getStatus() ==  0) {
            String output = processObject.getOutput().trim();
            System.out.println("userProfile= "+output);
            return output;
        } else {
            return null;
        }
    }

    public void convertWaveToMp3(String wav,
                                 String title,
                                 String album,
                                 String artist,
                                 String note) {
        MP3Encoder.convertToMP3(wav);
        String mp3Name = wav.replaceFirst("\\.wav$", ".mp3");
        mp3Name = mp3Name.replaceFirst("\\.WAV$", ".MP3");
        try {
        ID3Tags.updateID3Tags(mp3Name,
                              title,
                              album,
                              artist,
                              note);

        } catch (IOException e) {
            _log.debug("Writing ID3 tags failed", e);
        }
    }
    public ArrayList getTableMainDBQuery(String query) throws SQLException {
        System.out.println("getTableMainDBQuery "+query);
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
            FileWriter outFile = null;
            BufferedReader inFile = null;
            try {
                outFile = new FileWriter("tmp/sql.txt");
                outFile.write(".output tmp/out.txt\n");
                outFile.write(query+";");
                outFile.close();
                outFile = null;
                ProcessObject processObject =
                    ProcessManager.executeProcess("./getMultiLineMainDBQuery.sh",
                                                  stringParser);
                System.out.println("Returned");
                if (processObject.getStatus() !=  0) {
                    throw new SQLException(processObject.getErrorMessage());
                } else {
                    ArrayList result = new ArrayList();
                    inFile = new BufferedReader(new FileReader("tmp/out.txt"));
                    String row;
                    while ((row = inFile.readLine())!=null) {
                        String[] rowStrs = row.split("\\|");
                        result.add(rowStrs);
                    }
                    inFile.close();
                    return result;
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new SQLException("Cannot write to SQL file tmp/sql.txt"
                                       +e.getMessage());
            } finally {
                if (outFile != null) {
                    try {
                        outFile.close();
                    } catch (IOException e2) {
                    }
                }
                if (inFile != null) {
                    try {
                        inFile.close();
                    } catch (IOException e2) {}
                }
            }
        }
        // windows
        return null;
    }

    public String[] getMultiValueMainDBQuery(String query) throws  SQLException {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
            FileWriter outFile = null;
        try {
            outFile = new FileWriter("tmp/sql.txt");
            outFile.write(query+";");
            outFile.close();
            outFile = null;
            ProcessObject processObject =
                ProcessManager.executeProcess("./getMultiLineMainDBQuery.sh",
                                              stringParser);

                if (processObject.getStatus() !=  0) {
                    throw new SQLException(processObject.getErrorMessage());
                } else {
                    String output = processObject.getOutput().trim();
                    System.out.println("GetMultiLineMainDBQuery Returned "+output);
                    return output.split("\\|");
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new SQLException("Cannot write to SQL file tmp/sql.txt"
                                       +e.getMessage());
            } finally {
                if (outFile != null) {
                    try {
                        outFile.close();
                    } catch (IOException e2) {
                    }
                }
            }
        }
        // windows
        return null;

    }

    public int getMainDBRowCount() throws Exception {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
            ProcessObject processObject =
                ProcessManager.executeProcess("./getMainDBRowCount.sh",
                                              stringParser);
            if (processObject.getStatus() ==  0) {
                String output = processObject.getOutput().trim();
                return Integer.parseInt(output);
            } else {
                throw new Exception("= getMainDBRowCount failed "+
                                    processObject.getErrorMessage());
            }
        } else {
            return -1;
        }
    }

    public int getRebuildCount(String dir) {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
                ProcessObject processObject =
                    ProcessManager.executeProcess("./findAllTRCFiles.sh "+dir,
                                                  stringParser);
                if (processObject.getStatus() ==  0) {
                    String output = processObject.getOutput().trim();
                    return Integer.parseInt(output);
                } else {
                    _log.debug("rebuildCout error="+processObject.getErrorMessage());
                    return -1;
                }
            } else { // windows using file finder
                try {
                    _log.debug("getRebuildCount="+dir);
                    FileFinder finder = new FileFinder();
                    return finder.findFiles(dir, ".TRC", FileMgr.getFullTempPath("trcFiles.txt"));
                } catch (IOException e1) {
                    _log.error("Exception getting file count"+e1);
                }
                return -1;
            }
    }

    public int getFolderCount(String dir) {
        try {
             _log.debug("getFolderCount="+dir);
            FileFinder finder = new FileFinder();
            return finder.findFiles(dir, ".TRC",  FileMgr.getFullTempPath("trcFiles.txt"));
        } catch (IOException e1) {
            _log.error("Exception getting file count"+e1);
        }
        return -1;
    }

    /**
     * returns information about all the filesystems
     */
    public FileSystemInfo[] getFileSystemInfos() {
        List filesystemInfos = getDiskInfo(DF_COMMAND);
        if (filesystemInfos == null || filesystemInfos.size() == 0) {
            return null;
        }
        return (FileSystemInfo[])
            (FileSystemInfo[])
            filesystemInfos.toArray(new FileSystemInfo[fileSystems.size()]);
    }

    /**
     * returns information about the given filesystem, or null if
     * unable to obtain the data.
     * @param path path to the filesystem. You might use any file
     * (including directories) on that filesystem eg. / or /home.
     * @return file system info
     */
    public FileSystemInfo getFileSystemInfo(String path) {
        List filesystemInfos =
            getDiskInfo(DF_COMMAND + " "+ path);
        if (filesystemInfos == null) {
            return null;
        }
        if (filesystemInfos.size() > 1) {
            _log.warn("more than one filesystem returned");
            return (FileSystemInfo)filesystemInfos.get(0);
        } else if (filesystemInfos.size() == 0){
            _log.warn("unable to parse df output?");
            return null;
        } else {
            return (FileSystemInfo)filesystemInfos.get(0);
        }
    }

    private static final String CDINFO_COMMAND =
        System.getProperty("cdinfo.cmd", "./getMSInfo.sh");

    /**
     * returns the amount of space used on a CD or -1 if unavailable
     */
    public long getCDSpaceUsed() {
        return getCDSizeInfo(CDINFO_COMMAND);
    }

    public static final String DVD_MOUNT_POINT =
        System.getProperty("dvd.mountpoint", "/media/dvd");

    public static final String ARCHIVER_MOUNT_POINT =
        System.getProperty("archiver.mountpoint", "/mnt/archiver");

    /**
     * returns the amount of space used on the DVD drive (ie in the DVD) or -1 if unavailable
     * (e.g. no DVD in drive)
     */
    public long getDVDSpaceUsed() {
        long usedSpace = -1;
        // only for linux
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return usedSpace;
        }
        SingleStringParser parser = new SingleStringParser();
        String[] cmdLine = {"/usr/bin/du", "-sb", DVD_MOUNT_POINT};
        ProcessObject processObject = ProcessManager.executeProcess(cmdLine, parser);
        if (processObject.getStatus() ==  0) {
            // 5876043776      /media/dvd
            String sizeString = processObject.getOutput();
            sizeString = sizeString.substring(0, sizeString.indexOf("\t"));
            usedSpace = Long.parseLong(sizeString);
            _log.debug("Used space on DVD = "+usedSpace);
        }
        return usedSpace;
    }

    /**
     * Runs the ifconfig -a command to determine the available inet
     * devices.
     * @return  an empty string if the command failed or could not be
     * parsed, otherwise
     * a space seperated String of available devices in the order
     * returned by ifconfig. The format of the string is compatible
     * with StringTokenizer.
     */
    public String getInetDevices() {
        // only for linux
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return new String("eth0");
        }
        NetworkDevicesParser parser = new NetworkDevicesParser();
        String[] cmdLine = {"/sbin/ifconfig", "-a"};
        NetworkDevicesProcessObject processObject =
            (NetworkDevicesProcessObject)
            ProcessManager.executeProcess(cmdLine, parser);
        if (processObject.getStatus() != 0) {
            return new String("");
        } else {
            return processObject.getInetDevices();
        }
    }

    /**
     * return information about the given interface or null
     * if unable to obtain the data.
     * @param inetDevice the name of an ethernet device
     * @return the ethernet interface information.
     */
    public InetInterface getInetInterface(String inetDevice) {
        // only for linux
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            InetInterface eth0 = new InetInterface();
            eth0.setIpAddress("192.168.3.25");
            eth0.setNetmask("255.255.255.0");
            eth0.setHardwareAddress("00:D0:C9:93:6A:16");
            return eth0;
        }
        NetworkInterfaceParser parser = new NetworkInterfaceParser(inetDevice);
        String[] cmdLine = {"/sbin/ifconfig", inetDevice};
        NetworkInfoProcessObject processObject =
            (NetworkInfoProcessObject)
            ProcessManager.executeProcess(cmdLine, parser);
        if (processObject.getStatus() != 0) {
            return null;
        } else {
            // now add some redhat specific info
            InetInterface inetInterface = processObject.getInetInterface();
            configFileEditor.setFileName(INET_INTERFACE_CONFIG_FILE_PREFIX +
                                         inetDevice);
            configFileEditor.setConfigFileReader(new InterfaceFileReader());
            try {
                Map values = configFileEditor.readConfig();
                String bootproto = (String)values.get("BOOTPROTO");
                if (bootproto != null) {
                    if (bootproto.toUpperCase().equals("DHCP")) {
                        inetInterface.setDhcp(true);
                    }
                }
                inetInterface.setGateway((String)values.get("GATEWAY"));
            } catch (IOException ioe) {
                _log.warn("Unable to read inet interface config file :"+
                          ioe.getMessage());
            }
            _log.debug(inetInterface.toString());
            return inetInterface;
        }
    }

    public void setInetInterface(InetInterface inetInterface)
        throws UpdateException {
        configFileEditor.setFileName(INET_INTERFACE_CONFIG_FILE_PREFIX +
                                     inetInterface.getName());
        configFileEditor.setConfigFileWriter(
                                             new InterfaceFileWriter(inetInterface));
        configFileEditor.writeConfig();
    }

    /**
     * returns network info for the machine, or null if
     * unable to obtain the data.
     * @return a NetworkInfo object or null if unable to read this data.
     */
    public  NetworkInfo getNetworkInfo() {
        // only for linux
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return new NetworkInfo("TestHost", "192.168.3.252");
        }
        configFileEditor.setFileName(NETWORK_CONFIG_FILE);
        configFileEditor.setConfigFileReader(new NetworkFileReader());
        try {
            Map values = configFileEditor.readConfig();
            _log.info("values="+values);
            return NetworkInfo.create(values);
        } catch (IOException ioe) {
            _log.warn("caught IOException", ioe);
            return null;
        }
    }

    /**
     * sets the network info for the machine
     * @param networkInfo a NetworkInfo object
     */
    public void setNetworkInfo(NetworkInfo networkInfo)
        throws UpdateException {
        NetworkFileWriter networkFileWriter =
            new NetworkFileWriter(networkInfo);
        configFileEditor = new ConfigFileEditor();
        configFileEditor.setFileName(NETWORK_CONFIG_FILE);
        configFileEditor.setConfigFileWriter(networkFileWriter);
        configFileEditor.writeConfig();
    }

    public void resetNetworkDevice(String inetDevice) throws UpdateException {
        // only for linux
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return;
        }
        parser.setErrorString(FAILED);
        String[] cmdLine = new String[2];
        cmdLine[0] = "/sbin/ifdown";
        cmdLine[1] = inetDevice;
        ProcessObject processObject =
            ProcessManager.executeProcess(cmdLine, parser);
        parser.setErrorString(null);
        if (processObject.getStatus() == 0) {
            parser.setErrorString(FAILED);
            cmdLine[0] = "/sbin/ifup";
            processObject = ProcessManager.executeProcess(cmdLine, parser);
            parser.setErrorString(null);
            if (processObject.getStatus() == 0) {
                _log.info("Reset network interfaces "+inetDevice);
                return;
            }
        }
        _log.warn("Network interface reset failed :"+
                  processObject.getErrorMessage());
        throw new UpdateException(processObject.getErrorMessage());
    }

    /**
     * activate the networkdevice.
     */

    public void activateNetworkDevice(String inetDevice) throws UpdateException {
        // only for linux
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return;
        }
        parser.setErrorString(FAILED);
        String[] cmdLine = new String[2];
        cmdLine[0] = "/sbin/ifup";
        cmdLine[1] = inetDevice;
        ProcessObject processObject =
            ProcessManager.executeProcess(cmdLine, parser);
        parser.setErrorString(null);
        if (processObject.getStatus() != 0) {
            _log.warn("Failed to activate network interface :"+
                      processObject.getErrorMessage());
            throw new UpdateException(processObject.getErrorMessage());
        } else {
            _log.info("Activated network interface: "+inetDevice);
        }
    }

    /**
     * shutdown the networkdevice.
     */

    public void shutdownNetworkDevice(String inetDevice) throws UpdateException {
        // only for linux
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return;
        }
        parser.setErrorString(FAILED);
        String[] cmdLine = new String[2];
        cmdLine[0] = "/sbin/ifdown";
        cmdLine[1] = inetDevice;
        ProcessObject processObject =
            ProcessManager.executeProcess(cmdLine, parser);
        parser.setErrorString(null);
        if (processObject.getStatus() != 0) {
            _log.warn("Failed to shutdown network interface :"+
                      processObject.getErrorMessage());
            throw new UpdateException(processObject.getErrorMessage());
        } else {
            _log.info("Shutdown network interface: "+inetDevice);
        }
    }

    /**
     * activate the networkdevices.
     */

    public void activateNetworkDevices() throws UpdateException {
        // startup all network devices
        String inetDevices = SystemInfo.getInstance().getInetDevices();
        StringTokenizer st = new StringTokenizer(inetDevices);
        while (st.hasMoreTokens()) {
            activateNetworkDevice(st.nextToken());
        }
    }

    /**
     * Get DNS infomation for the appliance.
     * @return DNSInfo object.
     */
    public DNSInfo getDNSInfo() {
        configFileEditor.setFileName(DNS_CONFIG_FILE);
        configFileEditor.setConfigFileReader(new DNSFileReader());
        try {
            Map values = configFileEditor.readConfig();
            return DNSInfo.create(values);
        } catch (IOException ioe) {
            _log.warn("caught IOException", ioe);
            return null;
        }
    }

    /**
     * Set DNS infomation for the appliance.
     * @param dnsInfo DNSInfo object
     */
    public void setDNSInfo(DNSInfo dnsInfo) throws UpdateException {
        configFileEditor.setFileName(DNS_CONFIG_FILE);
        configFileEditor.setConfigFileWriter(
                                             new DNSFileWriter(dnsInfo));
        configFileEditor.writeConfig();
    }

    /**
     * returns information about the inserted media, or
     * about why there is no media inserted.
     * This information is extracted from the shell command
     * <code>getMediaInfo.sh</code> which is intended to return information
     * about the currently inserted media.<br>
     * The format of this information is :
     * <ul>
     * <li><em>[Disk State]</em><br>
     * Blank, UnformattedCD, Termination, Valid</li>
     * <li><em>[CD Used Space]</em><br>
     * An integer</li>
     * <li><em>[CD File System]</em></br>
     * UDF or "" eg CDS.(only Disc states 'Unformatted' & 'Valid'
     * will ever return UCDS or UDF)</li>
     * <li><em>[Tray State]</em><br>
     * CD, DVD, NoMedia, ClosedMedia eg CDS.</li>
     * </ul>
     * @return media information
     */
    public MediaInfoProcessObject getMediaInfo() {
        // only for linux
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return new MediaInfoProcessObject();
        }
        MediaInfoParser parser = new MediaInfoParser();
        MediaInfoProcessObject mediaInfo = (MediaInfoProcessObject)
            ProcessManager.executeProcess("./getMediaInfo.sh",
                                          parser);
        if (mediaInfo.getStatus() == 0) {
            _log.debug("PARSED INFO OK");
        } else {
            _log.warn("PARSE FAILURE");
            _log.warn(mediaInfo.getErrorMessage());
            parser.parseLine(mediaInfo.getErrorMessage(), mediaInfo);
        }
        _log.debug(mediaInfo.toString());
        return mediaInfo;
    }

    /**
     * set the system date.
     *
     * @param date the date to set.
     */
    public void setDate(Date date) throws UpdateException {
        /*
         * ./trSetDate.sh {month}{day}{hour}{min}{year}.{sec}
         */
        // date expects two digits, e.g. if it is 5(may) make it 05
        StringBuffer dateStr = new StringBuffer(20);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int value = calendar.get(Calendar.MONTH) + 1;
        dateStr.append(value < 10 ? "0" + value : "" + value);
        value = calendar.get(Calendar.DAY_OF_MONTH);
        dateStr.append(value < 10 ? "0" + value : "" + value);
        value = calendar.get(Calendar.HOUR_OF_DAY);
        dateStr.append(value < 10 ? "0" + value : "" + value);
        value = calendar.get(Calendar.MINUTE);
        dateStr.append(value < 10 ? "0" + value : "" + value);
        value = calendar.get(Calendar.YEAR);
        dateStr.append(value + ".");
        value = calendar.get(Calendar.SECOND);
        dateStr.append(value < 10 ? "0" + value : "" + value);
        _log.info("execing trSetDate "+ dateStr);
        doNoParseExec("./trSetDate.sh "+dateStr);
    }

    /**
     * returns the time zone (e.g. "Australia/Sydney") in use
     * @return the time zone (e.g. "Australia/Sydney") in use
     */
    public String getTimeZone() {
        // only for linux
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return "Australia/Sydney";
        }
        configFileEditor.setFileName(CLOCK_CONFIG_FILE);
        configFileEditor.setConfigFileReader(new ClockFileReader());
        try {
            Map values = configFileEditor.readConfig();
            return (String)values.get("ZONE");
        } catch (IOException ioe) {
            _log.warn("caught IOException", ioe);
            return null;
        }
    }

    public void setTimeZone(String timezone) throws UpdateException {
        ProcessObject processObject =
            ProcessManager.executeProcess("./trSetTimezone.sh "+timezone, parser);
        if (processObject.getStatus() == 0) {
            _log.info("set timezone to "+timezone);
        } else {
            _log.warn("timezone setup failed :"+processObject.getErrorMessage());
            throw new UpdateException("timezone setup failed : "+processObject.getErrorMessage());
        }
    }

    /**
     * returns all valid time zones as a List of
     * TimeZoneData objects
     *
     * @return a List of TimeZoneData objects
     * @see #getTimeZone
     */
    public List getValidTimeZones() {
        List zoneList = null;
        configFileEditor.setFileName(ZONE_TAB_CONFIG_FILE);
        configFileEditor.setConfigFileReader(new ZonetabFileReader());
        try {
            Map zones = configFileEditor.readConfig();
            Iterator keys = zones.keySet().iterator();
            zoneList = new ArrayList(zones.size());
            while (keys.hasNext()) {
                String zone = (String)keys.next();
                String description = (String)zones.get(zone);
                zoneList.add(new TimeZoneData(zone, description));
            }
        } catch (IOException ioe) {
            _log.warn("caught IOException", ioe);
            // return an empty list
            zoneList = new ArrayList(0);
        }
        Collections.sort(zoneList);
        return zoneList;
    }

    /**
     * reads the ntp configuration file (typically /etc/ntp.conf)
     * and returns the hosts that we use to synchronize our  time
     * from as a list.
     * @return A list of strings describing the ntpsrevers to continusoly
     * get and set the system time from.
     */
    public List getNtpServers() {
        configFileEditor.setFileName(NTP_CONFIG_FILE);
        configFileEditor.setConfigFileReader(new NtpFileReader());
        try {
            Map configFileData = configFileEditor.readConfig();
            List servers = (List)configFileData.get(NtpFileReader.SERVER);
            if (servers != null) {
                return servers;
            } else {
                _log.warn("now data found fpr ntp server config");
            }
        } catch (IOException ioe) {
            _log.warn("IOException caught "+ioe.getMessage());
        }
        _log.warn("now data found fpr ntp server config");
        return new ArrayList(0);
    }

    /**
     * writes a list of NTP servers to a configuration file,
     * e.g. /etc/ntp.conf .
     * Any previous list of servers is replaced.
     */
    public void setNtpServers(List servers) throws UpdateException {
        configFileEditor.setFileName(NTP_CONFIG_FILE);
        configFileEditor.setConfigFileWriter(new NtpFileWriter(servers));
        configFileEditor.writeConfig();
        configFileEditor.setFileName(STEP_TICKERS_CONFIG_FILE);
        configFileEditor.setComment(null);
        configFileEditor.setConfigFileWriter(new StepTickerFileWriter(servers));
        configFileEditor.writeConfig();
        configFileEditor.setComment("#");
    }

    /**
     * returns information about an ISDN PCI Card
     * passing in a null PCI slotId results in information about all
     * ISDN cards.
     *
     * @param pciSlotId PCI slot id to find the card for
     * @return a CardScanProcessObject object containing zero ISDN cards or information
     * about one card.
     */
    public CardScanProcessObject getISDNCard(String pciSlotId) {
        CardScanParser parser = new CardScanParser(pciSlotId);
        String[] cmdLine = {"./CardScan"};
        CardScanProcessObject processObject =
            (CardScanProcessObject)
            ProcessManager.executeProcess(cmdLine, parser);
        return processObject;
    }

    /**
     * returns information about all ISDN cards.
     *
     * @return a CardScanProcessObject object containing information about all
     * ISDN cards.
     */
    public CardScanProcessObject getISDNCards() {
        CardScanParser parser = new CardScanParser();
        String[] cmdLine = {"./CardScan"};
        CardScanProcessObject processObject =
            (CardScanProcessObject)
            ProcessManager.executeProcess(cmdLine, parser);
        return processObject;
    }

    /**
     * helper method to do a process execution that must complete,
     * and does not need any extra information in the ProcessObject
     */
    protected void doNoParseExec(String command)
        throws UpdateException {

        ProcessObject processObject =
            ProcessManager.executeProcess(command, parser);
        parser.setErrorString(null);
        if (processObject.getStatus() == 0) {
            _log.debug(command+" succeeeded");
        } else {
            _log.warn(command+"failed :"+processObject.getErrorMessage());
            throw new UpdateException(processObject.getErrorMessage());
        }
    }

    /**
     * helper method to do a process execution that must complete,
     * and does not need any extra information in the ProcessObject
     */
    protected  void doNoParseExec(String[] command)
        throws UpdateException {

        ProcessObject processObject =
            ProcessManager.executeProcess(command, parser);
        parser.setErrorString(null);
        if (processObject.getStatus() == 0) {
            _log.debug(command+" succeeeded");
        } else {
            _log.warn(command+"failed :"+processObject.getErrorMessage());
            throw new UpdateException(processObject.getErrorMessage());
        }
    }

    /**
     * helper method to do a process execution that must complete,
     * but don't bother to warn about it if it fails
     */
    protected void doNoParseExecNoWarn(String command)
        throws UpdateException {
        ProcessObject processObject =
            ProcessManager.executeProcess(command, parser);
        parser.setErrorString(null);
        if (processObject.getStatus() ==  0) {
            _log.debug(command+" succeeeded");
        } else {
            _log.info(command+"failed :"+processObject.getErrorMessage());
            throw new UpdateException(processObject.getErrorMessage());
        }
    }

    /**
     * disable the service at the run levels 3-5
     */
    public void disableService(String service)
        throws UpdateException {
        String cmd = "/sbin/chkconfig --level 345 "+service+" off";
        doNoParseExec(cmd);
    }

    /**
     * enable the service at the run levels 3-5
     */
    public void enableService(String service)
        throws UpdateException {
        String cmd = "/sbin/chkconfig --level 345 "+service+" on";
        doNoParseExec(cmd);
    }

    /**
     * runs the init.d script of the service with the given action
     */
    public void initdService(String service, String action)
        throws UpdateException {
        String cmd = "/etc/init.d/"+service+" "+action;
        parser.setErrorString(FAILED);
        ProcessObject processObject =
            ProcessManager.executeProcess(cmd, parser);
        parser.setErrorString(null);
        if (processObject.getStatus() == 0) {
            _log.info(cmd+" succeeeded");
        } else {
            _log.warn(cmd+" failed (status="+processObject.getStatus()+"):"+processObject.getErrorMessage());
            throw new UpdateException(processObject.getErrorMessage());
        }
    }

    /**
     * returns SMB sharing info obtained from the configuration files.
     * The SMB mount point (i.e. where the share is or will be mounted)  is
     * SMBShareInfo.SMB_MOUNT_POINT.
     * Format of the fstab entry is (as per man fstab)
     * device dir type options freq pass
     * where
     * (a) device is the path to the share; //host/share
     * (b) options is "credentials=/etc/smbcredentials"
     *
     * the credentials file has the username and password in it
     * formatted like this
     * username=value
     * password=password
     *
     * @return SMBShareInfo object or null if no SMBShareInfo.
     */
    public SMBShareInfo getSMBShareInfo() {
        try {
            configFileEditor.setFileName(FSTAB_CONFIG_FILE);
            configFileEditor.setConfigFileReader(new FstabFileReader());
            Map values = configFileEditor.readConfig();
            configFileEditor.setFileName(CREDENTIALS_CONFIG_FILE);
            configFileEditor.setConfigFileReader(new CredentialsFileReader());
            values.putAll(configFileEditor.readConfig());
            return SMBShareInfo.create(values);
        } catch (IOException ioe) {
            _log.warn("IOException caught "+ioe.getMessage());
        }
        _log.warn("no data found for smb params config");
        return null;
    }


    /**
     * runs the script that removes all calls.
     */
    public void removeAllCalls() {
            String cmd =
                "./removeAllCalls.sh";
            try {
                doNoParseExec(cmd);
            } catch (UpdateException e) {
                // not fatal
                e.printStackTrace();
            }

    }

    /**
     * sets SMB sharing info for the appliance.
     *
     * new data is 'merged' with any old entries that may be present
     * in the configuration files.
     *
     * @param smbShareInfo the share information
     */
    public void setSMBShareInfo(SMBShareInfo smbShareInfo)
        throws UpdateException {

        if (smbShareInfo == null) {
            _log.info("removing smb share info from "+FSTAB_CONFIG_FILE);
            new File(CREDENTIALS_CONFIG_FILE).delete();
        } else {
            configFileEditor.setFileName(CREDENTIALS_CONFIG_FILE);
            configFileEditor.setComment(null);
            CredentialsFileWriter credFileWriter =
                new CredentialsFileWriter(smbShareInfo.getUser(),
                                          smbShareInfo.getPassword());
            configFileEditor.setConfigFileWriter(credFileWriter);
            configFileEditor.writeConfig();
        }

        // first the merge happens
        File fstab = new File(FSTAB_CONFIG_FILE);
        File fstabTmp = new File(FSTAB_CONFIG_FILE + ".tmp");
        FstabFileWriter fstabWriter = new FstabFileWriter(fstab, smbShareInfo);

        configFileEditor.setComment(null);
        // writes to a temporary copy of the fstab, which then replaces it
        configFileEditor.setFileName(FSTAB_CONFIG_FILE+".tmp");
        configFileEditor.setConfigFileWriter(fstabWriter);
        configFileEditor.writeConfig();
        if (fstabTmp.renameTo(fstab)) {
            _log.info("wrote "+fstab);
            configFileEditor.setComment("#");
        } else {
            throw new UpdateException("rename failed: ("+fstabTmp+" -> "+fstab+")");
        }
    }


    public void unMountSMBShare(boolean removeConfig) throws UpdateException {
        String cmd =
            "umount "+SMBShareInfo.SMB_MOUNT_POINT;
        if (removeConfig) {
            setSMBShareInfo(null);
        }
        doNoParseExec(cmd);
    }


    public void showImage(String imageName) throws UpdateException {
        doNoParseExec("./showImage.sh "+imageName);
    }


    public void mountSMBShare() throws UpdateException {
        String cmd =
            "mount "+SMBShareInfo.SMB_MOUNT_POINT;
        doNoParseExec(cmd);
    }

    public boolean smbShareIsMounted() {
        FileSystemInfo smbfs =
            getFileSystemInfo(SMBShareInfo.SMB_MOUNT_POINT);
        if (smbfs == null) {
            _log.warn("error checking df of "+SMBShareInfo.SMB_MOUNT_POINT);
            return false;
        } else if (smbfs.isLocal()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Mounts an NFS share on the local file system.
     * @param remoteNsPath A  string giving the name of the share to mount in
     * host: path form.
     * @param localNsPath A string giving the name of the mount point.
     * @exception UpdateException Thrown if the mount failed and contains an error
     * message describing why the mount failed.
     */
    public void mountNfsShare(String remoteNsPath, String localNsPath) throws UpdateException {
        String[] cmdLine = new String[7];
        cmdLine[0] = "/bin/mount";
        cmdLine[1] = "-t";
        cmdLine[2] = "nfs";
        cmdLine[3] = "-o";
        cmdLine[4] = "async,rw";
        cmdLine[5] = remoteNsPath;
        cmdLine[6] = localNsPath;
        MountShareParser parser = new MountShareParser();
        ProcessObject processObject =
           ProcessManager.executeProcess(cmdLine, parser);
        if (processObject.getStatus() != 0) {
            if (processObject.getErrorMessage() == null) {
                String error = new String("Mount failed with error code "
                                          + processObject.getStatus()
                                          + ".");
                processObject.setErrorMessage(error);
            }
            _log.warn("Mount failed: "+ processObject.getErrorMessage());
            throw new UpdateException(processObject.getErrorMessage());
        }
    }


    /**
     * Mounts a Windows share on the local file system.
     * @param remoteNsPath A  string giving the name of the share to mount in
     * the form //host/share.
     * @param localNsPath A string giving the name of the mount point.
     * @param nsUser A string giving the account name used to log onto the remote machine.
     * @param nsPassword A string giving the password to use with the accountname for the
     * share.
     * @exception UpdateException Thrown if the mount failed and contains an error
     * message describing why the mount failed.
     */

    public void mountWinShare(String remoteNsPath,
                              String localNsPath,
                              String nsUser,
                              String nsPassword) throws UpdateException {
        // Assemble the command line.
        String credentialsParam =
            new String("uid=root,rw,username="
                       + nsUser
                       + ",password="
                       + nsPassword);
        String[] cmdLine = new String[7];
        cmdLine[0] = "/bin/mount";
        cmdLine[1] = "-t";
        cmdLine[2] = "cifs";
        cmdLine[3] = "-o";
        cmdLine[4] = credentialsParam;
        cmdLine[5] = remoteNsPath;
        cmdLine[6] = localNsPath;

        // Create a parser and exec.
        MountShareParser parser = new MountShareParser();
        ProcessObject processObject =
            ProcessManager.executeProcess(cmdLine, parser);
        if (processObject.getStatus() != 0) {
            if (processObject.getErrorMessage() == null) {
                String error =
                    new String("Mount failed with error code "
                               + processObject.getStatus()
                               + ".");
                processObject.setErrorMessage(error);
            }
            _log.warn("Mount failed: "+ processObject.getErrorMessage());
            throw new UpdateException(processObject.getErrorMessage());
        }
    }

    /**
     * UnMounts a share on the local file system.
     * @param localNsPath A string giving the name of the mount point.
     * @exception UpdateException Thrown if the unmount failed and contains an error
     * message describing why the mount failed.
     */
    public void unMountShare(String localNsPath) throws UpdateException {
        String cmd =
            "umount "+localNsPath;
        doNoParseExec(cmd);
    }

    /**
     * A method to get information on a share. If the path provided
     * exists then information on the the entire file system is returned.
     * This assumes that each file system is mapped to a unique point in the
     * namespace.
     *
     * @param path
     * @return NetworkShareProcessObject
     */
    public NetworkShareProcessObject getShareInfo(String path) {

        // Create and initialize a proc object and a parser.
        NetworkShareProcessObject processObject =
            new NetworkShareProcessObject();
        NetworkShareInfoParser parser = new NetworkShareInfoParser();

        // assemble the command line.
        String[] cmdLine = new String[2];
        cmdLine[0] = "/bin/df";
        cmdLine[1] = path;

        // Execute the process and get the processobject.
        processObject = (NetworkShareProcessObject)
            ProcessManager.executeProcess(cmdLine, parser);

        if (processObject.getStatus() != 0) {
            _log.warn("Failed to get info on share: "+path);
        }

        return processObject;
    }


    /**
     * burns the configuration information to a CD
     */
    public void burnSettingsCD() throws UpdateException {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return;
        }
        doNoParseExec("./burnSettings.sh");
    }


    /**
     * burns the configuration information to a DVD
     */
    public void burnSettingsDVD() throws UpdateException {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return;
        }
        doNoParseExec("./burnSettingsDVD.sh");
    }


    /**
     * loads the configuration information from a CD
     */
    public void loadSettings() throws UpdateException {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return;
        }
        doNoParseExec("./loadSettings.sh");
    }

    /**
     * mounts the CD
     */
    public void mountCD() throws UpdateException {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return;
        }
        try {
            unMountCD();
        } catch (UpdateException e) {
            // not fatal
        }
        String cmd = "mount "+DVD_MOUNT_POINT;
        doNoParseExec(cmd);
    }


    /**
     * unmounts the DVD
     */
    public void unMountCD() throws UpdateException {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
            String cmd =
                "umount "+DVD_MOUNT_POINT;
            doNoParseExecNoWarn(cmd);
        }

    }

    /**
     * burns CD
     */
    public void burnCD() throws UpdateException {
                doNoParseExec("."+File.separator+"burn.sh");
    }

    /**
     * burns DVD
     */
    public void burnDVD() throws UpdateException {
        doNoParseExec("."+File.separator+"burnDVD.sh");
    }

    /**
     * lock the CD tray synchronously
     */
    public boolean lockCDDrawSync() {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        boolean ok = true;
        if (os.equals("linux")) {
            String command =
                "."+File.separator+"cd-lock /dev/dvd";
            ProcessObject processObject =
                ProcessManager.executeProcess(command, parser);
            parser.setErrorString(null);
            ok = processObject.getStatus() ==  0;
        }
        return ok;
    }

    /**
     * unlock the CD tray synchronously
     */
    public boolean unlockCDDrawSync() {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
            String command =
                "."+File.separator+"cd-unlock /dev/dvd";
            ProcessManager.executeProcess(command, parser);
            parser.setErrorString(null);
        }
        return true;
    }

    /**
     * lock the CD tray asynchronously
     */
    public void lockCDDraw() {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
            Thread t = new Thread() {
                    public void run() {
                        String command =
                            "."+File.separator+"cd-lock /dev/dvd";
                        ProcessManager.executeProcess(command, parser);
                        parser.setErrorString(null);
                    }
                };
            t.start();
        }
    }

    /**
     * unlock the CD tray asynchronously
     */
    public void unlockCDDraw() {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
            Thread t = new Thread() {
                    public void run() {
                        String command =
                            "."+File.separator+"cd-unlock /dev/dvd";
                        ProcessManager.executeProcess(command, parser);
                        parser.setErrorString(null);
                    }
                };
            t.start();
        }
    }

    /**
     * zip settings
     */
    public boolean zipSettings() {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
                String command =
                    "."+File.separator+"zipSettings.sh";
                ProcessManager.executeProcess(command, parser);
                parser.setErrorString(null);
            }
        return true;
    }

    /**
     * unzip settings
     */
    public boolean unzipSettings() {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
                String command =
                    "."+File.separator+"unzipSettings.sh";
                ProcessManager.executeProcess(command, parser);
                parser.setErrorString(null);
        }
        return true;
    }


    /**
     * sets the global RAS password
     */
    public void setDialupPassword(String password) throws UpdateException {
        String os =
            Environment.getInstance().getProperty("os", "linux");
        if (! os.equals("linux")) {
            return;
        }
        // the password is passed to the script but kept out of the log
        String command = "."+File.separator+"changeDialupPassword.sh ";
        String[] cmdLine = {command.trim(), password};
        ProcessObject processObject =
            ProcessManager.executeProcess(cmdLine, parser);
        parser.setErrorString(null);
        if (processObject.getStatus() == 0) {
            _log.debug(command+" succeeeded");
        } else {
            _log.warn(command+"failed :"+processObject.getErrorMessage());
            throw new UpdateException(processObject.getErrorMessage());
        }
    }

    /**
     * writes the name of the host into the hosts file
     * @param hostname the name of the host to write to hosts file
     */
    public void updateHostsFile(String hostname, String ipAddress)
        throws UpdateException {
        try {
            FileWriter writer = new FileWriter(HOSTS_CONFIG_FILE,false);
            BufferedWriter bufWriter = new BufferedWriter(writer);
            bufWriter.write("# Do not remove the following line, or various programs");
            bufWriter.newLine();
            bufWriter.write("# that require network functionality will fail.");
            bufWriter.newLine();
            bufWriter.write("127.0.0.1\tlocalhost.localdomain\tlocalhost");
            bufWriter.newLine();
            if ((hostname != null) && (!hostname.trim().equals(""))) {
                bufWriter.write(ipAddress);
                bufWriter.write("\t");
                bufWriter.write(hostname);
                bufWriter.newLine();
            }
            bufWriter.close();
            writer.close();
        } catch (IOException e) {
            throw new UpdateException("Cannot update "+HOSTS_CONFIG_FILE+" "+
                                      e.getMessage());
        }
    }

    public void removeEmptyDirectories() throws UpdateException {
        doNoParseExec("."+File.separator+"removeEmptyDirs.sh");
    }

    public void findAllTRCFiles(String baseDir) throws UpdateException {
        doNoParseExec("."+File.separator+"findAllTRCFiles.sh "+baseDir);

    }
    
    public void eraseDVD()  throws UpdateException {
        doNoParseExec("."+File.separator+"eraseDVD.sh");
    }

    protected boolean copyFile(File source, File destination) {
        byte[] buf = new byte[1024];
        int i = 0;
        try {
            FileInputStream fis = new FileInputStream(source);
            FileOutputStream fos = new FileOutputStream(destination);
            while((i = fis.read(buf))!=-1) {
                fos.write(buf, 0, i);
            }
            fis.close();
            fos.close();
            return true;
        } catch (IOException ioe) {
            _log.warn("failed to copy "+source+" to "+destination);
            return false;
        }
    }
    
    
    /**
     * if run as a standalone program, this main method is invoked.
     */
    public static void main(String[] args) throws IOException {
        new CmdLine(SystemInfo.getInstance());
    }
}
