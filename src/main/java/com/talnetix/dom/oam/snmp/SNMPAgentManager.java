package com.talnetix.dom.oam.snmp;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.SNMPSettings;
import com.talnetix.base.settings.SNMPSystemSettings;
import com.talnetix.base.settings.SNMPTrapType;
import com.talnetix.base.settings.SNMPTraphost;
import com.talnetix.base.settings.SettingsAdaptor;
import com.talnetix.dom.oam.NotificationProcessor;
import com.talnetix.dom.oam.OAMProvider;
import com.talnetix.dom.oam.OAMProviderException;
import com.talnetix.os.ProcessManager;
import com.talnetix.os.ProcessObject;
import com.talnetix.os.SimpleProcessParser;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.timer.SafeDelay;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * This class manages the SNMP Agent of the recorder, and enables
 * the ability to send out SNMP traps via the TrapGenerator. Only one
 * instance of this class should be created to manage a machine.
 */
public class SNMPAgentManager implements OAMProvider {

//////////////////////////////////////////////////////////////////////////////
//
//                       SUBCLASS SETTINGS OBSERVER
//
//////////////////////////////////////////////////////////////////////////////

    /**
     * The inner (subclassed) <code>SettingsObserver</code> class is a
     * SettingsAdaptor which re-initialises the SNMPAgent when
     * the SNMP settings change.
     */
    private class SettingsObserver
        extends SettingsAdaptor {

        /**
         * This method <code>snmpSettingsChanged</code> is called when the 
         * settings of the SNMP Agent have changed.  This method gets the
         * new SNMP settings, stops the existing agent and starts it up
         * with the new settings.
         */
        public void snmpSettingsChanged() {
            // Runs when the stored SNMP settings change. It saves what the running agent holds,
            // stops the agent, and then brings it back up under the new settings.
            logger.debug("Settings for SNMP Agent changed. " +
                         "Restarting the agent.");

            SNMPSettings newSnmpSettings = 
                               new SNMPSettings(EmbeddedDB.
                                                getInstance().
                                                getSnmpSettings());

            // The observer is detached while the settings are written back below. initialise()
            // adds it again.
            EmbeddedDB.getInstance().removeListener(settingsObserver);

            // This checks the old snmpSettings, not the new ones. If an agent was running, its
            // sysContact, sysName and sysLocation are read with snmpget before stopAgent(),
            // because the agent must still be up to answer. Those values are then carried into the
            // new settings and stored.
            if (snmpSettings.isSnmpEnabled()) {
                retrieveSnmpSystemSettings();
                stopAgent();
                newSnmpSettings.setSnmpSystemSettings(
                                snmpSettings.getSnmpSystemSettings());                              
                EmbeddedDB.getInstance().setSnmpSettings(newSnmpSettings);
            }

            // From here on the new settings are current, and every later call uses their address,
            // port and communities.
            snmpSettings = new SNMPSettings(newSnmpSettings);

            try {
                // A failure to rewrite the agent configuration is only logged. SNMP then stays
                // down until the next settings change or restart.
                initialise();
            }
            catch (OAMProviderException e) {
                logger.debug(e);
            }
            
        }
    }

//////////////////////////////////////////////////////////////////////////////
//
//                      SUBCLASS SETTINGS OBSERVER
//
//////////////////////////////////////////////////////////////////////////////

    /**
     * This is the constructor for the SNMP Agent Manager class,
     * which reads the SNMP settings from the embedded database and
     * creates the settings observer and trap generator.
     */
    public SNMPAgentManager() {
        logger.info("SNMP Agent Manager starting.");
        // Holds a copy of the stored settings. Changes made through snmpSettings reach the
        // database only through setSnmpSettings.
        this.snmpSettings = new SNMPSettings(EmbeddedDB.getInstance().
                                        getSnmpSettings());
        settingsObserver = new SettingsObserver();
        trapGenerator = new TrapGenerator();
        logger.info("SNMP Agent Manager ready.");
    }

