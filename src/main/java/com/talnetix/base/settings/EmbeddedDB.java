/*
 * Keeps one process-wide copy of every settings object, reading each through the inherited
 * loadSettings when the single instance is built and using a default-constructed object when that
 * read throws IOException. Getters return the held objects directly. Most setters replace the
 * field, log it, persist it through writeSettings and then tell registered SettingsListener
 * objects which kind changed, using one of the ST_ codes. Channel configuration is split for
 * storage: its analog part is converted to AnalogPersistSettings, while its ISDN and VoIP lists
 * are stored as they are. The static Class fields near the end cache the types handed to
 * loadSettings, so each lookup by name runs only once.
 */
package com.talnetix.base.settings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Gets loadSettings and writeSettings from SettingsDB. The constructor is private, so the eagerly
 * built sInstance is the instance in use unless restartSingleton replaces it.
 */
public class EmbeddedDB extends SettingsDB {
    /**
     * Change codes passed to notifyListeners to choose the listener callback; they only need to be
     * distinct and to match a case in its switch.
     */
    private static final int ST_MANUAL_ARCHIVE_SETTINGS = 1;
    private static final int ST_AUTO_ARCHIVE_SETTINGS = 2;
    private static final int ST_GENERAL_SETTINGS = 3;
    private static final int ST_LINE_CONFIGURATION = 4;
    private static final int ST_CHANNEL_CONFIGURATION = 44;
    private static final int ST_NETWORK_SETTINGS = 5;
    private static final int ST_REMOTE_MANAGER_SETTINGS = 55;
    private static final int ST_TIME_DATE_SETTINGS = 6;
    private static final int ST_ROD_CONFIGURATION = 7;
    private static final int ST_AGENT_CONFIGURATION = 8;
    private static final int ST_LICENSE_SETTINGS = 9;
    private static final int ST_SNIFFER_PROVIDER_SETTINGS = 10;
    private static final int ST_ISDN_PROVIDER_SETTINGS = 11;
    private static final int ST_SIGNALLING_ID_MAP = 12;
    private static final int ST_INTERNAL_DIAL_PLAN = 13;
    private static final int ST_INET_SETTINGS = 14;
    private static final int ST_EXTENSION_CONFIGURATION = 15;
    private static final int ST_CDR_SETTINGS = 16;
    private static final int ST_SEARCH_ARCHIVE_SETTINGS = 17;
    private static final int ST_SNMP_SETTINGS = 18;
    private static final int ST_SESSION_SETTINGS = 19;
    private static final int ST_RECENT_CALLS_SETTINGS = 20;
    
    /**
     * Must stay declared above the sInstance field: static initializers run top to bottom, and the
     * constructor logs while loading, so moving this field below sInstance would leave it null
     * during that first load.
     */
    private static Logger logger =
            Logger.getLogger("com.talnetix.base.settings");

    /**
     * Current in-memory settings, filled by loadAllSettings and replaced by the setters; a load
     * that throws IOException leaves a default object here instead of the stored one.
     */
    private GeneralSettings generalSettings;
    private ChannelConfiguration channelConfiguration;
    private RemoteManagerSettings remoteManagerSettings;
    private TimeDateSettings timeDateSettings;
    private ManualArchiveSettings manualArchiveSettings;
    private AutoArchiveSettings autoArchiveSettings;
    private SearchArchiveSettings searchArchiveSettings;
    private AgentConfiguration agentConfiguration;
    private LicenseSettings licenseSettings;
    private SnifferProviderSettings snifferProviderSettings;
    private ISDNProviderSettings isdnProviderSettings;
    private SignallingIDMap signallingIDMap;
    private InternalDialPlan internalDialPlan;
    private InetSettings inetSettings;
    private ExtensionConfiguration extensionConfiguration;
    private CDRSettings cdrSettings;
    private SNMPSettings snmpSettings;
    private SessionSettings sessionSettings;
    private RecentCallsSettings recentCallsSettings;
    private RecordingServiceProviderSettings recordingServiceProviderSettings;

    /**
     * Registered listeners; Vector synchronizes each single call, and notifyListeners walks a copy
     * of it rather than this list.
     */
    private Vector listeners = new Vector();

    /**
     * The full load runs before any caller can register a listener, and loadAllSettings sends no
     * notifications, so nobody is told about the initial values.
     */
    private EmbeddedDB() {
        // load data from .xml files
        loadAllSettings();
    }
    
    /**
     * Built eagerly during class initialization, so the first use of EmbeddedDB performs the whole
     * settings load.
     */
    private static EmbeddedDB sInstance = new EmbeddedDB();

    /**
     * Returns whichever instance restartSingleton last installed; callers that kept an older
     * reference keep its settings and listeners.
     */
    public static synchronized EmbeddedDB getInstance() {
        return sInstance;
    }

