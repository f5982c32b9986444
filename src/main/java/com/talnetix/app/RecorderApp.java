/*
 * Starts, runs and stops the recorder server as a single shared instance. The constructor opens
 * the embedded and system databases, starts the OAM and telephony providers, optionally starts
 * NTP, wires listeners onto the recorder, fills in the CDR parser list and binds the RMI remote
 * objects. A settings observer registered at the end calls bindRemoteObjects again whenever the
 * remote manager settings change. shutdown undoes startup in a fixed order, leaves a marker file
 * under TEMP and exits the JVM. checkForRebuild creates the RUNNING marker that shutdown deletes,
 * which is how an unclean stop is detected on the next start.
 */
package com.talnetix.app;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remote.CtiImpl;
import com.talnetix.app.remote.MccImpl;
import com.talnetix.app.remote.TRConfigurationServiceImpl;
import com.talnetix.app.remote.TRDatabaseServiceImpl;
import com.talnetix.app.remote.TRLanImpl;
import com.talnetix.app.remote.TRPlayServiceImpl;
import com.talnetix.app.remote.TRRemoteUtility;
import com.talnetix.app.remote.TRSmdrServiceImpl;
import com.talnetix.app.remote.TRSystemServiceImpl;
import com.talnetix.app.services.EmbeddedSettingsImpl;
import com.talnetix.app.services.RODSettingsImpl;
import com.talnetix.base.db.SystemDB;
import com.talnetix.base.db.SystemDBRebuilder;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodelRI.MainDBImpl;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.SettingsAdaptor;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.dom.archiver.AutoArchiver;
import com.talnetix.dom.cti.CDRManager;
import com.talnetix.dom.housekeeper.HouseKeeper;
import com.talnetix.dom.monitoring.MonitorClientManager;
import com.talnetix.dom.oam.ExtensionEventNotifier;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.dom.oam.OAMProviderException;
import com.talnetix.dom.oam.OAMProviderManager;
import com.talnetix.dom.player.PlaybackManager;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.recorderSI.RecorderSocketAdapter;
import com.talnetix.dom.recorderSI.RecorderSocketInterface;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.TelephonyProviderManager;
import com.talnetix.dom.transcoder.SpeexTranscoder;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.timer.SafeTimerMgr;
import com.talnetix.tech.util.CmdLine;
import com.talnetix.tech.util.FileMgr;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.NoSuchObjectException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.Security;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Application class for Recorder Server. Hold application level stuff like shutdown and startup etc.
 */
public class RecorderApp
{
    /**
     * Lazy Initalisation
     *
     * @return the single application instance
     */
    public static synchronized RecorderApp getInstance()
    {
        // Synchronized, so threads racing on the first call still get one instance; that first
        // caller runs the whole startup sequence in the constructor.
        if (sInstance == null)
        {
            sInstance = new RecorderApp();
        }
        return sInstance;
    }

