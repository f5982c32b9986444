/*
 * Holds the client's shared state in one instance that is created when the class is first used.
 * Connection settings (extension, server IP address, port base, PIN, language and last agent) are
 * read from a properties file in the temp directory and written back by saveModel. Session state
 * such as recording, active call, login, security key, mode and agent settings stays in memory
 * only. The constructor sets defaults and then overlays saved values. usingDefaults records
 * whether that file load failed; callers such as the configure dialog handler clear it once
 * settings are entered.
 */
package com.talnetix.app.rodclient;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AgentSettings;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.tech.util.FileMgr;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The common data model shared by the RODClient classes
 */
public class RODModel {
	/**
	 * Built during class initialization, so the properties file is read the first time any code
	 * calls getInstance.
	 */
	private static RODModel sInstance = new RODModel();
	
	// Recording status
	private boolean recording = false;
	
	// Active Call Status
	private boolean activeCall = false;
	
	// Language
	private String language;
	
	// Extension
	private String extension;
	
	// Current logged in agent
	private String currentAgent;
	
	// Logged in
	private boolean loggedIn = false;
	
	// Current Agent settings
	private AgentSettings currentAgentSettings;
	
	// The login security key returned from the last successfull login
	private SecurityKey securityKey;
	
	// IP Address of the server
	private String ipAddress;
	
	// ROD Client PIN
	private String pin;
	
	// TRPort base
	private int portBase = 10010;
	
	// Last Agent Configuration
	private AgentConfiguration agentHistory = null;
	
	// ROD Mode
	private RODModeType rodMode;
	
	// Flag if we are using Config defaults
	private boolean usingDefaults;
	
	// Extension Settings
	private ExtensionRecordingSettings extensionSettings;
	
	/**
	 * Persisted only when non-null; if it is null, saveModel omits the key and the next load
	 * returns null.
	 */
	private String lastAgentLoggedIn;
	
	/**
	 * These two fields and the other session fields below the persisted ones are never written to
	 * the properties file.
	 */
	private boolean anotherAgentLoggedIn;
	private String otherAgentLoggedIn;
	
	/**
	 * Copy over the default values
	 */
	private void loadDefaultValues() {
		// These values match the fallbacks passed to getProperty in loadModel, so a missing file
		// and a missing key give the same result.
		extension = "";
		ipAddress = "0.0.0.0";
		portBase = 10010;
		pin = "0000";
		language = LanguageBundle.ENGLISH;
		lastAgentLoggedIn = null;
		
	}
	
	/**
	 * get the data Dir path for this model
	 * @param filename
	 * @return full path
	 */
	private String getDataDirPath(String filename) {
		return FileMgr.getFullTempPath(filename);
	}
	
	/**
	 * Copy over the user's last saved values
	 */
	private void loadModel() {
		// Resetting first means a failed load leaves every persisted field at its default rather
		// than at a value from an earlier load.
		loadDefaultValues();
		Properties properties = new Properties();
		String filename = getDataDirPath("RODClientModel.properties");
		try {
			System.out.println("Loading ROD Client Model from "+filename);
			// If the file is missing or unreadable, the IOException jumps to the catch before any
			// field below is assigned.
			properties.load(new FileInputStream(filename));
			
			extension = properties.getProperty("rod.extension", "");
			ipAddress = properties.getProperty("rod.ipAddress", "0.0.0.0");
			pin = properties.getProperty("rod.pin", "0000");
			// Example: a stored "rod.portBase=10020" gives 10020, and an absent key gives the
			// fallback "10010", which parses to 10010.
			portBase = Integer.parseInt(properties.getProperty("rod.portBase", "10010"));
			language = properties.getProperty("rod.language", LanguageBundle.ENGLISH);
			lastAgentLoggedIn = properties.getProperty("rod.lastAgentLoggedIn", null);
			
			// This is false whenever the file loaded, even if every key was absent and all values
			// fell back to defaults.
			usingDefaults = false;
		} catch (IOException e) {
			System.out.println("Cannot load ROD Client Model from "+filename);
			System.out.println("Using Defaults");
			usingDefaults = true;
		}
		
	}
	
	/**
	 * Write the model to disk
	 */
	public void saveModel() {
		Properties properties = new Properties();
		
		properties.setProperty("rod.extension", extension);
		properties.setProperty("rod.ipAddress", ipAddress);
		properties.setProperty("rod.pin", pin);
		properties.setProperty("rod.portBase", Integer.toString(portBase));
		properties.setProperty("rod.language", language);
		// Properties rejects null values, so this key is written only when an agent has been
		// recorded.
		if (lastAgentLoggedIn != null) properties.setProperty("rod.lastAgentLoggedIn", lastAgentLoggedIn);
			
		String filename = getDataDirPath("RODClientModel.properties");
		try {
			// Each save replaces the whole file, and no header comment is written.
			properties.store(new FileOutputStream(filename), null);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("Cannot save ROD Client Model to "+filename);
		}

	}
	
