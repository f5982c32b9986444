package com.talnetix.dom.oam;

/**
 * The interface <code>OAMProvider</code> is implemneted by modules
 * that supply specific OAM functionality (such as SNMP Agent Configuration)
 * to the user. 
 */
public interface OAMProvider {
    /**
     * This method will initialise the provider and get it ready
     * for operation.
     */
    void initialise() throws OAMProviderException;

    /**
     * This method will tear down any resources in use and shutdown
     * the plug-in.
     */
    void shutdown();

    /**
     * This method will return notification processor (provider service), 
     * if any is implemented by the plugin.
     */
    NotificationProcessor getNotificationProcessor();
}
