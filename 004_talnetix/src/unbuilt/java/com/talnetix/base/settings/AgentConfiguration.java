package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Vector;

/**
 * AgentConfiguration manages agent settings.
 */
public class AgentConfiguration implements Serializable {

	/* ***************************************************************************************************************
	 * FIELDS
	 * ***************************************************************************************************************
	 */

	// Class Global Variables.

	private static final long serialVersionUID = 8430317675344534674L;

	/**
	 * Property agentsVector.
	 */
	private Vector agentsVector = new Vector();

	/* ***************************************************************************************************************
	 * PUBLIC METHODS
	 * ***************************************************************************************************************
	 */

	/**
	 * isValidAgent answers whether the agent name/password conbination is valid.
	 * 
	 * @param agentName
	 *            the agent name.
	 * @param password
	 *            the agent password.
	 * @return whether this agent is valid.
	 */
	public boolean isValidAgent(String agentName, String password) {
		if (agentsVector.size() == 0) {
			return false;
		}
		AgentSettings agents[] = getAgents();
		for (int i = 0; i < agents.length; i++) {
			if (agents[i].getAgentName().equals(agentName) && agents[i].getAgentPassword().equals(password)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * getAgents returns the agent settings.
	 * 
	 * @return returns the agent settings.
	 */
	public AgentSettings[] getAgents() {
		AgentSettings[] retAgentSettings = new AgentSettings[agentsVector.size()];
		if (agentsVector.size() > 0) {
			agentsVector.copyInto(retAgentSettings);
		}
		return retAgentSettings;
	}

	/**
	 * setAgents sets the agent settings.
	 * 
	 * @param ag
	 *            the agent array to copy to the agent settings.
	 */
	public void setAgents(AgentSettings ag[]) {
		agentsVector.clear();
		if (ag == null || ag.length == 0) {
			return;
		}
		for (int i = 0; i < ag.length; i++) {
			agentsVector.addElement(ag[i]);
		}
	}

}
