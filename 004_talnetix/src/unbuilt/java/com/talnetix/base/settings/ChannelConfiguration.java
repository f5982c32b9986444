package com.talnetix.base.settings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ChannelConfiguration manages the analog, ISDN and VOIP channel configurations.
 */
public class ChannelConfiguration implements Serializable {

	private static final long serialVersionUID = 3766044240474878834L;

	/**
	 * Property analogChannelSettings.
	 */
	private List analogChannelSettings;

	/**
	 * Property isdnChannelSettings.
	 */
	private List isdnChannelSettings;

	/**
	 * Property voipChannelSettings.
	 */
	private List voipChannelSettings;

	/**
	 * Constructor.
	 * 
	 * @param analogChannelSettings
	 *            analog channel settings.
	 * @param isdnChannelSettings
	 *            ISDN channel settings.
	 * @param voipChannelSettings
	 *            VOIP channel settings.
	 */
	public ChannelConfiguration(List analogChannelSettings, List isdnChannelSettings, List voipChannelSettings) {
		// The given lists are kept, not copied, so later changes made by the caller change this
		// configuration. A null list becomes an empty one.
		this.setAnalogChannelSettings(analogChannelSettings);
		this.setIsdnChannelSettings(isdnChannelSettings);
		this.setVoipChannelSettings(voipChannelSettings);
	}

	/**
	 * Get a deep copy of a source ChannelConfiguration
	 * 
	 * @param otherConfig
	 *            source ChannelConfiguration
	 */
	public ChannelConfiguration(ChannelConfiguration otherConfig) {
		// Each entry is rebuilt with its copy constructor, so the new configuration shares no
		// settings objects with the source. Analog entries must be AnalogChannelSettings, or the
		// cast throws ClassCastException.
		analogChannelSettings = new ArrayList();
		isdnChannelSettings = new ArrayList();
		voipChannelSettings = new ArrayList();

		Iterator itr;
		for (itr = (otherConfig.getAnalogChannelSettings()).iterator(); itr.hasNext();) {
			AnalogChannelSettings cs = (AnalogChannelSettings) itr.next();
			analogChannelSettings.add(new AnalogChannelSettings(cs));
		}
		itr = otherConfig.getIsdnChannelSettings().iterator();
		while (itr.hasNext()) {
			ChannelSettings cs = (ChannelSettings) itr.next();
			isdnChannelSettings.add(new ChannelSettings(cs));
		}
		itr = otherConfig.getVoipChannelSettings().iterator();
		while (itr.hasNext()) {
			ChannelSettings cs = (ChannelSettings) itr.next();
			voipChannelSettings.add(new ChannelSettings(cs));
		}
	}

	/**
	 * Bean constructor.
	 */
	public ChannelConfiguration() {
		analogChannelSettings = new ArrayList();
		isdnChannelSettings = new ArrayList();
		voipChannelSettings = new ArrayList();
	}

	/**
	 * Display channel configuration to a string.
	 * 
	 * @return a string that represents the contents of this channel configuration.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nChannelConfiguration");
		sb.append("\nanalogChannelSettings = ");
		sb.append(analogChannelSettings.toString());
		sb.append("\nisdnChannelSettings = ");
		sb.append(isdnChannelSettings.toString());
		sb.append("\nvoipChannelSettings = ");
		sb.append(voipChannelSettings.toString());
		return sb.toString();
	}

	/**
	 * Get the total number of channels.
	 * 
	 * @return the total number of channels.
	 */
	public int getChannelCount() {
		return getAnalogChannelCount() + getIsdnChannelCount() + getVoipChannelCount();
	}

	/**
	 * Get the total number of analog channels.
	 * 
	 * @return the total number of analog channels.
	 */
	public int getAnalogChannelCount() {
		return analogChannelSettings.size();
	}

	/**
	 * Get the total number of ISDN channels .
	 * 
	 * @return the total number of ISDN channels.
	 */
	public int getIsdnChannelCount() {
		return isdnChannelSettings.size();
	}

	/**
	 * Get the total number of VOIP channels .
	 * 
	 * @return the total number of VOIP channels.
	 */
	public int getVoipChannelCount() {
		return voipChannelSettings.size();
	}

