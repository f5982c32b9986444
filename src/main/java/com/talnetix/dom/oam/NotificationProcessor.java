package com.talnetix.dom.oam;

/**
 * Notification processors (OAM providers) take notification
 * and process them using various processing services, such as agents
 * or plug-ins. The following service is supported:
 * - SNMP Agent Manager
 */
public interface NotificationProcessor {
    /**
     * Process the supplied notification. 
     */
    void process(Notification n);
}