    /**
     * Each startup step that can throw is caught and logged, and startup carries on, so one failed
     * subsystem does not stop the rest from starting.
     */
    private RecorderApp()
    {
        logger.info("Recorder Application starting ...");
        logger.info("Startup at " + DateFormat.getDateTimeInstance().format(new Date()));

        // Installed process-wide before any remote object is exported further down.
        System.setSecurityManager(new RMISecurityManager());

        // ************ stop caching of DNS lookup's by JAVA *************
        Security.setProperty("networkaddress.cache.ttl", "0");

        // Created first because the steps below read their time, CDR and remote manager settings
        // from the embedded database.
        EmbeddedDB.getInstance(); // force initialisation of the embedded database
        try
        {
            // Open and rebuilder share one try, so if open throws, the rebuilder singleton is not
            // created here and startup continues.
            SystemDB.getInstance().open();
            SystemDBRebuilder.getInstance();
        }
        catch (Exception e)
        {
            logger.error("Exception during startup ", e);
        }

        // Only the instance is created here; its initialise call waits until the recorder,
        // monitoring, playback and archiver singletons exist.
        HouseKeeper.getInstance(); // Method to ensure we set up House Keeper

        OAMProviderManager.getInstance();
        try
        {
            OAMProviderManager.getInstance().initiliseProviders();
        }
        catch (OAMProviderException e)
        {
            logger.error("Exception during startup ", e);
        }

        ExtensionEventNotifier.getInstance();
        // Startup broadcasts 0; shutdown broadcasts 1.
        NotificationUtility.broadcast(0);

        TimeDateSettings tds = EmbeddedDB.getInstance().getTimeDateSettings();
        if (tds.isUseNTP())
        {
            List ntpServers = new LinkedList();
            // Blank addresses are skipped, so with the first server blank and the second set the
            // list holds one entry; with both blank ntpd is not started even though NTP is
            // enabled.
            if (!tds.getNtpServerAddress().equalsIgnoreCase(""))
                ntpServers.add(new String(tds.getNtpServerAddress()));

            if (!tds.getNtpServer2Address().equalsIgnoreCase(""))
                ntpServers.add(new String(tds.getNtpServer2Address()));

            if (!ntpServers.isEmpty())
            {
                try
                {
                    SystemInfo.getInstance().setNtpServers(ntpServers);
                    SystemInfo.getInstance().initdService("ntpd", "start");
                }
                catch (UpdateException e)
                {
                    logger.error("Failed to start the NTP service - ", e);
                }
            }
        }

        TelephonyProviderManager.getInstance();
        try
        {
            TelephonyProviderManager.getInstance().initiliseProviders();
        }
        catch (TelephonyProviderException e)
        {
            logger.error("Exception during startup ", e);
        }

        // Listeners are added in order: socket adapter, extension notifier, and later the CDR
        // cache once CDRManager exists.
        Recorder.getInstance(); // Force Initialisation of recorder
        Recorder.getInstance().addListener(new RecorderSocketAdapter());
        Recorder.getInstance().addListener(ExtensionEventNotifier.getInstance());

        MonitorClientManager.getInstance();

        PlaybackManager.getInstance();

        AutoArchiver.getInstance();

        HouseKeeper.getInstance().initialise();

        /* Configure the CDR Settings to match installed parsers */
        CDRSettings cdrSettings = EmbeddedDB.getInstance().getCDRSettings();
        // Parsers are only discovered while the stored list is empty; once a non-empty list is
        // saved, later starts keep it and do not rescan the directories.
        if (cdrSettings.getParserNames().length == 0)
        {
            String[] availableParsers = getCDRParserNames();
            cdrSettings.setParserNames(availableParsers);
            EmbeddedDB.getInstance().setCDRSettings(cdrSettings);
        }

        CDRManager.getInstance();
        // The CDR cache can only be attached after CDRManager has been created on the line above.
        Recorder.getInstance().addListener(CDRManager.getInstance().getCache());

        SpeexTranscoder.getInstance().initialise();

        RemoteManagerSettings rmSettings = EmbeddedDB.getInstance().getRemoteManagerSettings();
        // The settings just read are written straight back unchanged.
        EmbeddedDB.getInstance().setRemoteManagerSettings(rmSettings); // Force an update of the stored settings

        try
        {
            // true skips unexporting a registry, since none exists yet.
            bindRemoteObjects(true);
        }
        catch (Exception e)
        {
            logger.error("Exception during startup ", e);
        }

        RecorderSocketInterface.getInstance();

        // Registered after the first bind, so only later changes to the settings trigger a rebind.
        settingsObserver = new SettingsObserver();
        EmbeddedDB.getInstance().addListener(settingsObserver);  // Listen for change to Remote Manager Settings

        logger.info("Recorder Application is ready.");
    }

    //================================================
    //  Shutdown, Time Change and Starting/Stopping
    //================================================
    public void shutdown()
    {
        // Same as shutdown(false): a power-down or shutdown marker is written instead of a restart
        // marker.
        shutdown(false);
    }