    /**
     * Duplicates are detected with the listener's equals through contains, so one listener is
     * visited once per notification.
     */
    public void addListener(SettingsListener aListener) {
        if (! listeners.contains(aListener))
            listeners.add(aListener);
    }

    /**
     * Removing a listener that was never added does nothing; a removal made during a notification
     * takes effect from the next one, because the loop walks a copy.
     */
    public void removeListener(SettingsListener aListener) {
        if (listeners.contains(aListener))
            listeners.remove(aListener);
    }

    /**
     * Each object is read in its own try block, so an IOException resets only that object to its
     * defaults while the rest still load. Only IOException is caught: a ClassCastException from a
     * stored object of another type, or an Error from classForName, leaves the method early and
     * later fields keep their previous values. Calling it again after construction reloads the
     * values silently, with no listener callbacks.
     */
    public void loadAllSettings() {
        try {
            // The conditional fills the static Class cache on first use, so later reloads skip the
            // name lookup; every block below follows the same pattern.
            generalSettings = 
                (GeneralSettings) loadSettings("GeneralSettings",  
                   (generalSettingsClass == null ? (generalSettingsClass = classForName("com.talnetix.base.settings.GeneralSettings")):
                       generalSettingsClass));
            // The message string, including the settings object's toString, is built before
            // logger.debug is called, even when debug output is disabled.
            logger.debug("Loaded GeneralSettings...\n" + generalSettings);
        } catch(IOException ioe) {
            // The default object is held in memory only; nothing is written until the matching
            // setter runs.
            generalSettings = new GeneralSettings();
            logger.debug(ioe.toString() + ": Using default GeneralSettings...\n" + generalSettings);
        }

        try {
            cdrSettings = 
                (CDRSettings) loadSettings("CDRSettings",
                  (cdrSettingsClass == null ? (cdrSettingsClass = classForName("com.talnetix.base.settings.CDRSettings")):
                      cdrSettingsClass));
            logger.debug("Loaded CDRSettings...\n" + cdrSettings);
        } catch(IOException ioe) {
            cdrSettings = new CDRSettings();
            logger.debug(ioe.toString() + ": Using default CDRSettings...\n" + cdrSettings);
        }

        try {
            remoteManagerSettings = 
                (RemoteManagerSettings) loadSettings("RemoteManagerSettings",
                  (remoteManagerSettingsClass == null ? (remoteManagerSettingsClass = classForName("com.talnetix.base.settings.RemoteManagerSettings")):
                      remoteManagerSettingsClass));
            logger.debug("Loaded RemoteManagerSettings...\n" + remoteManagerSettings);
        } catch(IOException ioe) {
            remoteManagerSettings = new RemoteManagerSettings();
            logger.debug(ioe.toString() + ": Using default RemoteManagerSettings...\n" + remoteManagerSettings);
        }

        try {
            // A fresh object is filled in three steps. If any step throws IOException, the catch
            // replaces the whole object with another default, so parts already loaded are dropped.
            // Example: analog and ISDN load, VoIP throws, and the result is an entirely default
            // configuration.
            channelConfiguration = new ChannelConfiguration();
            
            AnalogPersistSettings[] pList;
            // Stored as an array; the name string is the JVM binary name of an
            // AnalogPersistSettings array, and the result is cached like the single-object types.
            pList = (AnalogPersistSettings[]) 
                loadSettings("AnalogChannelConfiguration",
                     (analogPersistSettingsArrayClass == null ? 
                             (analogPersistSettingsArrayClass = classForName("[Lcom.talnetix.base.settings.AnalogPersistSettings;")):
                       analogPersistSettingsArrayClass));

            ArrayList analogList = new ArrayList();
            // Order is kept: stored element i becomes element i of analogList, and
            // setChannelConfiguration writes them back in list order.
            for (int i = 0; i < pList.length; i++) {
                // convert the AnalogPersistSettings into runtime AnalogChannelSettings
                analogList.add(pList[i].toAnalogSettings());
            }
            channelConfiguration.setAnalogChannelSettings(analogList);

            // The ISDN and VoIP lists are used without conversion; both reads pass java.util.List
            // and share the single listClass cache entry.
            channelConfiguration.setIsdnChannelSettings(
                (List) loadSettings("ISDNChannelConfiguration", (listClass== null?(listClass =classForName("java.util.List")):
                    listClass)));
            channelConfiguration.setVoipChannelSettings(
                (List) loadSettings("VOIPChannelConfiguration", (listClass== null?(listClass =classForName("java.util.List")):
                    listClass)));

            logger.debug("Loaded ChannelConfiguration...\n" + channelConfiguration);
        } catch (IOException ioe) {
            channelConfiguration = new ChannelConfiguration();
            logger.debug(ioe.toString() + ": Using default ChannelConfiguration...\n" + channelConfiguration);
        }

        try {
            timeDateSettings = 
                (TimeDateSettings) loadSettings("TimeDateSettings",
                    (timeDateSettingsClass == null?(timeDateSettingsClass =classForName("com.talnetix.base.settings.TimeDateSettings")):
                        timeDateSettingsClass));
            logger.debug("Loaded TimeDateSettings...\n" + timeDateSettings);
        } catch (IOException ioe) {
            timeDateSettings = new TimeDateSettings();
            logger.debug(ioe.toString() + ": Using default TimeDateSettings...\n" + timeDateSettings);
        }

        try {
            manualArchiveSettings = 
                (ManualArchiveSettings) loadSettings("ManualArchiveSettings",
                    (manualArchiveSettingsClass == null?(manualArchiveSettingsClass =classForName("com.talnetix.base.settings.ManualArchiveSettings")):
                        manualArchiveSettingsClass));
            logger.debug("Loaded ManualArchiveSettings...\n" + manualArchiveSettings);
        } catch (IOException ioe) {
            manualArchiveSettings = new ManualArchiveSettings();
            logger.debug(ioe.toString() + ": Using default ManualArchiveSettings...\n" + manualArchiveSettings);
        }

        try {
            autoArchiveSettings =
                (AutoArchiveSettings) loadSettings("AutoArchiveSettings",
                    (autoArchiveSettingsClass == null?(autoArchiveSettingsClass =classForName("com.talnetix.base.settings.AutoArchiveSettings")):
                        autoArchiveSettingsClass));
            logger.debug("Loaded AutoArchiveSettings...\n" + autoArchiveSettings);
        } catch (IOException ioe) {
            autoArchiveSettings = new AutoArchiveSettings();
            logger.debug(ioe.toString() + ": Using default AutoArchiveSettings...\n" + autoArchiveSettings);
        }

        try {
            searchArchiveSettings =
                (SearchArchiveSettings) loadSettings("SearchArchiveSettings",
                    (searchArchiveSettingsClass == null?(searchArchiveSettingsClass =classForName("com.talnetix.base.settings.SearchArchiveSettings")):
                        searchArchiveSettingsClass));
            logger.debug("Loaded SearchArchiveSettings...\n" + searchArchiveSettings);
        } catch (IOException ioe) {
            searchArchiveSettings = new SearchArchiveSettings();
            logger.debug(ioe.toString() + ": Using default SearchArchiveSettings...\n" + searchArchiveSettings);
        }

        try {
            agentConfiguration =
                (AgentConfiguration) loadSettings("AgentConfiguration",
                    (agentConfigurationClass == null?(agentConfigurationClass =classForName("com.talnetix.base.settings.AgentConfiguration")):
                        agentConfigurationClass));
            logger.debug("Loaded AgentConfiguration...\n" + agentConfiguration);
        } catch (IOException ioe) {
            agentConfiguration = new AgentConfiguration();
            logger.debug(ioe.toString() + ": Using default AgentConfiguration...\n" + agentConfiguration);
        }
        
        try {
            licenseSettings =
                (LicenseSettings) loadSettings("LicenseSettings",
                    (licenseSettingsClass == null?(licenseSettingsClass =classForName("com.talnetix.base.settings.LicenseSettings")):
                        licenseSettingsClass));
            logger.debug("Loaded LicenseSettings...\n" + licenseSettings);
        } catch (IOException ioe) {
            licenseSettings = new LicenseSettings();
            logger.debug(ioe.toString() + ": Using default LicenseSettings...\n" + licenseSettings);
        }
        
        try {
            snifferProviderSettings =
                (SnifferProviderSettings) loadSettings("SnifferProviderSettings",
                    (snifferProviderSettingsClass == null?(snifferProviderSettingsClass =classForName("com.talnetix.base.settings.SnifferProviderSettings")):
                        snifferProviderSettingsClass));
            logger.debug("Loaded SnifferProviderSettings...\n" + snifferProviderSettings);
        } catch (IOException ioe) {
            snifferProviderSettings = new SnifferProviderSettings();
            logger.debug(ioe.toString() + ": Using default SnifferProviderSettings...\n" + snifferProviderSettings);
        }
        
        try {
            isdnProviderSettings =
                (ISDNProviderSettings) loadSettings("ISDNProviderSettings",
                   (isdnProviderSettingsClass == null? (isdnProviderSettingsClass =classForName("com.talnetix.base.settings.ISDNProviderSettings")):
                       isdnProviderSettingsClass));
            logger.debug("Loaded ISDNProviderSettings...\n" + isdnProviderSettings);
        } catch (IOException ioe) {
            isdnProviderSettings = new ISDNProviderSettings();
            logger.debug(ioe.toString() + ": Using default ISDNProviderSettings...\n" + isdnProviderSettings);
        }
        
        try {
            signallingIDMap =
                (SignallingIDMap) loadSettings("SignallingIDMap",
                   (signallingIDMapClass == null?(signallingIDMapClass =classForName("com.talnetix.base.settings.SignallingIDMap")):
                       signallingIDMapClass));
            logger.debug("Loaded SignallingIDMap...\n" + signallingIDMap);
        } catch (IOException ioe) {
            signallingIDMap = new SignallingIDMap();
            logger.debug(ioe.toString() + ": Using default SignallingIDMap...\n" + signallingIDMap);
        }
        
        try {
            internalDialPlan =
                (InternalDialPlan) loadSettings("InternalDialPlan",
                    (internalDialPlanClass == null?(internalDialPlanClass =classForName("com.talnetix.base.settings.InternalDialPlan")):
                        internalDialPlanClass));
            logger.debug("Loaded InternalDialPlan...\n" + internalDialPlan);
        } catch (IOException ioe) {
            internalDialPlan = new InternalDialPlan();
            logger.debug(ioe.toString() + ": Using default InternalDialPlan...\n" + internalDialPlan);
        }
        
        try {
            inetSettings =
                (InetSettings) loadSettings("InetSettings",
                  (inetSettingsClass == null?(inetSettingsClass =classForName("com.talnetix.base.settings.InetSettings")):
                      inetSettingsClass));
            logger.debug("Loaded InetSettings...\n" + inetSettings);
        } catch (IOException ioe) {
            inetSettings = new InetSettings();
            logger.debug(ioe.toString() + ": Using default InetSettings...\n" + inetSettings);
        }
        
        try {
            extensionConfiguration =
                (ExtensionConfiguration) loadSettings("ExtensionConfiguration",
                (extensionConfigurationClass == null?(extensionConfigurationClass =classForName("com.talnetix.base.settings.ExtensionConfiguration")):
                    extensionConfigurationClass));
            logger.debug("Loaded ExtensionConfiguration...\n" + extensionConfiguration);
        } catch (IOException ioe) {
            extensionConfiguration = new ExtensionConfiguration();
            logger.debug(ioe.toString() + ": Using default ExtensionConfiguration...\n" + extensionConfiguration);
        }
        
        try {
            snmpSettings =
                (SNMPSettings) loadSettings("SNMPSettings",
                    (snmpSettingsClass == null?(snmpSettingsClass =classForName("com.talnetix.base.settings.SNMPSettings")):
                        snmpSettingsClass));
            logger.debug("Loaded SNMPSettings...\n" + snmpSettings);
        } catch (IOException ioe) {
            snmpSettings = new SNMPSettings();
            logger.debug(ioe.toString() + ": Using default SNMPSettings...\n" + snmpSettings);
        }
        
        try {
            sessionSettings =
                (SessionSettings) loadSettings("SessionSettings",
                    (sessionSettingsClass == null?(sessionSettingsClass =classForName("com.talnetix.base.settings.SessionSettings")):
                        sessionSettingsClass));
            logger.debug("Loaded SessionSettings...\n" + sessionSettings);
        } catch (IOException ioe) {
            sessionSettings = new SessionSettings();
            logger.debug(ioe.toString() + ": Using default SessionSettings...\n" + sessionSettings);
        }
        
        try {
            recentCallsSettings =
                (RecentCallsSettings) loadSettings("RecentCallsSettings",
                   (recentCallsSettingsClass == null?(recentCallsSettingsClass =classForName("com.talnetix.base.settings.RecentCallsSettings")):
                       recentCallsSettingsClass));
            logger.debug("Loaded RecentCallsSettings...\n" + recentCallsSettings);
        } catch (IOException ioe) {
            recentCallsSettings = new RecentCallsSettings();
            logger.debug(ioe.toString() + ": Using default RecentCallsSettings...\n" + recentCallsSettings);
        }
        
        try {
            // Unlike the blocks above, the Class here is looked up by name on every call, with no
            // cached static field.
            recordingServiceProviderSettings =
                (RecordingServiceProviderSettings) loadSettings("RecordingServiceProviderSettings",
                    classForName("com.talnetix.base.settings.RecordingServiceProviderSettings"));
            logger.debug("Loaded RecordingServiceProviderSettings...\n" + recordingServiceProviderSettings);
        } catch (IOException ioe) {
            recordingServiceProviderSettings = new RecordingServiceProviderSettings();
            logger.debug(ioe.toString() + ": Using default RecordingServiceProviderSettings...\n" + recordingServiceProviderSettings);
        }
    }

