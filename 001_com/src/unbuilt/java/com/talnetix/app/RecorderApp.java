/*
 * Boots the whole recorder when the singleton is first created, and later shuts it down. The
 * constructor opens the databases and creates the service singletons in a fixed order. It starts
 * NTP, attaches listeners to the recorder, brings the stored CDR parser list up to date, fills in
 * the status manager and exports the remote services over RMI. A settings observer re-exports
 * those services whenever the remote manager settings change. Marker files in the temp path record
 * whether the process is running and, on exit, whether a restart, power-down or shutdown was asked
 * for; timeAboutToChange must be followed by timeChangeCompleted.
 */
package com.talnetix.app;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remote.TRAgentServiceImpl;
import com.talnetix.app.remote.TRArchiveServiceImpl;
import com.talnetix.app.remote.TRConfigurationServiceImpl;
import com.talnetix.app.remote.TRDatabaseServiceImpl;
import com.talnetix.app.remote.TRManualCallControlServiceImpl;
import com.talnetix.app.remote.TRMonitorServiceImpl;
import com.talnetix.app.remote.TROperatorServiceImpl;
import com.talnetix.app.remote.TRPlayServiceImpl;
import com.talnetix.app.remote.TRRemoteUtility;
import com.talnetix.app.remote.TRSmdrServiceImpl;
import com.talnetix.app.remote.TRSystemServiceImpl;
import com.talnetix.app.services.NetworkService;
import com.talnetix.app.services.RecordingService;
import com.talnetix.base.audio.codec.DecoderSelector;
import com.talnetix.base.db.SystemDB;
import com.talnetix.base.db.SystemDBRebuilder;
import com.talnetix.base.exception.SettingsUpdateException;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.InetInterface;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.SMDRCollectorSettings;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.base.settings.db.SettingsAdaptor;
import com.talnetix.dom.archiver.Archiver;
import com.talnetix.dom.archiver.AutoArchiver;
import com.talnetix.dom.cti.CDRManager;
import com.talnetix.dom.housekeeper.HouseKeeper;
import com.talnetix.dom.monitor.MonitorClientManager;
import com.talnetix.dom.oam.ExtensionEventNotifier;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.dom.oam.OAMProviderException;
import com.talnetix.dom.oam.OAMProviderManager;
import com.talnetix.dom.player.PlaybackClientManager;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.recorderSI.RecorderSocketAdapter;
import com.talnetix.dom.recorderSI.RecorderSocketInterface;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.dom.status.Version;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.TelephonyProviderManager;
import com.talnetix.dom.transcoder.SpeexTranscoder;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.timer.SafeTimerMgr;
import com.talnetix.tech.util.CmdLine;
import com.talnetix.tech.util.FileMgr;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NoSuchObjectException;
import java.rmi.RMISecurityManager;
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

/**
 * Holds the one application instance and the RMI registry and remote service objects it exported,
 * so that a later rebind can replace them.
 */
public class RecorderApp {
    /**
     * The five constants are file names resolved with FileMgr.getFullTempPath and used only as
     * marker files: the constructor and shutdown handle RUNNING, triggerUpgrade writes UPGRADE,
     * and shutdown writes RESTART, POWERDOWN or SHUTDOWN.
     */
    private static final String RUNNING = "RUNNING";
    private static final String UPGRADE = "UPGRADE";
    private static final String RESTART = "RESTART";
    private static final String POWERDOWN = "POWERDOWN";
    private static final String SHUTDOWN = "SHUTDOWN";


    /**
     * This class listens for changes to the settings in the database.  When
     * there is something of interest, it take action accordingly
     */
    private class SettingsObserver
            extends SettingsAdaptor {
        /**
         * Called through the listener the constructor registers on EmbeddedDB. The socket
         * interface moves to the new port first. Then every remote service is exported again with
         * initialBind false, which removes the old registry before a new one is created.
         */
        public void remoteManagerSettingsChanged() {
            // The remote mgr account/port can change at any time
            RecorderSocketInterface.getInstance().changePort();

            // Rebind failures are only logged, so a bad setting leaves the process running,
            // possibly with no remote services until the next change.
            try {
                bindRemoteObjects(false);
            } catch (Exception e) {
                logger.error("Can not rebind remote services: " + e);
            }
        }
    }