    public void shutdown(boolean restart)
    {
        logger.info("Recorder Application shuting down ...");
        NotificationUtility.broadcast(1);
        // Read at the start, before the databases are closed further down, because it chooses the
        // marker file written at the end.
        int modelType = EmbeddedDB.getInstance().getGeneralSettings().getModelType();

        TimeDateSettings tds = EmbeddedDB.getInstance().getTimeDateSettings();
        // ntpd is stopped whenever NTP is enabled in the settings, even if startup did not launch
        // it because both server addresses were blank.
        if (tds.isUseNTP())
        {
            try
            {
                SystemInfo.getInstance().initdService("ntpd", "stop");
            }
            catch (UpdateException e)
            {
                logger.error("Failed to stop the NTP service - ", e);
            }
        }

        TelephonyProviderManager.getInstance().shutdownProviders();

        Recorder.getInstance().stopRecorder();

        AutoArchiver.getInstance().shutdown();

        HouseKeeper.getInstance().shutdown();

        SpeexTranscoder.getInstance().shutdown();

        RecorderStartMgr.getInstance().shutdown();

        PlaybackManager.getInstance().shutdown();

        // All open databases are closed before the system DB; a failure closing the system DB is
        // logged and shutdown continues.
        DBManager.closeAllDB();                // Close all open databases
        try
        {
            SystemDB.getInstance().close();
        }
        catch (Exception e)
        {
            logger.error("Cannot close system DB", e);
        }

        ExtensionEventNotifier.getInstance().shutdown();

        OAMProviderManager.getInstance().shutdownProviders();

        // Deleting RUNNING tells the next checkForRebuild that this stop was clean.
        FileMgr.deleteFile(FileMgr.getFullTempPath("RUNNING")); // Clear the running marker to record a clean shutdown

        try
        {
            // restart true writes RESTART; otherwise model type 0 or 1 writes POWERDOWN and any
            // other type writes SHUTDOWN, so model 2 with restart false gives SHUTDOWN.
            if (restart)
                FileMgr.createFile(FileMgr.getFullTempPath("RESTART"));
            else switch (modelType)
            {
                case 0:
                case 1:
                    FileMgr.createFile(FileMgr.getFullTempPath("POWERDOWN"));
                break;

                default:
                    FileMgr.createFile(FileMgr.getFullTempPath("SHUTDOWN"));
                break;
            }
        }
        catch (IOException e)
        {
            logger.error("Cannot make shutdown file", e);
        }
        logger.info("Recorder Application completed.");
        // Runs even when the marker file could not be created, so the JVM always ends here with
        // status 0.
        System.exit(0);
    }

    /**
     * Must be paired with timeChangeCompleted: the archiver is shut down here and rescheduled
     * there, and timers, recorder and providers get matching before and after calls.
     */
    public void timeAboutToChange()
    {
        logger.debug("Preparing for a change in the system time.");

        AutoArchiver.getInstance().shutdown();

        SafeTimerMgr.getInstance().timeAboutToChange();
        Recorder.getInstance().timeAboutToChange();

        TelephonyProviderManager.getInstance().timeAboutToChange();
    }

    public void timeChangeCompleted()
    {
        logger.debug("Restoring normal operation after system time change.");

        // Refreshes the date format kept in the language bundle once the new time is in place.
        LanguageBundle.getInstance().updateDateFormat();

        SafeTimerMgr.getInstance().timeFinishedChanging();
        Recorder.getInstance().timeChanged();

        TelephonyProviderManager.getInstance().timeChanged();
        AutoArchiver.getInstance().rescheduleForTodayIfActive();
    }

