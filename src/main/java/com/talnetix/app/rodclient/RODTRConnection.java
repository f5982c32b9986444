package com.talnetix.app.rodclient;

import com.talnetix.app.services.LoginReturn;
import com.talnetix.app.services.RODSettingsRI;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.util.SimpleStringEncrypter;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * Remote Connection to the Processor ROD Module
 */
public class RODTRConnection  {
	
	// Connection Status values
	final public static int NOT_CONNECTED = 0;
	final public static int CONNECTED = 1;
	final public static int LOGGED_IN = 2;
	
	
    // Status of the Connection
    private int connectionStatus = NOT_CONNECTED; 
    
    // RMI reference to the TR Server Processor
    private RODSettingsRI remoteInterface;
    
    private static RODTRConnection sInstance = new RODTRConnection();

    /**
     * Get the singleton
     * @return RODTRConnection
     */
    public static RODTRConnection getInstance() {
        return sInstance;
    }
	
    /**
     * Constructor
     */
	private RODTRConnection() {
	}

	public int getConnectionStatus() {
		return connectionStatus;
	}

	public void setConnectionStatus(int connectionStatus) {
		this.connectionStatus = connectionStatus;
	}
	
	public boolean isLoggedOn() {
		return connectionStatus == LOGGED_IN ? true : false;
	}
	
	/**
	 * Logon to the remote interface, binding first if not connected.
	 * @param ipAddress
	 * @param portBase
	 * @param pin
	 * @param agentName - agent name
	 * @param extension 
	 * @return true if logged in
	 * @throws RemoteException
	 * @throws TalnetixSecurityException
	 */
	public boolean login(String ipAddress, int portBase, String pin, String agentName, String extension) 
	throws RemoteException, TalnetixSecurityException {
		
		// Bind if we are not connected
		if (connectionStatus == NOT_CONNECTED) bind(ipAddress, portBase);
		
		if ((connectionStatus != CONNECTED) && (connectionStatus != LOGGED_IN)) return false;
		
		// Peg Another Agent as not logged in
		RODModel.getInstance().setAnotherAgentLoggedIn(false);
		
		LoginReturn retVal = 
			remoteInterface.logon(SimpleStringEncrypter.getInstance().encrypt(pin), agentName, extension);
		
		RODModel.getInstance().setRecording(retVal.recording);
		RODModel.getInstance().setSecurityKey(retVal.securityKey);
		RODModel.getInstance().setExtensionSettings(retVal.extSettings);
		RODModel.getInstance().setAnotherAgentLoggedIn(retVal.anotherAgentAlreadyLoggedIn);
		RODModel.getInstance().setOtherAgentLoggedIn(retVal.agentLoggedIn);
		
		connectionStatus = LOGGED_IN;
		
		return true;
	}
	
	/**
	 *  getter RemoteInterface
	 * @return remoteInterface
	 */
	public RODSettingsRI getRemoteInterface() {
		return remoteInterface;
	}

    /**
     * Bind to the Remote Interface on the server
     *
     * @param   ipAddress       ip address of the processor
     * @param   portBase        port of the processor
     *
     * @throws   RemoteException
     */
    public void bind(String ipAddress, int portBase) throws RemoteException {

        String urlBase =
            "//" + ipAddress + ":" + portBase + "/";
        
        try {

        	remoteInterface = null;
            remoteInterface =
                (RODSettingsRI) Naming.lookup(urlBase + "ROD");

            if (remoteInterface != null) {
            	connectionStatus = CONNECTED;
            }
         } catch (MalformedURLException e) {
            e.printStackTrace();
           
        } catch (NotBoundException e) {
        	e.printStackTrace();
            throw new RemoteException(e.getMessage());
        }
    }

}
