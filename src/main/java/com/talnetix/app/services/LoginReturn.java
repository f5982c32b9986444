package com.talnetix.app.services;

import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.settings.ExtensionRecordingSettings;

import java.io.Serializable;

/**
 * This class encapsulates the details of a login: session identifier,
 * current record status, and the agent name, etc.
 */
public class LoginReturn implements Serializable
{
	/**
	 * Public fields are set only by the constructor. Serialization succeeds only if every non-null
	 * field value is itself serializable.
	 */
	public SecurityKey securityKey;									
	public boolean recording;
	public ExtensionRecordingSettings extSettings;
	public boolean anotherAgentAlreadyLoggedIn;	
	public String agentLoggedIn; 
	
	public LoginReturn(SecurityKey securityKey, boolean recording, ExtensionRecordingSettings extSettings, boolean anotherAgentAlreadyLoggedIn, String agentLoggedIn)
	{
		this.securityKey = securityKey;
		this.recording = recording;
		this.extSettings = extSettings;
		this.agentLoggedIn = agentLoggedIn;
		this.anotherAgentAlreadyLoggedIn = anotherAgentAlreadyLoggedIn;
	}
}