    /**
     * Sends one change code to every listener registered when the call starts, in registration
     * order and on the caller's thread. A RuntimeException from a listener ends the loop, so later
     * listeners are not told, and the calling setter then throws after its write has already
     * happened.
     */
    private void notifyListeners(int settingChanged) {
        // copy the listeners vector
        Vector currentListeners = new Vector(listeners);
        // Walking the copy lets callbacks add or remove listeners without a
        // ConcurrentModificationException; a listener added during the loop is first called on the
        // next change.
        Iterator iter = currentListeners.iterator();
        while (iter.hasNext()) {
            SettingsListener listener = (SettingsListener) iter.next();

            // A new setting code needs its own case here, because a code that matches no case
            // reaches no callback.
            switch (settingChanged) {
            case ST_ROD_CONFIGURATION:
                listener.rodConfigurationChanged();
                break;
            case ST_NETWORK_SETTINGS:
                listener.networkSettingsChanged();
                break;
            case ST_MANUAL_ARCHIVE_SETTINGS:
                listener.manualArchiveSettingsChanged();
                break;
            case ST_AUTO_ARCHIVE_SETTINGS:
                listener.autoArchiveSettingsChanged();
                break;
            case ST_GENERAL_SETTINGS:
                listener.generalSettingsChanged();
                break;
            case ST_LINE_CONFIGURATION:
                listener.lineConfigurationChanged();
                break;
            case ST_CHANNEL_CONFIGURATION:
                listener.channelConfigurationChanged();
                break;
            case ST_REMOTE_MANAGER_SETTINGS:
                listener.remoteManagerSettingsChanged();
                break;
            case ST_TIME_DATE_SETTINGS:
                listener.timeDateSettingsChanged();
                break;
            case ST_AGENT_CONFIGURATION:
                listener.agentConfigurationChanged();
                // falls through: agent changes also notify license listeners
            case ST_LICENSE_SETTINGS:
                listener.licenseSettingsChanged();
                break;
            case ST_SNIFFER_PROVIDER_SETTINGS:
                listener.snifferProviderSettingsChanged();
                break;
            case ST_ISDN_PROVIDER_SETTINGS:
                listener.isdnProviderSettingsChanged();
                break;
            case ST_EXTENSION_CONFIGURATION:
                listener.extensionConfigurationChanged();
                break;
            case ST_CDR_SETTINGS:
                listener.cdrSettingsChanged();
                break;
            case ST_SEARCH_ARCHIVE_SETTINGS:
                listener.searchArchiveSettingsChanged();
                break;
            case ST_SNMP_SETTINGS:
                listener.snmpSettingsChanged();
                break;
            case ST_SESSION_SETTINGS:
                listener.sessionSettingsChanged();
                break;
            case ST_RECENT_CALLS_SETTINGS:
                listener.recentCallsSettingsChanged();
                break;
            }
        }
    }

