package com.talnetix.dom.oam;

import com.talnetix.dom.oam.snmp.SNMPAgentManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Keeps the list of OAM providers and drives their start-up and shutdown together. Only one
 * provider, an SNMPAgentManager, is ever added.
 */
public class OAMProviderManager {
    /**
     * This is the constructor for the provider manager.  It will load
     * the appropriate OAM providers.
     * @exception OAMProviderException is thrown if a provider fails
     *       to load properly.
     */
    public OAMProviderManager()
    throws OAMProviderException {
        logger.info("OAM Provider Manager starting.");

        providerList = new LinkedList();

        providerList.add(new SNMPAgentManager());

        logger.info("OAM Provider Manager is ready.");
    }

    /**
     * This method will return a singleton instance of the 
     * OAM Provider Manager.
     */
    public static OAMProviderManager getInstance() {
        // The manager is built on the first call. If the constructor throws, null is returned and
        // sInstance stays null, so the next call tries again. Callers must allow for null.
        if (sInstance == null) {
            try {
                sInstance = new OAMProviderManager();
            }
            catch (OAMProviderException e) {
                logger.error("Unable to start a OAM Provider Manager\n" +
                             e.getMessage());
                return null;
            }
        }
        return sInstance;
    }

    /**
     * This method initialises the various OAMProviders so
     * that they can begin working and return notifications.
     */
    public void initiliseProviders()
    throws OAMProviderException {
        // Providers are initialised in list order. The first exception stops the loop, and any
        // later providers are left uninitialised.
        Iterator itr = providerList.iterator();
        while (itr.hasNext()) {
            OAMProvider provider = (OAMProvider)itr.next();
            provider.initialise();
        }
    }

    /**
     * This method will notify providers that they should shutdown.
     */
    public void shutdownProviders() {
        Iterator itr = providerList.iterator();
        while (itr.hasNext()) {
            OAMProvider provider = (OAMProvider)itr.next();
            provider.shutdown();
        }
    }

    /**
     * This method will return a list with references to all
     * the OAMProviders in the system. This is useful if a 
     * module want to access a specific provider service, via a
     * custom function. 
     */
    public List getProviders() {
        // Callers get a copy, so adding to or removing from it leaves providerList unchanged. The
        // provider objects themselves are shared.
        List currentProviders = new LinkedList(providerList);
        return currentProviders;
    }
    
    private static OAMProviderManager sInstance = null;
    private List providerList;

    private static Logger logger = Logger.getLogger("com.talnetix.dom.oam");
}

/* EOF - OAMProviderManager.java */