	/**
	 * Constructor
	 */
	private RODModel(){
		// Defaults are applied here, and loadModel then overlays any values it finds in the saved
		// file.
		loadDefaultValues();
		loadModel();
	}
	
	public static RODModel getInstance() {
		return sInstance;
	}
	
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		
		strBuf.append("\n--RoD Model --");
		strBuf.append("\ncurrentAgent=");
		strBuf.append(currentAgent);
		strBuf.append("\nextension=");
		strBuf.append(extension);
		strBuf.append("\nlanguage=");
		strBuf.append(language);
		strBuf.append("\nloggedIn=");
		strBuf.append(loggedIn);
		strBuf.append("\nrodMode=");
		// The mode's numeric type indexes RODModeType's name array, so rodMode must be set through
		// setRodMode before toString is called.
		strBuf.append(RODModeType.getNames()[rodMode.getType()]);
		strBuf.append("\nrecording=");
		strBuf.append(recording);
		strBuf.append("\nactiveCall=");
		strBuf.append(activeCall);
		strBuf.append("\nipAddress=");
		strBuf.append(ipAddress);
		strBuf.append("\nPortBase=");
		strBuf.append(portBase);
		strBuf.append("\nPin=");
		strBuf.append(pin);
		return strBuf.toString();
	}
	
	/**
	 * @return true if recording
	 */
	public boolean isRecording() {
		return recording;
	}

	
	public void setRecording(boolean recording) {
		this.recording = recording;
	}
	
	public void toggleRecording() {
		// RODFrame reads isRecording straight after this to choose the tray icon and menu text,
		// then passes the new value to the controller.
		recording = !recording;
	}


	/**
	 * @return true if In a call
	 */
	public boolean isActiveCall() {
		return activeCall;
	}

	public void setActiveCall(boolean activeCall) {
		this.activeCall = activeCall;
	}

	/**
	 * @return the language code
	 */
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * @return the logged In User
	 */
	public String getCurrentAgent() {
		return currentAgent;
	}

	public void setCurrentAgent(String currentAgent) {
		this.currentAgent = currentAgent;
	}

	
	/**
	 * @return true if logged in
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public AgentSettings getCurrentAgentSettings() {
		return currentAgentSettings;
	}

	public void setCurrentAgentSettings(AgentSettings currentAgentSettings) {
		this.currentAgentSettings = currentAgentSettings;
	}
	
	public String getSecurityKey() {
		// Returns the key's string form, or an empty string when no login has stored a key yet.
		if (securityKey != null) return securityKey.toString();
		return "";
	}

	public void setSecurityKey(SecurityKey securityKey) {
		this.securityKey = securityKey;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public int getPortBase() {
		return portBase;
	}

	public void setPortBase(int portBase) {
		this.portBase = portBase;
	}

	public AgentConfiguration getAgentHistory() {
		return agentHistory;
	}

	public void setAgentHistory(AgentConfiguration agentHistory) {
		this.agentHistory = agentHistory;
	}

	public RODModeType getRodMode() {
		return rodMode;
	}

	public void setRodMode(RODModeType rodMode) {
		this.rodMode = rodMode;
	}

	public boolean isUsingDefaults() {
		return usingDefaults;
	}

	public void setUsingDefaults(boolean usingDefaults) {
		this.usingDefaults = usingDefaults;
	}

	public ExtensionRecordingSettings getExtensionSettings() {
		return extensionSettings;
	}

	public void setExtensionSettings(ExtensionRecordingSettings extensionSettings) {
		this.extensionSettings = extensionSettings;
	}

	public String getLastAgentLoggedIn() {
		return lastAgentLoggedIn;
	}

	public void setLastAgentLoggedIn(String lastAgentLoggedIn) {
		this.lastAgentLoggedIn = lastAgentLoggedIn;
	}

	public boolean isAnotherAgentLoggedIn() {
		return anotherAgentLoggedIn;
	}

	public void setAnotherAgentLoggedIn(boolean anotherAgentLoggedIn) {
		this.anotherAgentLoggedIn = anotherAgentLoggedIn;
	}

	public String getOtherAgentLoggedIn() {
		return otherAgentLoggedIn;
	}

	public void setOtherAgentLoggedIn(String otherAgentLoggedIn) {
		this.otherAgentLoggedIn = otherAgentLoggedIn;
	}
	
	final public static String NONE = "- none -";
	
}