    // ACCESSOR METHODS
    public GeneralSettings getGeneralSettings() {
        // Returns the held object itself, so a caller that edits it changes the in-memory settings
        // without writing them or telling listeners; pass it back through the setter to persist
        // the change and notify.
        return generalSettings;
    }

    /**
     * A new object is made on every call, so edits to it are kept nowhere; setLineConfiguration
     * stores nothing either.
     */
    public OBSOLETELineConfiguration getLineConfiguration() {
        return new OBSOLETELineConfiguration();
    }

    public ChannelConfiguration getChannelConfiguration() {
        return channelConfiguration;
    }

    public AgentConfiguration getAgentConfiguration() {
        return agentConfiguration;
    }

    /**
     * Same as getLineConfiguration: a fresh object on each call, and setNetworkSettings keeps
     * nothing.
     */
    public OBSOLETENetworkSettings getNetworkSettings() {
        return new OBSOLETENetworkSettings();
    }
    
    public RemoteManagerSettings getRemoteManagerSettings() {
        return remoteManagerSettings;
    }
    
    public TimeDateSettings getTimeDateSettings() {
        return timeDateSettings;
    }

    public InetSettings getInetSettings() {
        return inetSettings;
    }
    
    // MUTATOR METHODS
    public void setGeneralSettings(GeneralSettings generalSettings) {
        // The field is assigned before the write and the notification, so a listener that calls
        // getGeneralSettings from its callback already sees the new object; the other setters
        // follow the same order.
        this.generalSettings = generalSettings;
        logger.info("Updating General Settings" + generalSettings);
        writeSettings("GeneralSettings", generalSettings);
        notifyListeners(ST_GENERAL_SETTINGS);
    }