    /**
     * This method registers for settings changes and, if SNMP is
     * enabled, writes the agent configuration, starts the SNMP agent,
     * applies the system settings and starts the trap generator.
     */
    public void initialise()
    throws OAMProviderException {
        // The observer is registered even when SNMP is disabled, so enabling it later still
        // triggers snmpSettingsChanged and starts the agent.
        EmbeddedDB.getInstance().addListener(settingsObserver);
        if (!snmpSettings.isSnmpEnabled()) {
            return;
        }
        try {
            // The configuration file is written before snmpd is started, so the agent comes up
            // with the current address, communities and trap sinks.
            createAgentConfiguration();
        }
        catch (IOException e) {
            throw new OAMProviderException(e);
        }

        startAgent();

        trapGenerator.setServiceAddress("udp:" + snmpSettings.getIpAddress() 
            + ":" + snmpSettings.getPort());
        // This runs after startAgent()'s two-second wait, because snmpset needs the agent to be
        // up.
        applySnmpSystemSettings();
        trapGenerator.start();
    }

    /**
     * This method will tear down any resources in use and shuts down
     * the plug-in. If SNMP is enabled it stops the trap generator and
     * the SNMP agent and stores the current system settings.
     */
    public void shutdown() {
        // The order matters here. The trap generator stops first, then the system values are read
        // from the still-running agent, then the agent stops, and finally the settings including
        // those values are stored.
        EmbeddedDB.getInstance().removeListener(settingsObserver);
        if (snmpSettings.isSnmpEnabled()) {
            trapGenerator.shutdown();
            retrieveSnmpSystemSettings();
            stopAgent();
            EmbeddedDB.getInstance().setSnmpSettings(snmpSettings);
        }
    }

    /**
     * This method will return notification processor (provider service), 
     * if any is implemented by the plugin.
     */
    public NotificationProcessor getNotificationProcessor() {
        // Returns null when SNMP is disabled, so callers must check before calling process().
        if (snmpSettings.isSnmpEnabled()) {
            return trapGenerator;
        }
        return null;
    }

    /**
     * This method will start the SNMP Agent on the system and wait
     * briefly for it to come up.
     */
    private void startAgent() {
        try {
            // A failed start is only logged, and the wait below still happens.
            SystemInfo.getInstance().initdService("snmpd", "start");
        }
        catch (UpdateException e) {
            logger.error("Failed to start the SNMP Agent - ", e);
        }

        SafeDelay delay = new SafeDelay("SNMP Agent delay.");
        // Waits 2000 ms to give snmpd time to come up before anything queries it.
        delay.delayFor(2000);
    }

    /**
     * This handy little method will just shutdown the SNMP Agent
     * after a short delay.
     */
    private void stopAgent() {
        // Waits 2000 ms before stopping the agent. Any error from the stop request is ignored.
        SafeDelay delay = new SafeDelay("SNMP Agent delay.");
        delay.delayFor(2000);
        try {
            SystemInfo.getInstance().initdService("snmpd", "stop");
        }
        catch (UpdateException e) {
            //Nothing is done, it's only a low-level error.
        }
    }