    private static Logger logger = Logger.getLogger("com.talnetix.app");
    /**
     * Created lazily by getInstance; because the constructor performs the entire startup, the
     * first getInstance call is what starts the application.
     */
    private static RecorderApp sInstance = null;

    /**
     * True when the RUNNING marker already existed at startup, meaning the previous run ended
     * without reaching the line in shutdown that deletes it.
     */
    private boolean dirtyShutdown;
    /**
     * Kept so that a rebind can unexport this registry and free its port before a replacement is
     * created, possibly on a different port.
     */
    private Registry registry;

    /**
     * These ten fields always refer to the most recently created service objects; when a host name
     * is bound as well, they end up holding the host-name set.
     */
    private TRSystemServiceImpl trSystemService;
    private TROperatorServiceImpl trOperatorService;
    private TRManualCallControlServiceImpl trManualCallControlService;
    private TRMonitorServiceImpl trMonitorService;
    private TRPlayServiceImpl trPlayService;
    private TRArchiveServiceImpl trArchiveService;
    private TRDatabaseServiceImpl trDatabaseService;
    private TRConfigurationServiceImpl trConfigurationService;
    private TRAgentServiceImpl trAgentService;
    private TRSmdrServiceImpl trSmdrService;

    private SettingsObserver settingsObserver;


    /**
     * Synchronized so that two first callers cannot both construct the app; since construction
     * runs inside the lock, other callers wait until the whole startup has finished.
     */
    public static synchronized RecorderApp getInstance() {
        if (sInstance == null) {
            sInstance = new RecorderApp();
        }

        return sInstance;
    }