    public void setLineConfiguration(OBSOLETELineConfiguration lineConfiguration) {
    }

    /**
     * Three entries are written, AnalogChannelConfiguration, ISDNChannelConfiguration and
     * VOIPChannelConfiguration, the same names loadAllSettings reads, and listeners are told once,
     * after all three writes.
     */
    public void setChannelConfiguration(ChannelConfiguration channelConfiguration) {
        this.channelConfiguration = channelConfiguration;
        logger.info("Updating Channel Configuration" + channelConfiguration);

        List analogList = channelConfiguration.getAnalogChannelSettings();
        // Sized from the list, so three analog channels give a length-3 array that the loop fills
        // at indices 0, 1 and 2. Each element must be an AnalogChannelSettings, or the cast throws
        // ClassCastException before anything is written.
        AnalogPersistSettings[] analogPList =
            new AnalogPersistSettings[analogList.size()];
        int i = 0;
        Iterator iter = analogList.iterator();
        while (iter.hasNext()) {
            AnalogPersistSettings pSettings =
                new AnalogPersistSettings((AnalogChannelSettings) iter.next());
            analogPList[i++] = pSettings;
        }
        writeSettings("AnalogChannelConfiguration", analogPList);

        writeSettings("ISDNChannelConfiguration",
            channelConfiguration.getIsdnChannelSettings());
        writeSettings("VOIPChannelConfiguration",
            channelConfiguration.getVoipChannelSettings());
        notifyListeners(ST_CHANNEL_CONFIGURATION);
    }

