package com.talnetix.app.services;

import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.base.util.SimpleStringEncrypter;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.tech.util.Messages;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Implementation of the ROD Remote Interface: agents log in on an extension, toggle the
 * recording of its call and add notes, through the Recorder (RODCache) and the
 * agent and extension settings of the EmbeddedDB.
 */
public class RODSettingsImpl extends UnicastRemoteObject
	implements RODSettingsRI {

	static private Logger logger =
			Logger.getLogger("com.talnetix.app.services");

	public RODSettingsImpl(int port) throws RemoteException {
		super(port);
	}

	/**
	 * Logs in with the recorder PIN and logs the agent in on the extension, unless
	 * another agent is logged in on it already.
	 */
	public LoginReturn logon(String encryptedPin, String agentName, String extension)
		throws TalnetixSecurityException, RemoteException {
		SecurityKey key = SecurityMgr.getInstance().logon(
				SimpleStringEncrypter.getInstance().decrypt(encryptedPin), agentName);
		ExtensionRecordingSettings extSettings = getRecordingSettings(extension);

		String agentLoggedIn = Recorder.getInstance().getAgentName(extension);
		boolean anotherAgentAlreadyLoggedIn = agentLoggedIn != null && !agentLoggedIn.equals(agentName);
		if (!anotherAgentAlreadyLoggedIn && agentName != null) {
			Recorder.getInstance().loginAgent(agentName, extension);
			agentLoggedIn = agentName;
		}
		logger.info("RoD agent " + agentName + " logged on at extension " + extension + " as "
				+ key.getSecurityLevel() + (anotherAgentAlreadyLoggedIn ? " (" + agentLoggedIn + " already logged in)" : ""));
		return new LoginReturn(key, isRecording(extension, extSettings), extSettings,
				anotherAgentAlreadyLoggedIn, agentLoggedIn);
	}

	/**
	 * Logs the agent out of the extension. Another agent logged in on it stays.
	 * @return true if the agent is no longer logged in on the extension
	 */
	public boolean logout(String agentName, String extension, String securityKey)
		throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		String agentLoggedIn = Recorder.getInstance().getAgentName(extension);
		if (agentLoggedIn != null && !agentLoggedIn.equals(agentName)) {
			logger.info("RoD agent " + agentName + " not logged out: " + agentLoggedIn + " is logged in at extension " + extension);
			return false;
		}
		Recorder.getInstance().logoutAgent(agentName, extension);
		return true;
	}

	/**
	 * @return true if the agent name and password are those of a configured agent
	 */
	public boolean isAuthorizedAgent(String agentName, String password)
		throws TalnetixSecurityException, RemoteException {
		return EmbeddedDB.getInstance().getAgentConfiguration().isValidAgent(agentName, password);
	}

	/**
	 * Returns the configured agents, for the client's agent list before anyone logs in.
	 */
	public AgentConfiguration getAgentConfiguration()
		throws TalnetixSecurityException, RemoteException {
		return EmbeddedDB.getInstance().getAgentConfiguration();
	}

	/**
	 * Returns the recording settings of the extension (the default ones if the
	 * extension has none of its own).  This requires a User security level.
	 */
	public ExtensionRecordingSettings getExtensionSettings(String extension, String securityKey)
		throws TalnetixSecurityException, RemoteException {
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		return getRecordingSettings(extension);
	}

	/**
	 * Toggles the RoD flag of the call on the extension. Refused where the extension's RoD mode
	 * disallows record on demand.  This requires a User security level.
	 */
	public void toggleRoDRecording(String extension, String securityKey)
		throws TalnetixSecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		ExtensionRecordingSettings extSettings = getRecordingSettings(extension);
		if (extSettings.getRodMode().getType() == RODModeType.DISALLOW.getType())
			throw new TalnetixSecurityException(Messages.getString("TRController.RODNotAllowed"));
		logger.info("Remote user " + user + " toggling RoD recording at extension " + extension);
		Recorder.getInstance().toggleRodFlag(extension);
	}

	/**
	 * Sets the note of the call on the extension.  This requires a User security level.
	 */
	public void addNote(String note, String extension, String securityKey)
		throws TalnetixSecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " adding note at extension " + extension);
		Recorder.getInstance().setNote(note, extension);
	}

	private ExtensionRecordingSettings getRecordingSettings(String extension) {
		ExtensionConfiguration ec = EmbeddedDB.getInstance().getExtensionConfiguration();
		ExtensionRecordingSettings settings = ec.getExtensionRecordingSettings(extension);
		if (settings == null)
			settings = ec.getDefaultRecordingSettings();
		return settings;
	}

	/**
	 * A call on the extension is being recorded unless its RoD mode leaves calls unrecorded
	 * until the agent asks for it.
	 */
	private boolean isRecording(String extension, ExtensionRecordingSettings extSettings) {
		ArrayList calls = Recorder.getInstance().getCurrentCalls();
		for (int i = 0; i < calls.size(); i++) {
			Recording rec = (Recording) calls.get(i);
			if (extension.equals(rec.getFromExtension()) || extension.equals(rec.getToExtension())) {
				int mode = extSettings.getRodMode().getType();
				return mode != RODModeType.DO_NOT_RECORD_BY_DEFAULT.getType()
						&& mode != RODModeType.RECORD_PARTIAL_CALLS.getType();
			}
		}
		return false;
	}
}