    /**
     * Order matters: the databases come before anything that reads settings,
     * ExtensionEventNotifier exists before it is added as a recorder listener, and remote services
     * are bound only once status and recorder are ready.
     */
    private RecorderApp() {
        logger.info("Recorder Application starting ...");
        logger.info("Startup at " + DateFormat.getDateTimeInstance().format(new Date()));

        // The security manager is needed for remote objects support
        System.setSecurityManager(new RMISecurityManager());

        // JVM DNS cache is disabled
        Security.setProperty("networkaddress.cache.ttl", "0");

        // Ensure database server is running
        EmbeddedDB.getInstance();
        // A failure to open or rebuild the system database is logged and startup carries on, so
        // later steps may run without it.
        try {
            SystemDB.getInstance().open ();
            SystemDBRebuilder.getInstance();
        } catch (Exception e) {
            logger.error ("Exception during startup ", e);
        }

        NetworkService.getInstance();

        // Force the recording service to get created.
        RecordingService.getInstance();
        HouseKeeper.getInstance();
        // The manager is created before its providers are initialised; a provider failure is
        // logged and does not stop startup.
        OAMProviderManager.getInstance();
        try {
            OAMProviderManager.getInstance().initiliseProviders();
        } catch (OAMProviderException e) {
            logger.error ("Exception during startup ", e);
        }
        // Make sure the listener is created early, so that it attaches to the
        // recorder.
        ExtensionEventNotifier.getInstance();
        // Startup sends code 0 here; shutdown sends code 1 as its first step.
        NotificationUtility.broadcast(0);

        // NTP
        TimeDateSettings tds = EmbeddedDB.getInstance().getTimeDateSettings();
        // With NTP enabled, only non-empty server addresses are collected. For example, an empty
        // first address and a set second one gives a list of one. If both are empty, ntpd is not
        // started at all.
        if (tds.isUseNTP() == true) {
            List ntpServers = new LinkedList();
            if (tds.getNtpServerAddress().equalsIgnoreCase("") == false) {
                ntpServers.add(new String(tds.getNtpServerAddress()));
            }
            if (tds.getNtpServer2Address().equalsIgnoreCase("") == false) {
                ntpServers.add(new String(tds.getNtpServer2Address()));
            }
            if (ntpServers.isEmpty() == false) {
                try {
                    SystemInfo.getInstance().setNtpServers(ntpServers);
                    SystemInfo.getInstance().initdService("ntpd", "start");
                } catch (SettingsUpdateException e) {
                    logger.error("Failed to start the NTP service - ", e);
                }
            }
        }

        // Force the telephony provider manager to instantiate the required providers 
        TelephonyProviderManager.getInstance();
        // Provider initialisation errors are logged and startup continues without those providers.
        try {
            TelephonyProviderManager.getInstance().initiliseProviders();
        } catch (TelephonyProviderException e) {
            logger.error ("Exception during startup ", e);
        }

        // Wireup the appropriate observers
        Recorder.getInstance();
        // Three listeners are attached to the recorder: the socket adapter, the extension notifier
        // and, further down, the CDR cache.
        Recorder.getInstance().addListener(new RecorderSocketAdapter());
        Recorder.getInstance().addListener(ExtensionEventNotifier.getInstance());

        MonitorClientManager.getInstance();
        PlaybackClientManager.getInstance();

        Archiver.getInstance();
        AutoArchiver.getInstance();

        // The housekeeper is initialised only after the archivers exist.
        HouseKeeper.getInstance().initialise();

        // The stored parser list is replaced only when it has fewer entries than were found on
        // disk. A list of equal or greater length is left as it is, even if its names differ.
        String[] availableParsers = getCDRParserNames();
        SMDRCollectorSettings cdrSettings = EmbeddedDB.getInstance().getCDRSettings();
        if (cdrSettings.getParserNames().length < availableParsers.length) {
            cdrSettings.setParserNames(availableParsers);
            if (cdrSettings.getParserName() != null) {
                // If the selected parser is not in the available ones, then set to null
                for (int idx = 0; idx < availableParsers.length; idx++) {
                    String parser = availableParsers[idx];
                    if (cdrSettings.getParserName().compareTo(parser) == 0) {
                        break;
                    } else {
                        if (idx >= availableParsers.length - 1) {
                            // Last parser checked and no match
                            cdrSettings.setParserName(null);
                        }
                    }
                }
            }
            // Settings are saved only when the list was replaced, inside this branch.
            EmbeddedDB.getInstance().setCDRSettings(cdrSettings);
        }

        CDRManager.getInstance();
        // The CDR cache is attached as a recorder listener after the CDR manager has been created.
        Recorder.getInstance().addListener(CDRManager.getInstance().getCache());

        DecoderSelector.getInstance();
        SpeexTranscoder.getInstance();

        GeneralSettings generalSetting = EmbeddedDB.getInstance().getGeneralSettings();
        // The transcoder instance is always created, but it is initialised only when compression
        // is enabled; shutdown calls its shutdown either way.
        if (generalSetting.isDisableCompression() == false) {
            SpeexTranscoder.getInstance().initialise();
        }

        // Get the default status initialized
        try {
            // If the version cannot be read, the status shows "UNKNOWN" rather than leaving the
            // value unset.
            RecorderStatusMgr.setApplicationVersion(Version.getCurrentVersion());
        } catch (IOException e) {
            logger.error("Cannot read version", e);
            RecorderStatusMgr.setApplicationVersion("UNKNOWN");
        }

        RecorderStatusMgr.setTimeZoneDataVersion(SystemInfo.getInstance().getTimeZoneDataVersion());
        // The empty strings around the value turn the numeric recorder ID into a String.
        RecorderStatusMgr.setRecorderID("" + EmbeddedDB.getInstance().getGeneralSettings().getRecorderID() + "");
        RecorderStatusMgr.setModelType(EmbeddedDB.getInstance().getGeneralSettings().getModelType());
        // Starts the status count from every recording that RecordingService knows about;
        // rebuildMainDatabase refreshes it later.
        RecorderStatusMgr.setNumberOfRecordings(RecordingService.getInstance().getCountOfAll());


        // This will initiate all remote services
        try {
            // Any bind failure is logged and startup goes on, so the application can run without
            // remote access.
            bindRemoteObjects(true);
        } catch (Exception e) {
            logger.error("Exception during startup: ", e);
        }

        RecorderSocketInterface.getInstance();

        // Start to observe the database for events of interest
        settingsObserver = new SettingsObserver();
        // The observer is registered after the first bind, so a settings change can only trigger a
        // rebind once a registry has already been created.
        EmbeddedDB.getInstance().addListener(settingsObserver);

        // The magic file, if exists before we create it, indicates that there
        // was an abnormal shutdown.
        dirtyShutdown = FileMgr.fileExists(FileMgr.getFullTempPath(RUNNING));
        if (!dirtyShutdown) {
            // Record the fact that the system is now running.
            try {
                FileMgr.createFile(FileMgr.getFullTempPath(RUNNING));
            } catch (IOException e) {
                logger.error("Cannot write file" + FileMgr.getFullTempPath(RUNNING), e);
            }
        }

        logger.info("Recorder Application is ready.");
    }