    /**
     * Because the agent case falls through, this one call gives each listener
     * agentConfigurationChanged followed by licenseSettingsChanged.
     */
    public void setAgentConfiguration(AgentConfiguration agentConfiguration) {
        this.agentConfiguration = agentConfiguration;
        logger.info("Updating Agent Configuration" + agentConfiguration);
        writeSettings("AgentConfiguration", agentConfiguration);
        notifyListeners(ST_AGENT_CONFIGURATION);
    }

    public void setNetworkSettings(OBSOLETENetworkSettings networkSettings) {
    }
    
    public void setRemoteManagerSettings(RemoteManagerSettings remoteManagerSettings) {
        this.remoteManagerSettings = remoteManagerSettings;
        logger.info("Updating Remote Manager Settings " + remoteManagerSettings);
        writeSettings("RemoteManagerSettings", remoteManagerSettings);
        notifyListeners(ST_REMOTE_MANAGER_SETTINGS);
    }
    
    public void setTimeDateSettings(TimeDateSettings timeDateSettings) {
        this.timeDateSettings = timeDateSettings;
        logger.info("Updating Time & Date Settings " + timeDateSettings);
        writeSettings("TimeDateSettings", timeDateSettings);
        notifyListeners(ST_TIME_DATE_SETTINGS);
    }

    public ManualArchiveSettings getManualArchiveSettings() {
        return manualArchiveSettings;
    }

    public void setManualArchiveSettings(ManualArchiveSettings manualArchiveSettings) {
        this.manualArchiveSettings = manualArchiveSettings;
        logger.info("Updating Manual Archive Settings " + manualArchiveSettings);
        writeSettings("ManualArchiveSettings", manualArchiveSettings);
        notifyListeners(ST_MANUAL_ARCHIVE_SETTINGS);
    }

    public AutoArchiveSettings getAutoArchiveSettings() {
        return autoArchiveSettings;
    }

    public CDRSettings getCDRSettings() {
        return cdrSettings;
    }

    public void setCDRSettings(CDRSettings cdrSettings) {
        this.cdrSettings = cdrSettings;
        logger.info("Updating CDR settings " + cdrSettings);
        writeSettings("CDRSettings", cdrSettings);
        notifyListeners(ST_CDR_SETTINGS);
        
    }
    
    public void setAutoArchiveSettings(AutoArchiveSettings autoArchiveSettings) {
        this.autoArchiveSettings = autoArchiveSettings;
        logger.info("Updating Auto Archive Settings " +
                     autoArchiveSettings);
        writeSettings("AutoArchiveSettings", autoArchiveSettings);
        notifyListeners(ST_AUTO_ARCHIVE_SETTINGS);
    }

    public LicenseSettings getLicenseSettings() {
        return licenseSettings;
    }
    
    public void setLicenseSettings(LicenseSettings licenseSettings) {
        this.licenseSettings = licenseSettings;
        logger.info("Updating LicenseSettings " +
                     licenseSettings);
        writeSettings("LicenseSettings", licenseSettings);
        notifyListeners(ST_LICENSE_SETTINGS);
    }

    public SnifferProviderSettings getSnifferProviderSettings() {
        return snifferProviderSettings;
    }
    
    /**
     * The parameter goes into the field first, so the log and the write below read the same object
     * through the field.
     */
    public void setSnifferProviderSettings(SnifferProviderSettings providerSettings) {
        this.snifferProviderSettings = providerSettings;
        logger.info("Updating SnifferProviderSettings " +
                     snifferProviderSettings);
        writeSettings("SnifferProviderSettings", snifferProviderSettings);
        notifyListeners(ST_SNIFFER_PROVIDER_SETTINGS);
    }

    public ISDNProviderSettings getISDNProviderSettings() {
        return isdnProviderSettings;
    }
    