    /**
     * This method will write the configuration for snmpd.  Note that
     * it is possible for this to break any previous SNMP settings.
     */
    private void createAgentConfiguration()
    throws IOException {
        // The file is overwritten on every call, so any earlier contents are lost.
        String snmpdConfFile = "/etc/snmp/snmpd.local.conf";
        StringBuffer configBuffer = new StringBuffer();

        configBuffer.append("master yes\n");
        configBuffer.append("agentaddress udp:" 
                             + snmpSettings.getIpAddress()  + ":" +
                             snmpSettings.getPort() + "\n");

        // Note that we are using SNMP v1/v2 settings for secuirty - versions
        // that are not very secure.  Hopefully users will consider this
        // when activating SNMP in the system

        // READ COMMUNITY /////////////////////////////////////////////////////
        // I will map the extreader group to the cfgreader, the user must make
        // sure READ-ONLY views are granted to these groups.
        if (snmpSettings.getReadCommunity().compareTo("") != 0) {
            // An empty community string leaves out the com2sec and group lines for that access
            // level. A null community would throw on compareTo.
            configBuffer.append("com2sec cfgReader default " +
                          snmpSettings.getReadCommunity() + "\n");
            configBuffer.append("group extReaderGrp v1 cfgReader\n");
            configBuffer.append("group extReaderGrp v2c cfgReader\n");
        }
        // READ WRITE COMMUNITY ///////////////////////////////////////////////
        // I will map the extwriter group to the cfgwriter, the user must make
        // sure READ-WRITE views are granted to these groups.
        if (snmpSettings.getReadWriteCommunity().compareTo("") != 0) {
            configBuffer.append("com2sec cfgWriter default " +
                          snmpSettings.getReadWriteCommunity() + "\n");
            configBuffer.append("group extWriterGrp v1 cfgWriter\n");
            configBuffer.append("group extWriterGrp v2c cfgWriter\n");
        }
        

        // TRAPSINKS //////////////////////////////////////////////////////////
        // For the moment I am defaulting to the old style traphost definitions
        // in snmpd.conf, but we can double check this later.
        Iterator itr = snmpSettings.getSnmpTraphosts().iterator();
        // Each trap host yields one trapsink, trap2sink or informsink line, in the form
        // "<listening address> <community>". Hosts with any other trap type get no line.
        while (itr.hasNext()) {
            SNMPTraphost trapHost = (SNMPTraphost)itr.next();
            if (trapHost.getTrapType().getType() ==
                SNMPTrapType.V1TRAP.getType()) {
                configBuffer.append("trapsink " + 
                             trapHost.getListeningAddress() + " " + 
                             trapHost.getCommunity() + "\n");
            }
            else if (trapHost.getTrapType().getType() ==
                SNMPTrapType.V2TRAP.getType()) {
                configBuffer.append("trap2sink " + 
                             trapHost.getListeningAddress() + " " + 
                             trapHost.getCommunity() + "\n");
            }
            else if (trapHost.getTrapType().getType() ==
                SNMPTrapType.V2INFORM.getType()) {
                configBuffer.append("informsink " + 
                             trapHost.getListeningAddress() + " " + 
                             trapHost.getCommunity() + "\n");
            }
        }
        // Now write out the buffer ///////////////////////////////////////////
        FileWriter snmpdConfWriter = null;
        try {
            snmpdConfWriter = 
                new FileWriter(snmpdConfFile, false);
        }
        catch (IOException e) {
            // An open failure is logged and rethrown, and initialise() wraps it as an
            // OAMProviderException.
            logger.error("Can not create "+ snmpdConfFile +": " + 
                                        e.getMessage());
            throw e;
        }


        snmpdConfWriter.write(configBuffer.toString());
        snmpdConfWriter.close();
    }