    /**
     * With initialBind false the old registry is unexported first, then a new one is created and
     * every object is recreated and rebound. Exceptions from Naming.rebind or the host lookup go
     * to the caller.
     */
    public void bindRemoteObjects(boolean initialBind) throws Exception
    {
        if (initialBind)
            logger.debug("Binding remote objects for the first time ...");
        else
            logger.debug("Re-binding remote objects ...");

        RemoteManagerSettings rmSettings = EmbeddedDB.getInstance().getRemoteManagerSettings();

        // The lo:1 device follows the dialup flag and is brought up or shut down on every bind.
        if (rmSettings.isDialupEnabled())
            SystemInfo.getInstance().activateNetworkDevice("lo:1");
        else
            SystemInfo.getInstance().shutdownNetworkDevice("lo:1");

        Properties sysProperties = System.getProperties();
        // Set before the remote objects are built, so they use this address; it is changed to the
        // host name for the second set further down.
        sysProperties.setProperty("java.rmi.server.hostname", rmSettings.getIpAddress());

        if (initialBind == false)
        {
            try
            {
                // Forced unexport, even while calls are in progress; if the registry was not
                // exported, only a warning is logged and binding continues.
                UnicastRemoteObject.unexportObject(registry, true);
            }
            catch (NoSuchObjectException e1)
            {
                logger.warn("Cannot unbind RMI Registry!");
            }
        }

        try
        {
            // The registry listens on the port base; if creation fails the method returns quietly
            // without binding anything, and on a rebind the old registry is already gone by then.
            registry = LocateRegistry.createRegistry(rmSettings.getPortBase());
            logger.info("Created RMI registry on " + rmSettings.getPortBase());
        }
        catch (Exception e)
        {
            logger.error("Failed to created RMI registry on " + rmSettings.getPortBase());
            e.printStackTrace();
            return;
        }

        // Each object is constructed with the port base.
        trLan = new TRLanImpl(rmSettings.getPortBase());
        settings = new EmbeddedSettingsImpl(rmSettings.getPortBase());
        mainDB = new MainDBImpl(rmSettings.getPortBase());
        rod = new RODSettingsImpl(rmSettings.getPortBase());
        cti = new CtiImpl(rmSettings.getPortBase());
        mcc = new MccImpl(rmSettings.getPortBase());

        // With IP "h" and port base 2000, base is "//h:2000/" and the first binding is
        // "//h:2000/TRLAN".
        String base = "//" + rmSettings.getIpAddress() + ":" + rmSettings.getPortBase() + "/";
        logger.info("Binding Remote Interfaces to " + base);

        // rebind replaces any object already bound under the same name instead of failing.
        Naming.rebind(base + "TRLAN", trLan);
        Naming.rebind(base + "EmbeddedDB", settings);
        Naming.rebind(base + "MainDB", mainDB);
        Naming.rebind(base + "ROD", rod);
        Naming.rebind(base + "CTI", cti);
        Naming.rebind(base + "MCC", mcc);
        bindServices(rmSettings.getIpAddress(), rmSettings.getPortBase());

        // With a host name set, a second set of objects is created under the host-name hostname
        // property and bound with _SVC names. The fields are overwritten, so afterwards they refer
        // to this second set. ROD is recreated but has no _SVC binding here.
        if (rmSettings.getHostName() != null)
        {
            sysProperties.setProperty("java.rmi.server.hostname", rmSettings.getHostName());
            trLan = new TRLanImpl(rmSettings.getPortBase());
            settings = new EmbeddedSettingsImpl(rmSettings.getPortBase());
            mainDB = new MainDBImpl(rmSettings.getPortBase());
            rod = new RODSettingsImpl(rmSettings.getPortBase());
            cti = new CtiImpl(rmSettings.getPortBase());
            mcc = new MccImpl(rmSettings.getPortBase());

            base = "//" + rmSettings.getHostName() + ":" + rmSettings.getPortBase() + "/";
            // Only feeds the log, but an unresolvable host name throws here, after the address
            // bindings are already done and before any _SVC binding.
            logger.debug("AddressLookup gives " + InetAddress.getByName(rmSettings.getHostName()).getHostAddress());
            logger.info("Binding _SVC objects to " + base);

            Naming.rebind(base + "TRLAN_SVC", trLan);
            Naming.rebind(base + "EmbeddedDB_SVC", settings);
            Naming.rebind(base + "MainDB_SVC", mainDB);
            Naming.rebind(base + "CTI_SVC", cti);
            Naming.rebind(base + "MCC_SVC", mcc);
            bindServices(rmSettings.getHostName(), rmSettings.getPortBase());
        }
    }

