/*
 * Builds RMI registry URLs for a fixed set of named remote services and resolves each one to its
 * remote interface through java.rmi.Naming. Each service has a pair of methods: a URL method that
 * passes the service's name constant to getServiceUrl, and a lookup method that calls that URL
 * method, looks the URL up, casts the stub, logs it and returns it. Malformed-URL and not-bound
 * failures are logged and turned into a null return, while RemoteException reaches the caller. The
 * class keeps no state beyond static constants and the logger, so the methods can be called in any
 * order and from any thread.
 */
package com.talnetix.app.remote;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;

/**
 * All members are static, so callers use the class directly with a registry host and port and
 * never create an instance.
 */
public class TRRemoteUtility {
    private static Logger logger = Logger.getLogger("com.talnetix.app.remote");    	
    private static String IP_REGEX  = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
	
    //Suffix appended to service names when the registry host is given by name rather than IP address.
    private static String SVC = "_SVC";
    
	/**
	 * Each service name becomes the last path segment of the URL, so changing one changes which
	 * registry entry the matching lookup method asks for.
	 */
	private static String SYSTEM_SERVICE_NAME = "SystemService";
	private static String OPERATOR_SERVICE_NAME = "OperatorService";
	private static String MANUAL_CALL_CONTROL_SERVICE_NAME = "ManualCallControlService";	
	private static String MONITOR_SERVICE_NAME = "MonitorService";
	private static String PLAY_SERVICE_NAME = "PlayService";
	private static String ARCHIVE_SERVICE_NAME = "ArchiveService";
	private static String DATABASE_SERVICE_NAME = "DatabaseService";
	private static String CONFIGURATION_SERVICE_NAME = "ConfigurationService";
	private static String AGENT_SERVICE_NAME = "AgentService";
	private static String SMDR_SERVICE_NAME = "SmdrService";
	
	private static String getServiceUrl(String rmiRegistryHost, int rmiRegistryPort, String serviceName) {
		boolean isIPAddress = rmiRegistryHost.matches(IP_REGEX);		
		String serviceUrl = null;
		if (isIPAddress) {
			serviceUrl = "//" + rmiRegistryHost + ":" + rmiRegistryPort + "/" + serviceName;
		} else {
			//Host names get the SVC suffix
			serviceUrl = "//" + rmiRegistryHost + ":" + rmiRegistryPort + "/" + serviceName + SVC;
		}
		return serviceUrl;
	}