	/**
	 * Get the starting channel ID.
	 * 
	 * @return the starting channel ID.
	 */
	public int getStartChannel() {
		// Channel IDs run consecutively from 1: analog first, then ISDN, then VOIP. For example, 4
		// analog, 2 ISDN and 3 VOIP give analog 1-4, ISDN 5-6 and VOIP 7-9, for 9 channels in all.
		return 1;
	}

	/**
	 * Get the starting analog channel ID.
	 * 
	 * @return the starting analog channel ID.
	 */
	public int getAnalogStartChannel() {
		return getStartChannel();
	}

	/**
	 * Get the starting ISDN channel ID.
	 * 
	 * @return the starting ISDN channel ID.
	 */
	public int getIsdnStartChannel() {
		// Start IDs are derived from list sizes on every call. Adding or removing analog entries
		// therefore renumbers every ISDN and VOIP channel.
		return getAnalogStartChannel() + analogChannelSettings.size();
	}

	/**
	 * Get the starting VOIP channel ID.
	 * 
	 * @return the starting VOIP channel ID.
	 */
	public int getVoipStartChannel() {
		return getIsdnStartChannel() + isdnChannelSettings.size();
	}

	/**
	 * Get the analog channel settings.
	 * 
	 * @return the analog channel settings.
	 */
	public List getAnalogChannelSettings() {
		// Returns the live list. Edits made through it change the counts and the start IDs of
		// later groups.
		return this.analogChannelSettings;
	}

	/**
	 * Set the analog channel settings.
	 * 
	 * @param analogChannelSettings
	 *            the analog channel settings.
	 */
	public void setAnalogChannelSettings(List analogChannelSettings) {
		if (analogChannelSettings == null) {
			this.analogChannelSettings = new ArrayList();
		} else {
			this.analogChannelSettings = analogChannelSettings;
		}
	}

	/**
	 * Get the ISDN channel settings.
	 * 
	 * @return the ISDN channel settings.
	 */
	public List getIsdnChannelSettings() {
		return this.isdnChannelSettings;
	}

	/**
	 * Set the isdnChannelSettings.
	 * 
	 * @param isdnChannels
	 *            the ISDN channel settings.
	 */
	public void setIsdnChannelSettings(List isdnChannels) {
		if (isdnChannels == null) {
			this.isdnChannelSettings = new ArrayList();
		} else {
			this.isdnChannelSettings = isdnChannels;
		}
	}

	/**
	 * Get the voipChannelSettings.
	 * 
	 * @return the VOIP channel settings.
	 */
	public List getVoipChannelSettings() {
		return this.voipChannelSettings;
	}

	/**
	 * Set the VoipChannels.
	 * 
	 * @param voipChannels
	 *            the VOIP channel settings.
	 */
	public void setVoipChannelSettings(List voipChannels) {
		if (voipChannels == null) {
			this.voipChannelSettings = new ArrayList();
		} else {
			this.voipChannelSettings = voipChannels;
		}
	}

	/**
	 * Find out if the channel is an analog channel.
	 * 
	 * @param channelId
	 *            the channel ID.
	 * @return whether the channel is an analog channel.
	 */
	public boolean isAnalogChannel(int channelId) {
		boolean itIs = false;

		// The range is [1, 1 + analog count). With no analog channels, no ID qualifies.
		if (channelId >= getAnalogStartChannel() && channelId < getAnalogStartChannel() + getAnalogChannelCount()) {
			itIs = true;
		}
		return itIs;
	}

