/*
 * Delivers a notification to every OAM provider that has a notification processor, and writes it
 * to the log at a level chosen by its category.
 */
package com.talnetix.dom.oam;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class NotificationUtility {
    public static void broadcast(Notification n) {
        List providerList = OAMProviderManager.getInstance().getProviders();
        Iterator itr = providerList.iterator();
        while (itr.hasNext()) {
            OAMProvider provider = (OAMProvider)itr.next();
            if (provider.getNotificationProcessor() != null) {
                provider.getNotificationProcessor().process(n);
            }
        }
    }
    
    /**
     * Out-of-range ids are logged at debug level and dropped; valid ones send the NotificationDB
     * entry itself, not a new Notification.
     */
    public static void broadcast(int id) {
        if (id < 0 || id >= NotificationDB.records.length) {
            logger.debug("Out-of-bounds Notification id: " + id);
            return;
        }
        
        Notification n = NotificationDB.records[id]; 
        broadcast(n);
    }
    
    /**
     * A category other than 1, 2 or 3 is not logged.
     */
    public static void log(Notification n) {
        // Category 1 = info, 2 = warning, 3 = error
        switch (n.getCategory()) {
        case 1:
            logger.info(n.toString());
            break;
        case 2:
            logger.warn(n.toString());
            break;
        case 3:
            logger.error(n.toString());
            break;
        }
    }
    
    private static Logger logger = Logger.getLogger("com.talnetix.dom.oam");
}