    /**
     * Reflects the RUNNING marker check made once, at construction; it does not change afterwards.
     */
    public boolean isDirtyShutdown() {
        return dirtyShutdown;
    }


    /* Prepares the time-sensitive parts of the application for a change
     * of the system time.
     */
    public void timeAboutToChange() {
        if (logger.isDebugEnabled()) {
            logger.debug("Preparing for a change in the system time.");
        }

        // Timers are paused first, then the recorder, then telephony; timeChangeCompleted resumes
        // them in the same order.
        SafeTimerMgr.getInstance().timeAboutToChange();
        Recorder.getInstance().timeAboutToChange();
        TelephonyProviderManager.getInstance().timeAboutToChange();
    }


    /**
     * Must follow timeAboutToChange once the system clock has been set.
     */
    public void timeChangeCompleted() {
        if (logger.isDebugEnabled()) {
            logger.debug("Restoring normal operation after system time change.");
        }

        // Ensure the date format is correct
        LanguageBundle.getInstance().updateDateFormat();

        SafeTimerMgr.getInstance().timeFinishedChanging();
        Recorder.getInstance().timeChanged();
        TelephonyProviderManager.getInstance().timeChanged();
    }


    /**
     * Only writes the UPGRADE marker; it neither stops nor restarts anything, and a write failure
     * is just logged.
     */
    public void triggerUpgrade() {
        try {
            FileMgr.createFile(FileMgr.getFullTempPath(UPGRADE));
        } catch (IOException e) {
            logger.error("Cannot write file" + FileMgr.getFullTempPath(UPGRADE), e);
        }
    }


    /**
     * restart chooses between the RESTART marker and the model-dependent POWERDOWN or SHUTDOWN
     * marker; the method ends the JVM in every case.
     */
    public void shutdown(boolean restart) {
        logger.info("Recorder Application shutting down ...");
        NotificationUtility.broadcast(1);

        // Read at the start, before DBManager.closeAllDB and SystemDB.close run, and used later to
        // choose the exit marker.
        int modelType = EmbeddedDB.getInstance().getGeneralSettings().getModelType();

        // Stop the NTP daemon if it was enabled
        TimeDateSettings tds = EmbeddedDB.getInstance().getTimeDateSettings();
        // Stops ntpd whenever NTP is enabled, even if startup skipped ntpd because both server
        // addresses were empty.
        if (tds.isUseNTP() == true) {
            try {
                SystemInfo.getInstance().initdService("ntpd", "stop");
            } catch (SettingsUpdateException e) {
                logger.error("Failed to stop the NTP service - ", e);
            }
        }

        // Telephony providers shut down before the recorder is stopped, and the recorder is
        // stopped before the worker threads end.
        TelephonyProviderManager.getInstance().shutdownProviders();
        RecorderStartMgr.getInstance().stopRecorder();

        // Shutdown threads
        RecorderStartMgr.getInstance().shutdown ();
        AutoArchiver.getInstance().shutdown();
        HouseKeeper.getInstance().shutdown();

        SpeexTranscoder.getInstance().shutdown();

        PlaybackClientManager.getInstance().shutdown();

        ExtensionEventNotifier.getInstance().shutdown();
        OAMProviderManager.getInstance().shutdownProviders();

        // The databases close only after every component that might use them has been shut down.
        DBManager.closeAllDB();
        try {
            SystemDB.getInstance().close();
        } catch (Exception e) {
            logger.error ("Cannot close system DB", e);
        }

        // The only place the RUNNING marker is removed, so a process that dies before this line
        // shows up as a dirty shutdown on the next start.
        FileMgr.deleteFile(FileMgr.getFullTempPath(RUNNING));
        try {
            // Model types 0, 1, 7 and 9 write POWERDOWN, and every other type writes SHUTDOWN. For
            // example, type 7 gives POWERDOWN and type 3 gives SHUTDOWN. A restart request writes
            // RESTART whatever the model.
            if (restart) {
                FileMgr.createFile(FileMgr.getFullTempPath(RESTART));
            } else {
                switch (modelType) {
                    case 0:
                        //FALL THROUGH
                    case 1:
                        //FALL THROUGH
                    case 7:
                        //FALL THROUGH
                    case 9:
                        FileMgr.createFile(FileMgr.getFullTempPath(POWERDOWN));
                        break;

                    default:
                        FileMgr.createFile(FileMgr.getFullTempPath(SHUTDOWN));
                        break;
                }
            }
        } catch (IOException e) {
            logger.error("Cannot create shutdown/restart file", e);
        }

        logger.info("Recorder Application completed.");
        // Runs even when the marker file could not be written.
        System.exit(0);
    }


