/*
 * Holds an agent's name, password and language as a serializable bean, storing the language as an
 * int index and converting between it and LanguageType in the accessors. The setters reject blank
 * text and out-of-range indexes with IllegalArgumentException, so the all-fields constructor fails
 * fast on bad input, while the no-argument constructor assigns fixed defaults straight to the
 * fields.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * AgentSettings manages a logical set of agent settings.
 */
public class AgentSettings implements Serializable {

	/* ***************************************************************************************************************
	 * FIELDS
	 * ***************************************************************************************************************
	 */

	// Class Global Variables.

	private static final long serialVersionUID = -8078551609419567713L;

	/**
	 * Property language
	 */
	private int language;

	/**
	 * Property agentName
	 */
	private String agentName;

	/**
	 * Property agentPassword
	 */
	private String agentPassword;

	/* ***************************************************************************************************************
	 * CONSTRUCTORS
	 * ***************************************************************************************************************
	 */

	/**
	 * Bean constructor.
	 */
	public AgentSettings() {
		// Defaults go straight into the fields, so the setter checks are not run here.
		agentName = "agent";
		agentPassword = "password";
		language = LanguageType.ENGLISH.getType();
	}

	/**
	 * AgentSettings constructor sets all fields.
	 * 
	 * @param agentName
	 *            the agent name.
	 * @param agentPassword
	 *            the agent tmp password.
	 * @param language
	 *            the agent language type.
	 */
	public AgentSettings(String agentName, String agentPassword, LanguageType language) {
		this.setAgentName(agentName);
		this.setAgentPassword(agentPassword);
		// A null language throws NullPointerException from getType before any range check runs.
		this.setLanguage(language.getType());
	}

	/* ***************************************************************************************************************
	 * PUBLIC METHODS
	 * ***************************************************************************************************************
	 */

	/* Getters and Setters. */
	public String getAgentName() {
		return this.agentName;
	}

	public void setAgentName(String agentName) {
		// Whitespace-only input counts as blank: for example, "  " trims to "", compareTo returns
		// 0, and the setter throws. Any other value is stored untrimmed.
		if (agentName == null || "".compareTo(agentName.trim()) == 0) {
			throw new IllegalArgumentException("Request does not specify agent name.");
		}
		this.agentName = agentName;
	}

	public String getAgentPassword() {
		return this.agentPassword;
	}

	public void setAgentPassword(String agentPassword) {
		if (agentPassword == null || "".compareTo(agentPassword.trim()) == 0) {
			throw new IllegalArgumentException("Request does not specify agent password.");
		}
		this.agentPassword = agentPassword;
	}

	public LanguageType getLanguage() {
		// Converts the stored index back into a LanguageType through lookup.
		return LanguageType.lookup(this.language);
	}

	public void setLanguage(LanguageType language) {
		this.setLanguage(language.getType());
	}

	public void setLanguage(int language) {
		// Valid indexes run from 0 to types.length - 1. If types held three entries, 3 and -1
		// would both throw.
		if (language < 0 || language >= LanguageType.types.length) {
			throw new IllegalArgumentException("Invalid language type " + language);
		}
		this.language = language;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Returns only the agent name, so the password never appears in this text.
		return agentName;
	}

}
