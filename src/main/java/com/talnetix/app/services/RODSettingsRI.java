package com.talnetix.app.services;

import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface for the record-on-demand clients (bound as "ROD").
 */
public interface RODSettingsRI extends Remote
{
	/**
	 * Logs the agent in on the extension with the recorder PIN.
	 * @return the security key and the state of the extension
	 */
	public LoginReturn logon(String encryptedPin, String agentName, String extension) throws TalnetixSecurityException, RemoteException;
	public boolean logout(String agentName, String extension, String skey) throws TalnetixSecurityException, RemoteException;

	public boolean isAuthorizedAgent(String agentName, String password) throws TalnetixSecurityException, RemoteException;
	public AgentConfiguration getAgentConfiguration() throws TalnetixSecurityException, RemoteException;
	public ExtensionRecordingSettings getExtensionSettings(String extension, String skey) throws TalnetixSecurityException, RemoteException;

	public void toggleRoDRecording(String extension, String skey) throws TalnetixSecurityException, RemoteException;
	public void addNote(String note, String extension, String skey) throws TalnetixSecurityException, RemoteException;
}