    public void setISDNProviderSettings(ISDNProviderSettings providerSettings) {
        this.isdnProviderSettings = providerSettings;
        logger.info("Updating ISDNProviderSettings " +
                     isdnProviderSettings);
        writeSettings("ISDNProviderSettings", isdnProviderSettings);
        notifyListeners(ST_ISDN_PROVIDER_SETTINGS);
    }

    public InternalDialPlan getInternalDialPlan() {
        return internalDialPlan;
    }
    
    public void setInternalDialPlan(InternalDialPlan internalDialPlan) {
        this.internalDialPlan = internalDialPlan;
        logger.info("Updating InternalDialPlan " +
                     internalDialPlan);
        writeSettings("InternalDialPlan", internalDialPlan);
        notifyListeners(ST_INTERNAL_DIAL_PLAN);
    }
    
    public SignallingIDMap getSignallingIDMap() {
        return signallingIDMap;
    }
    
    public void setSignallingIDMap(SignallingIDMap signallingIDMap) {
        this.signallingIDMap = signallingIDMap;
        logger.info("Updating SignallingIDMap " +
                     signallingIDMap);
        writeSettings("SignallingIDMap", signallingIDMap);
        notifyListeners(ST_SIGNALLING_ID_MAP);
    }
    
    public void setInetSettings(InetSettings inetSettings) {
        this.inetSettings = inetSettings;
        logger.info("Updating InetSettings " +
                     inetSettings);
        writeSettings("InetSettings", inetSettings);
        notifyListeners(ST_INET_SETTINGS);
    }

    public ExtensionConfiguration getExtensionConfiguration() {
        return extensionConfiguration;
    }
    
    public void setExtensionConfiguration(ExtensionConfiguration extensionConfiguration) {
        this.extensionConfiguration = extensionConfiguration;
        logger.info("Updating ExtensionConfiguration " +
                     extensionConfiguration);
        writeSettings("ExtensionConfiguration", extensionConfiguration);
        notifyListeners(ST_EXTENSION_CONFIGURATION);
    }
    
    public void setSearchArchiveSettings(SearchArchiveSettings searchArchiveSettings) {
        this.searchArchiveSettings = searchArchiveSettings;
        logger.info("Updating Search Archive Settings " +
                    searchArchiveSettings);
        writeSettings("SearchArchiveSettings", searchArchiveSettings);
        notifyListeners(ST_SEARCH_ARCHIVE_SETTINGS);
    }

    public SearchArchiveSettings getSearchArchiveSettings() {
        return searchArchiveSettings;
    }
    
    public void setSnmpSettings(SNMPSettings snmpSettings) {
        this.snmpSettings = snmpSettings;
        logger.info("Updating SNMP Settings " +
                    snmpSettings);
        writeSettings("SNMPSettings", snmpSettings);
        notifyListeners(ST_SNMP_SETTINGS);
    }

    public SNMPSettings getSnmpSettings() {
        return snmpSettings;
    }
    
    public void setSessionSettings(SessionSettings sessionSettings) {
        this.sessionSettings = sessionSettings;
        logger.info("Updating Session Settings " +
                    sessionSettings);
        writeSettings("SessionSettings", sessionSettings);
        notifyListeners(ST_SESSION_SETTINGS);
    }

    public SessionSettings getSessionSettings() {
        return sessionSettings;
    }
    
    public void setRecentCallsSettings(RecentCallsSettings recentCallsSettings) {
        this.recentCallsSettings = recentCallsSettings;
        logger.info("Updating Recent Calls Settings " + recentCallsSettings);
        writeSettings("RecentCallsSettings", recentCallsSettings);
        notifyListeners(ST_RECENT_CALLS_SETTINGS);
    }
    public RecentCallsSettings getRecentCallsSettings() {
        return recentCallsSettings;
    }
    
    public RecordingServiceProviderSettings getRecordingServiceProviderSettings() {
        return recordingServiceProviderSettings;
    }
    
    /**
     * Stores and writes the value but sends no listener notification.
     */
    public void setRecordingServiceProviderSettings(RecordingServiceProviderSettings recordingServiceProviderSettings) {
        this.recordingServiceProviderSettings = recordingServiceProviderSettings;
        logger.info("Updating Recording Service Provider Settings " + recordingServiceProviderSettings);
        writeSettings("RecordingServiceProviderSettings", recordingServiceProviderSettings);
    }
    
