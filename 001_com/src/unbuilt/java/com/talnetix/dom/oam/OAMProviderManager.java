/*
 * Holds the list of OAM providers, here one SNMP agent manager created at construction, and drives
 * them together: initialise, shut down, and restart around network changes. Other code reaches it
 * through getInstance and reads a copy of the list through getProviders, as NotificationUtility
 * does when broadcasting.
 */
package com.talnetix.dom.oam;

import com.talnetix.dom.oam.snmp.SNMPAgentManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class OAMProviderManager {
    private static Logger logger = Logger.getLogger("com.talnetix.dom.oam");
    
    /**
     * An OAMProvider List containing all currently active OAM providers
     * for this system.
     */
    private List providerList;
    
    private static OAMProviderManager sInstance = null;
    
    /**
     * Throws if creating the SNMP agent manager fails.
     */
    public OAMProviderManager() throws OAMProviderException {
        super();
        
        logger.info("OAM Provider Manager starting.");
        providerList = new LinkedList();
        providerList.add(new SNMPAgentManager());
        logger.info("OAM Provider Manager is ready.");
    }
    
    /**
     * Acquire the single instance of the OAM Provider Manager, creating it
     * on first use.
     * 
     * @return OAMProviderManager - The instance of OAMProviderManager, or null if it could not be started.
     */
    public static OAMProviderManager getInstance() {
        // A failed construction leaves sInstance null, so each later call tries again and returns
        // null until one succeeds.
        if (sInstance == null) {
            try {
                sInstance = new OAMProviderManager();
            } catch (OAMProviderException e) {
                logger.error("Unable to start a OAM Provider Manager", e);
                return null;
            }
        }

        return sInstance;
    }
    
    /**
     * Initialises providers in list order and stops at the first one that throws, leaving the rest
     * uninitialised.
     */
    public void initiliseProviders() throws OAMProviderException {
        Iterator itr = providerList.iterator();
        while (itr.hasNext()) {
            OAMProvider provider = (OAMProvider)itr.next();
            provider.initialise();
        }
    }
    
    public void shutdownProviders() {
        Iterator itr = providerList.iterator();
        while (itr.hasNext()) {
            OAMProvider provider = (OAMProvider)itr.next();
            provider.shutdown();
        }
    }
    
    /**
     * Paired with networkChanged: providers are shut down before the network changes and
     * initialised again afterwards, with a failure there only logged.
     */
    public void networkAboutToChange() {
        this.shutdownProviders();
    }
    
    public void networkChanged() {
        try {
            this.initiliseProviders();
        } catch (OAMProviderException e) {
            logger.error("Unable to initialise OAM providers", e);
        }        
    }
    
    public List getProviders() {
        // A copy, so callers can iterate or change it without affecting the manager's list.
        List currentProviders = new LinkedList(providerList);
        return currentProviders;
    }
}