    /**
     * This method will apply snmp system settings using snmpset commands.
     * The values are taken from the current SNMP settings.
     */
    private void applySnmpSystemSettings() {
        // Each system value is set with its own snmpset call, using SNMP v3 user trmaxman against
        // the agent address. A failed call is only logged at debug level and the remaining calls
        // still run. The one parser is shared by all three calls.
        SNMPSystemSettings sysSettings = snmpSettings.getSnmpSystemSettings();
       
        String serviceAddress 
                   = new String("udp:" + snmpSettings.getIpAddress() +
                                ":" + snmpSettings.getPort());
        String userName = new String("trmaxman");

        String[] cmdLine = { "snmpset", 
                             "-v",
                             "3",    
                              "-u",     
                             userName,     
                             serviceAddress,     
                             "system.sysContact.0",
                             "s",
                             sysSettings.getSysContact() };
        SimpleProcessParser parser = new SimpleProcessParser();
        parser.setErrorString(new String("Error in packet."));
        ProcessObject processObject = 
                          ProcessManager.executeProcess(cmdLine, parser );
        
        if (processObject.getStatus() !=0) {
            logger.debug("Failed to set system.sysContact.0"+ 
                                " to " + sysSettings.getSysContact());
        }

        cmdLine = new String[] {"snmpset", 
                                "-v",
                                "3",    
                                 "-u",     
                                userName,     
                                serviceAddress,     
                                "system.sysName.0",
                                 "s",
                                 sysSettings.getSysName()
                                };
        processObject = 
                          ProcessManager.executeProcess(cmdLine, parser );
        if (processObject.getStatus() !=0) {
            logger.debug("Failed to set system.sysName.0" + 
                                " to " + sysSettings.getSysName());
        }

        cmdLine = new String[] {"snmpset", 
                                "-v",
                                "3",    
                                "-u",     
                                userName,     
                                serviceAddress,     
                                "system.sysLocation.0",
                                "s",
                                sysSettings.getSysLocation() };
        processObject = 
                          ProcessManager.executeProcess(cmdLine, parser );
        if (processObject.getStatus() !=0) {
            logger.debug("Failed to set system.sysLocation.0"+ 
                                " to " + sysSettings.getSysLocation());
        }
    }
    
    /**
     * This method will update the snmp System Settings from the running 
     * SNMP agent using snmpget. The values will be stored inside the 
     * SNMPSettings object - which should be persisted in the database
     */
    private void retrieveSnmpSystemSettings() {
       
        // Every field is replaced from snmpget output. No process status is checked, so whatever
        // output the parser returns is stored.
        SNMPSystemSettings sysSettings =  new SNMPSystemSettings();
        
        String serviceAddress 
                   = new String("udp:" + snmpSettings.getIpAddress() +
                                ":" + snmpSettings.getPort());
        String userName = new String("trmaxman");

        String[] cmdLine = { "snmpget",     
                             "-v",    
                             "3",            
                             "-u",     
                             userName,     
                             serviceAddress,     
                             "system.sysContact.0" };
        SnmpgetParser parser = new SnmpgetParser();
        ProcessObject processObject = 
                          ProcessManager.executeProcess(cmdLine, parser );
        
        sysSettings.setSysContact(processObject.getOutput());

        cmdLine = new String[] {"snmpget",     
                                "-v",    
                                "3",            
                                "-u",     
                                userName,     
                                serviceAddress,     
                                "system.sysName.0" };
        processObject = 
                          ProcessManager.executeProcess(cmdLine, parser );
        sysSettings.setSysName(processObject.getOutput());

        cmdLine = new String[] {"snmpget",     
                                "-v",    
                                "3",            
                                "-u",     
                                userName,     
                                serviceAddress,     
                                "system.sysLocation.0",  };
        processObject = 
                          ProcessManager.executeProcess(cmdLine, parser );
        sysSettings.setSysLocation(processObject.getOutput());
        // This replaces the system settings in the in-memory snmpSettings only. Callers store them
        // with EmbeddedDB.setSnmpSettings.
        snmpSettings.setSnmpSystemSettings(sysSettings);
    }

//////////////////////////////////////////////////////////////////////////////
//
//                      CLASS VARIABLES AND CONSTANTS
//
//////////////////////////////////////////////////////////////////////////////

    /**
     * This private member variable <code>snmpSettings</code> holds the
     * current SNMPSettings object.
     */
    private SNMPSettings snmpSettings;

    /**
     * The private member variable <code>settingsObserver</code> is an instance
     * of the inner class <code>SettingsObserver</code> which is instantiated
     * to handle settings events.
     */
    private SettingsObserver settingsObserver;

    /**
     * The private member variable <code>trapGenerator</code> is an instance
     * of the class <code>TrapGenerator</code> which is instantiated
     * to handle notification events, and send out the appropriate messages.
     */
    private TrapGenerator trapGenerator;
    
    /** 
     * The logger instance for this class.
     */
    private static Logger logger = Logger.getLogger("com.talnetix.dom.oam.snmp");


}

/* EOF - SNMPAgentManager.java */
