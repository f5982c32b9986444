package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Agent and language.
 */
public class AgentSettings implements Serializable {
    /** Class version for serialization. */
    private static final long serialVersionUID = -8078551609419567713L;
    /** Agent name. */
    private String agentName;
    /** Agent password. Stored in clear text. */
    private String agentPassword;
    /** Language type.
     * @see LanguageType
     */
    private int language;
    
    /**
     * Default constructor.
     */
    public AgentSettings() {
        // Defaults are assigned directly, not through the setters. They already meet the setter
        // rules: a non-blank name and password, and a language index in range.
        agentName = "agent";
        agentPassword = "password";
        language = LanguageType.ENGLISH.getType();
    }
    
    /**
     * Constructor.
     * 
     * @param agentName Agent name.
     * @param agentPassword Agent password.
     * @param language Agent language.
     */
    public AgentSettings(String agentName, String agentPassword, LanguageType language) {
        // Each setter throws IllegalArgumentException on bad input, so construction fails as a
        // whole. The language argument must not be null because its getType() is called first.
        setAgentName(agentName);
        setAgentPassword(agentPassword);
        setLanguage(language.getType());
    }

    /**
     * Returns agent name.
     * 
     * @return Agent name.
     */
    public String getAgentName() {
        return agentName;
    }

    /**
     * Sets agent name.
     * 
     * @param agentName Agent name.
     */
    public void setAgentName(String agentName) {
        // Whitespace-only names are rejected as well as null and empty ones. An accepted name is
        // stored untrimmed, so " bob " keeps its spaces.
        if(agentName == null || "".compareTo(agentName.trim()) == 0) {
            throw new IllegalArgumentException("Request does not specify agent name.");
        }
        this.agentName = agentName;
    }

    /**
     * Returns agent password.
     * 
     * @return Agent password.
     */
    public String getAgentPassword() {
        return agentPassword;
    }

    /**
     * Sets agent password.
     * 
     * @param agentPassword Agent password.
     */
    public void setAgentPassword(String agentPassword) {
        // Same rule as the agent name: a blank password is rejected, and an accepted one is stored
        // untrimmed.
        if(agentPassword == null || "".compareTo(agentPassword.trim()) == 0) {
            throw new IllegalArgumentException("Request does not specify agent password.");
        }
        this.agentPassword = agentPassword;
    }

    /**
     * Returns language type.
     * 
     * @return Language type.
     * @see LanguageType
     */
    public int getLanguage() {
        return language;
    }

    /**
     * Sets language type.
     * 
     * @param language Language type.
     * @see LanguageType
     */
    public void setLanguage(int language) {
        // The valid range is 0 to LanguageType.types.length - 1.
        if(!(language >= 0 && language < LanguageType.types.length)) {
            throw new IllegalArgumentException("Invalid language type " + language);
        }
        this.language = language;
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only the name is returned, so the password never appears in logs built from toString.
        return agentName;
    }
}