    /**
     * Binds the System, Play, Database, Configuration and SMDR services under TRRemoteUtility's URLs.
     */
    private void bindServices(String host, int port) throws Exception
    {
        // New instances on every call, so after both calls in bindRemoteObjects these fields hold
        // the host-name set.
        trSystemService = new TRSystemServiceImpl(port);
        trPlayService = new TRPlayServiceImpl(port);
        trDatabaseService = new TRDatabaseServiceImpl(port);
        trConfigurationService = new TRConfigurationServiceImpl(port);
        trSmdrService = new TRSmdrServiceImpl(port);
        Naming.rebind(TRRemoteUtility.getSystemServiceUrl(host, port), trSystemService);
        Naming.rebind(TRRemoteUtility.getPlayServiceUrl(host, port), trPlayService);
        Naming.rebind(TRRemoteUtility.getDatabaseServiceUrl(host, port), trDatabaseService);
        Naming.rebind(TRRemoteUtility.getConfigurationServiceUrl(host, port), trConfigurationService);
        Naming.rebind(TRRemoteUtility.getSmdrServiceUrl(host, port), trSmdrService);
    }

    /**
     * Create the RUNNING file in TEMP to mark a running system and return whether it already existed,
     * i.e. whether the last shutdown was not clean and the catalogue needs checking on startup.
     *
     * @return true if the RUNNING file was already present
     */
    public boolean checkForRebuild()
    {
        // Checked before the file is created; a RUNNING file left by a run that never reached
        // shutdown makes this true.
        boolean shouldRebuild = FileMgr.fileExists(FileMgr.getFullTempPath("RUNNING"));

        try
        {
            // If creating the file fails, the error is logged and the result still reports whether
            // the file existed before.
            FileMgr.createFile(FileMgr.getFullTempPath("RUNNING"));
        }
        catch (IOException e)
        {
            logger.error("Oh Dear cannot write file" + FileMgr.getFullTempPath("RUNNING"), e);
        }

        return shouldRebuild;
    }

    /**
     * Make a file in TEMP so that we know on next reboot to run the upgrade script
     */
    public void triggerUpgrade()
    {
        try
        {
            // Only the marker is written; nothing here runs the upgrade.
            FileMgr.createFile(FileMgr.getFullTempPath("UPGRADE"));
        }
        catch (IOException e)
        {
            logger.error("Oh Dear cannot write file" + FileMgr.getFullTempPath("UPGRADE"), e);
        }
    }

    /**
     * Manual Triggered MainDB rebuilt
     */
    public void rebuildMainDatabase()
    {
        logger.warn("Manual Trigger of main database rebuild");
        // Full rebuild, unlike the quickRebuild used by autoRebuildMainDatabase after an unclean
        // stop.
        DBRebuilder.getInstance().rebuild();  // Manual Trigger
    }

    /**
     * Automatic Triggered MainDB rebuilt
     */
    public void autoRebuildMainDatabase()
    {
        logger.warn("Not shutdown cleanly - Do quick rebuild on main database");
        DBRebuilder.getInstance().quickRebuild();
    }

    //================================================
    //  Simple Puppet Methods for command line i/f ..
    //================================================
    public void stopMonitor(int channel)
    {
        // The channel argument is ignored; all local monitoring is stopped.
        MonitorClientManager.getInstance().stopLocalMonitoring();
    }

    public void startCall(int channel)
    {
    }

    public void startCalls()
    {
    }

    public void endCall(int channel)
    {
    }