	/**
	 * The URL getters are public, so callers can log or reuse exactly the URL that the matching
	 * lookup method will query.
	 */
	public static String getSystemServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
		return getServiceUrl(rmiRegistryHost, rmiRegistryPort, SYSTEM_SERVICE_NAME);
	}
	
	/**
	 * Returns null when the URL is malformed or nothing is bound under it. A RemoteException, such
	 * as an unreachable registry, propagates to the caller. If the bound object is not a
	 * TRSystemServiceRI, the cast throws an unchecked ClassCastException that is not caught here.
	 */
	public static TRSystemServiceRI getSystemService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
		String serviceUrl = getSystemServiceUrl(rmiRegistryHost, rmiRegistryPort);
		TRSystemServiceRI remoteInterface = null;		
        try {
            // Naming.lookup returns a Remote stub, so the cast fixes the interface type that the
            // caller receives.
            remoteInterface = (TRSystemServiceRI)Naming.lookup(serviceUrl);
        } catch (MalformedURLException murl) {
        	// Only the exception is logged, not the URL, so the log line shows the failure without
        	// the host and port that were tried.
        	logger.error(murl);
            return null;
        } catch (NotBoundException nbex) {
        	logger.error(nbex);
            return null;
        }        
        // Reached only after a successful lookup and cast, so this line marks a usable stub rather
        // than just an attempt.
        logger.info("Bound to: " + serviceUrl);        
        return remoteInterface;
	}

	public static String getOperatorServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
		return getServiceUrl(rmiRegistryHost, rmiRegistryPort, OPERATOR_SERVICE_NAME);
	}

	/**
	 * Follows the same lookup and null-on-failure rules as getSystemService, typed to
	 * TROperatorServiceRI.
	 */
	public static TROperatorServiceRI getOperatorService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
		String serviceUrl = getOperatorServiceUrl(rmiRegistryHost, rmiRegistryPort);
		TROperatorServiceRI remoteInterface = null;		
        try {
            remoteInterface = (TROperatorServiceRI)Naming.lookup(serviceUrl);
        } catch (MalformedURLException murl) {
        	logger.error(murl);
            return null;
        } catch (NotBoundException nbex) {
        	logger.error(nbex);
            return null;
        }        
        logger.info("Bound to: " + serviceUrl);        
        return remoteInterface;
	}

	public static String getManualCallControlServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
		return getServiceUrl(rmiRegistryHost, rmiRegistryPort, MANUAL_CALL_CONTROL_SERVICE_NAME);
	}

	/**
	 * Looks up the manual call control service; a caller must check for null before use, because a
	 * missing binding returns null here instead of throwing.
	 */
	public static TRManualCallControlServiceRI getManualCallControlService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
		String serviceUrl = getManualCallControlServiceUrl(rmiRegistryHost, rmiRegistryPort);
		TRManualCallControlServiceRI remoteInterface = null;		
        try {
            remoteInterface = (TRManualCallControlServiceRI)Naming.lookup(serviceUrl);
        } catch (MalformedURLException murl) {
        	logger.error(murl);
            return null;
        } catch (NotBoundException nbex) {
        	logger.error(nbex);
            return null;
        }        
        logger.info("Bound to: " + serviceUrl);        
        return remoteInterface;
	}

	public static String getMonitorServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
		return getServiceUrl(rmiRegistryHost, rmiRegistryPort, MONITOR_SERVICE_NAME);
	}

	/**
	 * Follows the same lookup pattern, typed to TRMonitorServiceRI; each call performs a fresh
	 * registry lookup, and no stub is cached between calls.
	 */
	public static TRMonitorServiceRI getMonitorService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
		String serviceUrl = getMonitorServiceUrl(rmiRegistryHost, rmiRegistryPort);
		TRMonitorServiceRI remoteInterface = null;		
        try {
            remoteInterface = (TRMonitorServiceRI)Naming.lookup(serviceUrl);
        } catch (MalformedURLException murl) {
        	logger.error(murl);
            return null;
        } catch (NotBoundException nbex) {
        	logger.error(nbex);
            return null;
        }        
        logger.info("Bound to: " + serviceUrl);        
        return remoteInterface;
	}

	public static String getPlayServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
		return getServiceUrl(rmiRegistryHost, rmiRegistryPort, PLAY_SERVICE_NAME);
	}
	
	/**
	 * Resolves the play service under its name, or under the name plus suffix when the host is a
	 * name rather than an IP.
	 */
	public static TRPlayServiceRI getPlayService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
		String serviceUrl = getPlayServiceUrl(rmiRegistryHost, rmiRegistryPort);
		TRPlayServiceRI remoteInterface = null;		
        try {
            remoteInterface = (TRPlayServiceRI)Naming.lookup(serviceUrl);
        } catch (MalformedURLException murl) {
        	logger.error(murl);
            return null;
        } catch (NotBoundException nbex) {
        	logger.error(nbex);
            return null;
        }        
        logger.info("Bound to: " + serviceUrl);        
        return remoteInterface;
	}

	public static String getArchiveServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
		return getServiceUrl(rmiRegistryHost, rmiRegistryPort, ARCHIVE_SERVICE_NAME);
	}
	
	/**
	 * Follows the same lookup and logging rules, typed to TRArchiveServiceRI.
	 */
	public static TRArchiveServiceRI getArchiveService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
		String serviceUrl = getArchiveServiceUrl(rmiRegistryHost, rmiRegistryPort);
		TRArchiveServiceRI remoteInterface = null;		
        try {
            remoteInterface = (TRArchiveServiceRI)Naming.lookup(serviceUrl);
        } catch (MalformedURLException murl) {
        	logger.error(murl);
            return null;
        } catch (NotBoundException nbex) {
        	logger.error(nbex);
            return null;
        }        
        logger.info("Bound to: " + serviceUrl);        
        return remoteInterface;
	}

	public static String getDatabaseServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
		return getServiceUrl(rmiRegistryHost, rmiRegistryPort, DATABASE_SERVICE_NAME);
	}

	/**
	 * Resolves the database service stub; only a RemoteException signals a registry or network
	 * failure, while lookup errors come back as null.
	 */
	public static TRDatabaseServiceRI getDatabaseService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
		String serviceUrl = getDatabaseServiceUrl(rmiRegistryHost, rmiRegistryPort);
		TRDatabaseServiceRI remoteInterface = null;		
        try {
            remoteInterface = (TRDatabaseServiceRI)Naming.lookup(serviceUrl);
        } catch (MalformedURLException murl) {
        	logger.error(murl);
            return null;
        } catch (NotBoundException nbex) {
        	logger.error(nbex);
            return null;
        }        
        logger.info("Bound to: " + serviceUrl);        
        return remoteInterface;
	}

	public static String getConfigurationServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
		return getServiceUrl(rmiRegistryHost, rmiRegistryPort, CONFIGURATION_SERVICE_NAME);
	}
	
	/**
	 * Follows the same lookup pattern, typed to TRConfigurationServiceRI.
	 */
	public static TRConfigurationServiceRI getConfigurationService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
		String serviceUrl = getConfigurationServiceUrl(rmiRegistryHost, rmiRegistryPort);
		TRConfigurationServiceRI remoteInterface = null;		
        try {
            remoteInterface = (TRConfigurationServiceRI)Naming.lookup(serviceUrl);
        } catch (MalformedURLException murl) {
        	logger.error(murl);
            return null;
        } catch (NotBoundException nbex) {
        	logger.error(nbex);
            return null;
        }        
        logger.info("Bound to: " + serviceUrl);        
        return remoteInterface;
	}

	public static String getAgentServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
		return getServiceUrl(rmiRegistryHost, rmiRegistryPort, AGENT_SERVICE_NAME);
	}
	
	/**
	 * Resolves the agent service; the host-type rule in getServiceUrl decides whether
	 * "AgentService" or "AgentService_SVC" is requested.
	 */
	public static TRAgentServiceRI getAgentService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
		String serviceUrl = getAgentServiceUrl(rmiRegistryHost, rmiRegistryPort);
		TRAgentServiceRI remoteInterface = null;		
        try {
            remoteInterface = (TRAgentServiceRI)Naming.lookup(serviceUrl);
        } catch (MalformedURLException murl) {
        	logger.error(murl);
            return null;
        } catch (NotBoundException nbex) {
        	logger.error(nbex);
            return null;
        }        
        logger.info("Bound to: " + serviceUrl);        
        return remoteInterface;
	}
	
	/**
	 * This is the last name-to-URL mapping in the class, so a new service needs its own constant
	 * and a matching pair of methods.
	 */
	public static String getSmdrServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
		return getServiceUrl(rmiRegistryHost, rmiRegistryPort, SMDR_SERVICE_NAME);
	}

	/**
	 * Follows the same lookup pattern, typed to TRSmdrServiceRI, and returns null on a malformed
	 * URL or an unbound name.
	 */
	public static TRSmdrServiceRI getSmdrService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
		String serviceUrl = getSmdrServiceUrl(rmiRegistryHost, rmiRegistryPort);
		TRSmdrServiceRI remoteInterface = null;		
        try {
            remoteInterface = (TRSmdrServiceRI)Naming.lookup(serviceUrl);
        } catch (MalformedURLException murl) {
        	logger.error(murl);
            return null;
        } catch (NotBoundException nbex) {
        	logger.error(nbex);
            return null;
        }        
        logger.info("Bound to: " + serviceUrl);        
        return remoteInterface;
	}
}
