package com.talnetix.base.settings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one AnalogChannelSettings per analog channel, ordered by channel number starting at list
 * index 0.
 */
public class AnalogChannelConfiguration implements Serializable
{
	private static final long serialVersionUID = 4711667231049171899L;

	private List analogChannelSettingsList;  // List of AnalogChannelSettings objects	
	
	/**
	 * Constructor.
	 */
	public AnalogChannelConfiguration()
	{
		analogChannelSettingsList = new ArrayList();
	}
	
	/**
	 * Constructs an analog channel configuration using a list of analog channel settings.
	 * 
	 * @param analogChannelSettings List of AnalogChannelSettings objects.
	 */
	public AnalogChannelConfiguration(List analogChannelSettings)
	{
		// The given list is stored directly, so later changes the caller makes to it show up here.
		this.analogChannelSettingsList = analogChannelSettings;
	}
	
	/**
	 * Constructor using analog channel configuration as parameter.
	 * 
	 * @param otherConfig AnalogChannelConfiguration to use as basis for this one.
	 */
	public AnalogChannelConfiguration(AnalogChannelConfiguration otherConfig)
	{
		// Deep copy: each settings object goes through its copy constructor, so the two
		// configurations share no settings objects.
		analogChannelSettingsList = new ArrayList();
		List otherList = otherConfig.getAnalogChannelSettings();
		for(int i = 0; i < otherList.size(); ++i)
		{
			analogChannelSettingsList.add(new AnalogChannelSettings(
						(AnalogChannelSettings) otherList.get(i)));
		}
	}

	/**
	 * Get a reference to the analog channel settings based on the analog channel number.
	 * 
	 * @param channelId The analog channel number to return.
	 * @return AnalogChannelSettings.
	 */
	public AnalogChannelSettings getChannelSettings(int channelId)
	{
		// adjust for the first analog channel number
		return (AnalogChannelSettings) analogChannelSettingsList.get(
				channelId - getAnalogStartChannel());
	}

	/**
	 * Stores the analog channel settings.
	 * 
	 * @param channelId The analog channel number.
	 * @param analogChannelSettings The settings for the channel.
	 */
	public void setChannelSettings(int channelId, AnalogChannelSettings analogChannelSettings)
	{
		// adjust for the first analog channel number
		analogChannelSettingsList.set(channelId - getAnalogStartChannel(), analogChannelSettings);
	}
	
	/**
	 * Get the number of analog channels in the system.
	 * 
	 * @return The number of analog channels.
	 */
	public int getAnalogChannelCount()
	{
		return analogChannelSettingsList.size();
	}

	/**
	 * Get the starting analog channel number.
	 * 
	 * @return The starting analog channel number.
	 */
	public int getAnalogStartChannel()
	{
		// Channel numbers start at 1, so getChannelSettings and setChannelSettings subtract this
		// value; channel 4 maps to list index 3.
		return 1;
	}

	/**
	 * Gets the list of analog channel settings objects.
	 * 
	 * @return List of AnalogChannelSettings objects.
	 */
	public List getAnalogChannelSettings()
	{
		return analogChannelSettingsList;
	}
	
	/**
	 * Sets the list of analog channel settings objects.
	 * 
	 * @param analogChannelSettings List of AnalogChannelSettings objects.
	 */
	public void setAnalogChannelSettings(List analogChannelSettings)
	{
		// Replaces the list reference; the caller's list is used without copying.
		this.analogChannelSettingsList = analogChannelSettings;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nChannelConfiguration");		
		sb.append("\ndspChannelSettings = ");
		sb.append(analogChannelSettingsList.toString());
		return sb.toString();
	}

	/**
	 * Custom form is an int count followed by each settings object, and readObject must read them
	 * back in the same order.
	 */
	private void writeObject(ObjectOutputStream out)
	throws IOException
	{
		out.writeInt(analogChannelSettingsList.size());
		for(int i = 0; i < analogChannelSettingsList.size(); ++i)
		{
			out.writeObject((ChannelSettings)(analogChannelSettingsList.get(i)));
		}
	}
	
	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{
		int dspSize = in.readInt();
		// A count of zero gives an empty list; a negative count makes the ArrayList constructor
		// throw IllegalArgumentException.
		analogChannelSettingsList = new ArrayList(dspSize);
		
		for(int i = 0; i < dspSize; ++i)
		{
			analogChannelSettingsList.add((ChannelSettings) in.readObject()); 
		}
	}
}