    /**
     * Hands this instance to a new CmdLine; an IOException is printed to standard error rather
     * than logged.
     */
    public void startCommandLine() {
        try {
            new CmdLine(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns at once, doing nothing, while a rebuild, transcode or archive is in progress.
     * Otherwise it stops recording for the duration of the rebuild.
     */
    public void rebuildMainDatabase() {
        // DONT continue if we are already busy
        if (RecorderStatusMgr.isDatabaseRebuilding() || RecorderStatusMgr.isTranscoding() || RecorderStatusMgr.isArchiving()) {
            return;
        }
        RecorderStatusMgr.setDatabaseRebuilding(true);
        RecorderStartMgr.getInstance().stopRecorder();
        // Throwable is caught so that the flags below are always cleared and recording always
        // restarts, even if the rebuild fails.
        try {
            SystemDBRebuilder.getInstance().rebuild();
        } catch (Throwable t) {
            logger.error("unexpected", t);
        }
        // The recording count and disk space are refreshed from the rebuilt database before the
        // busy flag is cleared.
        RecorderStatusMgr.setNumberOfRecordings(RecordingService.getInstance().getCountOfAll());
        RecorderStatusMgr.refreshDiskSpace();
        RecorderStatusMgr.setDatabaseRebuilding(false);
        RecorderStartMgr.getInstance().startRecorder();
    }


    public void stopMonitor(int channel) {
        // Delegates to the monitor manager's stopLocalMonitoring.
        MonitorClientManager.getInstance().stopLocalMonitoring();
    }


    public void startCall(int channel) {
    }


    public void endCall(int channel) {
    }


    /* This method will create and bind the remote objects, creating the interface
    * between remote applications and this core software.
    *
    * The services are bound to the configured IP address.  If that address is
    * not one of this device's addresses, the address of an eth0 interface is
    * used instead and the configuration is amended.  If a host name is
    * configured and it resolves to one of this device's addresses, the
    * services are bound a second time under the host name.
    *
    * @param  initialBind - true if this is our first time binding.
    */
    private void bindRemoteObjects(boolean initialBind) throws Exception {
        // Both modes run the same steps; initialBind only changes the log message and whether the
        // previous registry is unexported first.
        if (initialBind) {
            logger.debug("Binding remote objects for the first time ...");
        } else {
            logger.debug("Re-binding remote objects ...");
        }

        // Bind as per recorder configuration
        RemoteManagerSettings rmSettings = EmbeddedDB.getInstance().getRemoteManagerSettings();
        // myIpMatch becomes true only when some interface's address equals the configured one, and
        // the loop stops at that interface. An interface with a null address leaves the flag as it
        // was, which is still false, because a true would already have ended the loop.
        List inetList = NetworkService.getInstance().getInetInterfaces();
        boolean myIpMatch = false;
        for (int idx = 0; idx < inetList.size(); idx++) {
            InetInterface inet = (InetInterface) inetList.get(idx);
            if (inet.getIpAddress() != null) {
                myIpMatch = (inet.getIpAddress().compareTo(rmSettings.getIpAddress()) == 0);
            }
            if (myIpMatch) {
                break;
            }
        }

        if (!myIpMatch) {
            // Use eth0 as backup IP address
            logger.error("Cannot bind RMI services to " + rmSettings.getIpAddress() + ". " + rmSettings.getIpAddress() + " is not one of my IP addresses.");
            for (int idx = 0; idx < inetList.size(); idx++) {
                InetInterface inet = (InetInterface) inetList.get(idx);
                if (inet.getName().startsWith("eth0")) {
                    if (inet.getIpAddress() != null) {
                        // Amend the configuration to the current eth0 ip address
                        rmSettings.setIpAddress(inet.getIpAddress());
                        logger.warn("Binding to IP of " + inet.getName() + " instead: " + inet.getIpAddress());
                    }
                }
            }
        }
        Properties sysProperties = System.getProperties();
        // RMI puts this property into the stubs of objects exported after it is set, so it has to
        // be set before the service objects below are created.
        sysProperties.setProperty("java.rmi.server.hostname", rmSettings.getIpAddress());

        // Unbind any existing remote objects
        if (!initialBind) {
            // Shutdown of RMI registry
            try {
                // Forced unexport (true) frees the port even if calls are still in progress, so
                // createRegistry can reuse it.
                UnicastRemoteObject.unexportObject(registry, true);
            } catch (NoSuchObjectException e1) {
                logger.warn("Cannot un-bind RMI Registry!");
            }
        }
        // Starting of RMI registry
        try {
            // If the registry cannot be created, the method returns without creating or binding
            // any service.
            registry = LocateRegistry.createRegistry(rmSettings.getPortBase());
            logger.info("Created RMI registry on " + rmSettings.getPortBase());
        } catch (Exception e) {
            logger.error("Failed to created RMI registry on " + rmSettings.getPortBase());
            e.printStackTrace();
            return;
        }

        // Create objects
        trSystemService = new TRSystemServiceImpl(rmSettings.getPortBase());
        trOperatorService = new TROperatorServiceImpl(rmSettings.getPortBase());
        trManualCallControlService = new TRManualCallControlServiceImpl(rmSettings.getPortBase());
        trMonitorService = new TRMonitorServiceImpl(rmSettings.getPortBase());
        trPlayService = new TRPlayServiceImpl(rmSettings.getPortBase());
        trArchiveService = new TRArchiveServiceImpl(rmSettings.getPortBase());
        trDatabaseService = new TRDatabaseServiceImpl(rmSettings.getPortBase());
        trConfigurationService = new TRConfigurationServiceImpl(rmSettings.getPortBase());
        trAgentService = new TRAgentServiceImpl(rmSettings.getPortBase());
        trSmdrService = new TRSmdrServiceImpl(rmSettings.getPortBase());

        // Need an interface for system functions
        String serviceUrl = TRRemoteUtility.getSystemServiceUrl(rmSettings.getIpAddress(), rmSettings.getPortBase());
        logger.info("Binding: " + serviceUrl);
        Naming.rebind(serviceUrl, trSystemService);
        // Need an interface for operator functions
        serviceUrl = TRRemoteUtility.getOperatorServiceUrl(rmSettings.getIpAddress(), rmSettings.getPortBase());
        logger.info("Binding: " + serviceUrl);
        Naming.rebind(serviceUrl, trOperatorService);
        // Need an interface for manual call control
        serviceUrl = TRRemoteUtility.getManualCallControlServiceUrl(rmSettings.getIpAddress(), rmSettings.getPortBase());
        logger.info("Binding: " + serviceUrl);
        Naming.rebind(serviceUrl, trManualCallControlService);
        // Need an interface for monitoring
        serviceUrl = TRRemoteUtility.getMonitorServiceUrl(rmSettings.getIpAddress(), rmSettings.getPortBase());
        logger.info("Binding: " + serviceUrl);
        Naming.rebind(serviceUrl, trMonitorService);
        // Need an interface for remote playback functions
        serviceUrl = TRRemoteUtility.getPlayServiceUrl(rmSettings.getIpAddress(), rmSettings.getPortBase());
        logger.info("Binding: " + serviceUrl);
        Naming.rebind(serviceUrl, trPlayService);
        // Need an interface for archive service functions
        serviceUrl = TRRemoteUtility.getArchiveServiceUrl(rmSettings.getIpAddress(), rmSettings.getPortBase());
        logger.info("Binding: " + serviceUrl);
        Naming.rebind(serviceUrl, trArchiveService);
        // Need an interface for remote database functions
        serviceUrl = TRRemoteUtility.getDatabaseServiceUrl(rmSettings.getIpAddress(), rmSettings.getPortBase());
        logger.info("Binding: " + serviceUrl);
        Naming.rebind(serviceUrl, trDatabaseService);
        // Need an interface for remote configuration functions
        serviceUrl = TRRemoteUtility.getConfigurationServiceUrl(rmSettings.getIpAddress(), rmSettings.getPortBase());
        logger.info("Binding: " + serviceUrl);
        Naming.rebind(serviceUrl, trConfigurationService);
        // Need an interface for remote agent functions
        serviceUrl = TRRemoteUtility.getAgentServiceUrl(rmSettings.getIpAddress(), rmSettings.getPortBase());
        logger.info("Binding: " + serviceUrl);
        Naming.rebind(serviceUrl, trAgentService);
        // Need an interface for remote smdr functions
        serviceUrl = TRRemoteUtility.getSmdrServiceUrl(rmSettings.getIpAddress(), rmSettings.getPortBase());
        logger.info("Binding: " + serviceUrl);
        Naming.rebind(serviceUrl, trSmdrService);

        /*
         * If a host name is configured, resolve it.  When it does not resolve,
         * or resolves to an address that is not one of this device's
         * addresses, nothing more is bound.  Otherwise the remote services
         * are bound again under the host name.
         */
        if (rmSettings.getHostName() != null) {
            if ("".compareTo(rmSettings.getHostName()) != 0) {
                String ipAddress = null;
                try {
                    InetAddress address = InetAddress.getByName(rmSettings.getHostName());
                    ipAddress = address.getHostAddress();
                } catch (UnknownHostException e) {
                    logger.error("Cannot bind RMI services to " + rmSettings.getHostName() + ".  No DNS entry.");
                    return;
                }
                logger.info("IP address lookup gives: " + rmSettings.getHostName() + "->" + ipAddress);

                // Same interface match as for the configured address, now against the resolved
                // host address.
                myIpMatch = false;
                for (int idx = 0; idx < inetList.size(); idx++) {
                    InetInterface inet = (InetInterface) inetList.get(idx);
                    if (inet.getIpAddress() != null) {
                        myIpMatch = (inet.getIpAddress().compareTo(ipAddress) == 0);
                    }
                    if (myIpMatch) {
                        break;
                    }
                }
                if (!myIpMatch) {
                    // The resolved address is not on this device, so don't bind under the host name
                    logger.error("Cannot bind RMI services to " + rmSettings.getHostName() + ". " + ipAddress + " is not one of my IP addresses.");
                    return;
                } else {
                    // The host name resolves to one of our addresses.
                    // Modify the naming convention to be the DNS name.
                    sysProperties.setProperty("java.rmi.server.hostname", rmSettings.getHostName());

                    // Create remote objects
                    trSystemService = new TRSystemServiceImpl(rmSettings.getPortBase());
                    trOperatorService = new TROperatorServiceImpl(rmSettings.getPortBase());
                    trManualCallControlService = new TRManualCallControlServiceImpl(rmSettings.getPortBase());
                    trMonitorService = new TRMonitorServiceImpl(rmSettings.getPortBase());
                    trPlayService = new TRPlayServiceImpl(rmSettings.getPortBase());
                    trArchiveService = new TRArchiveServiceImpl(rmSettings.getPortBase());
                    trDatabaseService = new TRDatabaseServiceImpl(rmSettings.getPortBase());
                    trConfigurationService = new TRConfigurationServiceImpl(rmSettings.getPortBase());
                    trAgentService = new TRAgentServiceImpl(rmSettings.getPortBase());
                    trSmdrService = new TRSmdrServiceImpl(rmSettings.getPortBase());

                    // Need an interface for system functions
                    serviceUrl = TRRemoteUtility.getSystemServiceUrl(rmSettings.getHostName(), rmSettings.getPortBase());
                    logger.info("Binding: " + serviceUrl);
                    Naming.rebind(serviceUrl, trSystemService);
                    // Need an interface for operator functions
                    serviceUrl = TRRemoteUtility.getOperatorServiceUrl(rmSettings.getHostName(), rmSettings.getPortBase());
                    logger.info("Binding: " + serviceUrl);
                    Naming.rebind(serviceUrl, trOperatorService);
                    // Need an interface for manual call control
                    serviceUrl = TRRemoteUtility.getManualCallControlServiceUrl(rmSettings.getHostName(), rmSettings.getPortBase());
                    logger.info("Binding: " + serviceUrl);
                    Naming.rebind(serviceUrl, trManualCallControlService);
                    // Need an interface for monitoring
                    serviceUrl = TRRemoteUtility.getMonitorServiceUrl(rmSettings.getHostName(), rmSettings.getPortBase());
                    logger.info("Binding: " + serviceUrl);
                    Naming.rebind(serviceUrl, trMonitorService);
                    // Need an interface for remote playback functions
                    serviceUrl = TRRemoteUtility.getPlayServiceUrl(rmSettings.getHostName(), rmSettings.getPortBase());
                    logger.info("Binding: " + serviceUrl);
                    Naming.rebind(serviceUrl, trPlayService);
                    // Need an interface for archive service functions
                    serviceUrl = TRRemoteUtility.getArchiveServiceUrl(rmSettings.getHostName(), rmSettings.getPortBase());
                    logger.info("Binding: " + serviceUrl);
                    Naming.rebind(serviceUrl, trArchiveService);
                    // Need an interface for remote database functions
                    serviceUrl = TRRemoteUtility.getDatabaseServiceUrl(rmSettings.getHostName(), rmSettings.getPortBase());
                    logger.info("Binding: " + serviceUrl);
                    Naming.rebind(serviceUrl, trDatabaseService);
                    // Need an interface for remote configuration functions
                    serviceUrl = TRRemoteUtility.getConfigurationServiceUrl(rmSettings.getHostName(), rmSettings.getPortBase());
                    logger.info("Binding: " + serviceUrl);
                    Naming.rebind(serviceUrl, trConfigurationService);
                    // Need an interface for remote agent functions
                    serviceUrl = TRRemoteUtility.getAgentServiceUrl(rmSettings.getHostName(), rmSettings.getPortBase());
                    logger.info("Binding: " + serviceUrl);
                    Naming.rebind(serviceUrl, trAgentService);
                    // Need an interface for remote smdr functions
                    serviceUrl = TRRemoteUtility.getSmdrServiceUrl(rmSettings.getHostName(), rmSettings.getPortBase());
                    logger.info("Binding: " + serviceUrl);
                    Naming.rebind(serviceUrl, trSmdrService);
                }
            }
        }
    }

    /**
     * Collects parser names from two folders under the temp path: the top-level "parsers" folder,
     * minus its "org" entry, and the nested extension folder. A missing folder gives a null
     * listing and adds nothing, so the result can be an empty array. For example, [A, org] plus
     * [B] gives [A, B]. The order follows File.list, which does not sort, and duplicates are kept.
     */
    private String[] getCDRParserNames() {
        final String
                PARSER_DIR = "parsers";
        final String
                PARSER_EXT_DIR = "parsers/org/brinelio/javaparsers";

        String parserDirStr = FileMgr.getFullTempPath(PARSER_DIR);
        File parsersDir = new File(parserDirStr);
        String[] parserFiles = parsersDir.list();
        String parserExtDirStr = FileMgr.getFullTempPath(PARSER_EXT_DIR);
        File parsersExtDir = new File(parserExtDirStr);
        String[] parserExtFiles = parsersExtDir.list();

        ArrayList names = new ArrayList();

        if (parserFiles != null) {
            for (int i = 0; i < parserFiles.length; i++) {
                // Leaves out the "org" entry, which holds the nested extension folder read below.
                if (!parserFiles[i].equals("org")) {
                    names.add(parserFiles[i]);
                }
            }
        }
        if (parserExtFiles != null) {
            for (int i = 0; i < parserExtFiles.length; i++) {
                names.add(parserExtFiles[i]);
            }
        }
        // Copies the raw list into a String array; the constructor compares its length with the
        // stored parser list.
        String[] parsers = new String[names.size()];
        for (int i = 0; i < names.size(); i++) {
            parsers[i] = (String) names.get(i);
        }

        return parsers;
    }


}