	/**
	 * Set the settings for the channel.
	 * 
	 * @param channelId
	 *            the channel Id.
	 * @param settings
	 *            the channel settings.
	 */
	public void setChannelSettings(int channelId, ChannelSettings settings) {
		List l;

		/* Validate the index */
		if (channelId < 1 || channelId > getChannelCount()) {
			throw new IllegalArgumentException("Invalid channel ID " + channelId);
		}
		if (settings == null) {
			throw new IllegalArgumentException("Request does not specify channel settings");
		}
		// Assign what ever channel settings we are given.
		if (channelId >= getVoipStartChannel() && channelId < getVoipStartChannel() + getVoipChannelCount()) {
			// The three ID ranges never overlap, so at most one branch matches. set replaces the
			// entry in place and never changes list sizes or numbering.
			l = getVoipChannelSettings();
			l.set(channelId - getVoipStartChannel(), settings);
		}
		if (channelId >= getIsdnStartChannel() && channelId < getIsdnStartChannel() + getIsdnChannelCount()) {
			l = getIsdnChannelSettings();
			l.set(channelId - getIsdnStartChannel(), settings);
		}
		if (channelId >= getAnalogStartChannel() && channelId < getAnalogStartChannel() + getAnalogChannelCount()) {
			l = getAnalogChannelSettings();
			l.set(channelId - getAnalogStartChannel(), settings);
		}
	}

	/**
	 * Get the settings for the channel.
	 * 
	 * @param channelId
	 *            the channel Id.
	 * @return the channel settings, or null if none match.
	 */
	public ChannelSettings getChannelSettings(int channelId) {
		ChannelSettings cs = null;

		// Groups are tried from last to first, so each branch needs only a lower bound. An ID
		// below 1 returns null. While any group is non-empty, an ID past the last channel reaches
		// get and throws IndexOutOfBoundsException.
		if ((getVoipChannelCount() > 0) && channelId >= getVoipStartChannel()) {
			cs = (ChannelSettings) voipChannelSettings.get(channelId - getVoipStartChannel());
		} else if ((getIsdnChannelCount() > 0) && channelId >= getIsdnStartChannel()) {
			cs = (ChannelSettings) isdnChannelSettings.get(channelId - getIsdnStartChannel());
		} else if ((getAnalogChannelCount() > 0) && channelId >= getAnalogStartChannel()) {
			cs = (ChannelSettings) analogChannelSettings.get(channelId - getAnalogStartChannel());
		}
		return cs;
	}

	/**
	 * Serialization for Channel Configuration.
	 * 
	 * @param out
	 *            stream to write to.
	 * @throws IOException
	 *             thrown if serialization error.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Write out the analog configuration
		out.writeInt(analogChannelSettings.size());
		// Stream format: a count, then that many objects, for analog, ISDN and VOIP in that order.
		// No default field data is written, so readObject must read in exactly this order. Analog
		// entries must be AnalogChannelSettings, or the cast throws.
		for (int i = 0; i < analogChannelSettings.size(); i++) {
			out.writeObject((AnalogChannelSettings) (analogChannelSettings.get(i)));
		}
		// Write out the ISDN configuration
		out.writeInt(isdnChannelSettings.size());
		for (int i = 0; i < isdnChannelSettings.size(); i++) {
			out.writeObject((ChannelSettings) isdnChannelSettings.get(i));
		}
		// Write out the VOIP configuration
		out.writeInt(voipChannelSettings.size());
		for (int i = 0; i < voipChannelSettings.size(); i++) {
			out.writeObject((ChannelSettings) voipChannelSettings.get(i));
		}
	}

	/**
	 * Deserialization for Channel Configuration.
	 * 
	 * @param in
	 *            stream to read from.
	 * @throws IOException
	 *             thrown if deserialization error.
	 * @throws ClassNotFoundException
	 *             thrown if deserialization error.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Read in the analog configuration
		int dspSize = in.readInt();
		// Lists are always rebuilt as ArrayList, whatever list type was written. A negative count
		// makes the ArrayList constructor throw IllegalArgumentException.
		analogChannelSettings = new ArrayList(dspSize);
		for (int i = 0; i < dspSize; i++) {
			analogChannelSettings.add((AnalogChannelSettings) in.readObject());
		}
		// Read in the ISDN configuration
		int isdnSize = in.readInt();
		isdnChannelSettings = new ArrayList(isdnSize);
		for (int i = 0; i < isdnSize; i++) {
			isdnChannelSettings.add((ChannelSettings) in.readObject());
		}
		// Read in the VOIP configuration
		int snifferSize = in.readInt();
		voipChannelSettings = new ArrayList(snifferSize);
		for (int i = 0; i < snifferSize; i++) {
			voipChannelSettings.add((ChannelSettings) in.readObject());
		}
	}
}