    /**
     * Instantiate a new CmdLine Object to respond to commands from the user.
     */
    public void startCommandLine()
    {
        try
        {
            // The command line is handed this application; an IOException is only printed.
            new CmdLine(this);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws RemoteException, Exception
    {
        // log4j is configured from log4j.properties in the working directory before construction,
        // so startup logging uses it.
        PropertyConfigurator.configure("log4j.properties");
        // Built with the constructor directly, so this instance is not stored in sInstance.
        RecorderApp app = new RecorderApp();
        new CmdLine(app);
    }

////////////////////////////////////////////////////////////////////////////////
// Static members
////////////////////////////////////////////////////////////////////////////////

    private static Logger logger = Logger.getLogger("com.talnetix.app.remote");
    private static RecorderApp sInstance = null;

////////////////////////////////////////////////////////////////////////////////
// Remote Interfaces
////////////////////////////////////////////////////////////////////////////////

    private MccImpl mcc;
    private CtiImpl cti;
    /**
     * This field and the remote object fields next to it are replaced on every bind and point at
     * the most recently exported set.
     */
    private TRLanImpl trLan;
    private EmbeddedSettingsImpl settings;
    private MainDBImpl mainDB;
    private RODSettingsImpl rod;
    private TRSystemServiceImpl trSystemService;
    private TRPlayServiceImpl trPlayService;
    private TRDatabaseServiceImpl trDatabaseService;
    private TRConfigurationServiceImpl trConfigurationService;
    private TRSmdrServiceImpl trSmdrService;
    /**
     * Kept so that a later rebind can unexport it before creating a new registry on the possibly
     * changed port.
     */
    private Registry registry;
    /**
     * Kept as a field so the observer stays referenced by the application.
     */
    private SettingsObserver settingsObserver;

    // ================================================================
    //  Private class SettingsObserver
    //
    //  Enable handling of change in embedded database settings
    //  Of which one option is type of remote manager
    // ================================================================
    private class SettingsObserver extends SettingsAdaptor
    {
        /**
         * The socket interface port is changed first, then the RMI objects are rebound; any
         * failure is printed and logged, not thrown back to the settings source.
         */
        public void remoteManagerSettingsChanged()
        {
            RecorderSocketInterface.getInstance().changePort();
            try
            {
                logger.info("Rebinding Remote Objects");
                bindRemoteObjects(false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                logger.error("Can not re-establish remote services: " + e);
            }
        }
    }

    /**
     * @return String[] List of parsers from parser dir
     */
    private String[] getCDRParserNames()
    {
        // Both directories are resolved under the TEMP path; the extension directory sits inside
        // the org folder of the main one.
        String PARSER_DIR = "parsers";
        String PARSER_EXT_DIR = "parsers/org/brinelio/javaparsers";

        // Create a File object on the parsers directory under TEMP
        String parserDirStr = FileMgr.getFullTempPath(PARSER_DIR);
        File parsersDir = new File(parserDirStr);

        // List the directory
        String[] parserFiles = parsersDir.list();

        // list returns null when a directory is missing or is not a directory; the null checks
        // below then skip it.
        String parserExtDirStr = FileMgr.getFullTempPath(PARSER_EXT_DIR);
        File parsersExtDir = new File(parserExtDirStr);
        String[] parserExtFiles = parsersExtDir.list();

        ArrayList names = new ArrayList();
        // The "org" entry is left out because it is the folder holding the extension parsers,
        // listed separately. With "a.xml" and "org" in parsers and "B.class" in the extension
        // directory, the result is ["a.xml", "B.class"].
        if (parserFiles != null)
            for (int i = 0; i < parserFiles.length; i++)
                if (!parserFiles[i].equals("org"))
                    names.add(parserFiles[i]);

        if (parserExtFiles != null)
            for (int i = 0; i < parserExtFiles.length; i++)
                names.add(parserExtFiles[i]);

        // Copied into a typed array, since the raw list holds Object elements; with no entries the
        // result is an empty array.
        String[] parsers = new String[names.size()];
        for (int i = 0; i < names.size(); i++)
            parsers[i] = (String) names.get(i);

        return parsers;
    }

}
