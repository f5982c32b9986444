/*
 * Holds agent name and password entries in a Vector, which setAgents replaces wholesale and
 * getAgents returns as an array copy. isValidAgent scans that array for an entry whose name and
 * password both match exactly.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Vector;

public class AgentConfiguration implements Serializable
{

	Vector agentsVector;
	
	public AgentConfiguration()
	{
		agentsVector = new Vector();
	}
	public boolean isValidAgent(String aUserName, String aPsw)
	{
		AgentSettings[] agentsArray = getAgents();
		for (int i = 0; i < agentsArray.length; i++)
		{
			if ((agentsArray[i].getAgentName().equals(aUserName)) && (agentsArray[i].getAgentPassword().equals(aPsw)))
				return true;
		}
		return false;
	}
	
	public AgentSettings[] getAgents()
	{
		AgentSettings[] retAgentSettings = new AgentSettings[agentsVector.size()];
		// With no agents this returns a zero-length array rather than null, so isValidAgent
		// returns false.
		if (agentsVector.size() > 0)
			agentsVector.copyInto(retAgentSettings);
		return retAgentSettings;
	}
	
	public void setAgents(AgentSettings[] agents)
	{
		agentsVector = new Vector(agents.length);
		for (int i = 0; i < agents.length; i++)
		{
			agentsVector.addElement(agents[i]);
		}
	}
}