    /**
     * Runs the setters one after another with default-constructed objects, so every default is
     * written and each setter sends its own notification separately, not as one batch. License
     * callbacks arrive twice: once through the agent case falling through, and again from
     * setLicenseSettings.
     */
    public void resetToFactoryDefault() {
        setChannelConfiguration(new ChannelConfiguration());
        setGeneralSettings(new GeneralSettings());
        setRemoteManagerSettings(new RemoteManagerSettings());
        setTimeDateSettings(new TimeDateSettings());
        setManualArchiveSettings(new ManualArchiveSettings());
        setAutoArchiveSettings(new AutoArchiveSettings());
        setSearchArchiveSettings(new SearchArchiveSettings());
        setAgentConfiguration(new AgentConfiguration());
        setLicenseSettings(new LicenseSettings());
        setSnifferProviderSettings(new SnifferProviderSettings());
        setISDNProviderSettings(new ISDNProviderSettings());
        setSignallingIDMap(new SignallingIDMap());
        setInternalDialPlan(new InternalDialPlan());
        setInetSettings(new InetSettings());
        setExtensionConfiguration(new ExtensionConfiguration());
        setCDRSettings(new CDRSettings());
        setSnmpSettings(new SNMPSettings());
        setSessionSettings(new SessionSettings());
        setRecentCallsSettings(new RecentCallsSettings());
    }
    
    /**
     * Installs a new instance that reloads all stored settings. Its listener list starts empty,
     * and code still holding the old instance keeps using the old objects and listeners.
     */
    void restartSingleton() {
        sInstance = new EmbeddedDB();
    }
    
    /**
     * Paths are relative, so they resolve against the JVM's working directory. File.delete returns
     * false instead of throwing when a file is missing, and that result is ignored. Settings
     * already held in memory stay unchanged.
     */
    void removeFiles() {
        File file;
        file = new File("GeneralSettings.xml"); file.delete();
        file = new File("OBSOLETENetworkSettings.xml"); file.delete();
        file = new File("OBSOLETELineConfiguration.xml"); file.delete();
        file = new File("TimeDateSettings.xml"); file.delete();
        file = new File("ArchiveNetworkSettings.xml"); file.delete();
        file = new File("ArchiveNetworkSettings.xml"); file.delete();
        file = new File("LicenseSettings.xml"); file.delete();
        file = new File("SnifferProviderSettings.xml"); file.delete();
        file = new File("RemoteManagerSettings.xml"); file.delete();
    }

    /**
     * Manual run: sets up log4j from log.properties in the working directory, registers a
     * TestSettingsListener, then stores four settings so each write and its notification can be
     * watched. The getInstance call here triggers the full settings load.
     */
    public static void main(String [] args) {
        PropertyConfigurator.configure("log.properties");
        EmbeddedDB settings = EmbeddedDB.getInstance();
        TestSettingsListener listener = new TestSettingsListener();
        settings.addListener(listener);

        System.out.println(settings.getLineConfiguration());
        // Built from explicit constructor arguments rather than loaded, so this run overwrites the
        // stored general settings.
        GeneralSettings gs = 
            new GeneralSettings(LanguageType.ITALIAN, 60, 0, 0, 15,
                                "2222", "3333", false,
                                new TimePeriod(9,0,17,0), 1, 1, null, false);
        // cc and as come from the loaded settings, so setting them writes the current values back
        // unchanged but still sends their notifications.
        ChannelConfiguration cc = settings.getChannelConfiguration();
        TimeDateSettings td = new TimeDateSettings(null, true, "server1",
                                                   "server2", "EST");
        ManualArchiveSettings as =
            EmbeddedDB.getInstance().getManualArchiveSettings();
        // Each call writes and then notifies, giving the test listener four callbacks in this
        // order: general, channel, time and date, and manual archive.
        settings.setGeneralSettings(gs);
        settings.setChannelConfiguration(cc);
        settings.setTimeDateSettings(td);
        settings.setManualArchiveSettings(as);
    }
    
    /**
     * These fields have no initializers, so values set while the constructor runs during class
     * initialization are not reset to null afterwards, even though the fields are declared below
     * sInstance.
     */
    private static Class generalSettingsClass;
    private static Class cdrSettingsClass;
    private static Class remoteManagerSettingsClass;
    private static Class analogPersistSettingsArrayClass;
    private static Class listClass;
    private static Class timeDateSettingsClass;
    private static Class manualArchiveSettingsClass;
    private static Class autoArchiveSettingsClass;
    private static Class searchArchiveSettingsClass;
    private static Class agentConfigurationClass;
    private static Class licenseSettingsClass;
    private static Class snifferProviderSettingsClass;
    private static Class isdnProviderSettingsClass;
    private static Class signallingIDMapClass;
    private static Class internalDialPlanClass;
    private static Class inetSettingsClass;
    private static Class extensionConfigurationClass;
    private static Class snmpSettingsClass;
    private static Class sessionSettingsClass;
    private static Class recentCallsSettingsClass;

    /**
     * Wraps the checked ClassNotFoundException in a NoClassDefFoundError that keeps it as the
     * cause; the cast holds because initCause returns the throwable it was called on. Being an
     * Error, it passes through the IOException handlers in loadAllSettings instead of producing a
     * default.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException cnfe) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }

}
