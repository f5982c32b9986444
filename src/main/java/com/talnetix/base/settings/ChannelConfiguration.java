/*
 * Holds the per-channel settings of three channel groups (analog, ISDN and VoIP sniffer), each as
 * a list, and maps one flat channel id space onto them. Ids start at 1 and run contiguously
 * through analog, then ISDN, then VoIP. Each group's start channel is therefore derived from the
 * sizes of the lists before it, and it shifts whenever one of those lists grows or shrinks.
 * getChannelSettings and setChannelSettings turn an id into a list index using those starts, while
 * the copy constructor and the custom serialization walk the three lists in that same fixed order.
 */
package com.talnetix.base.settings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelConfiguration implements Serializable {

	private static final long serialVersionUID = 3766044240474878834L;

	/**
	 * The copy constructor and writeObject cast every element here to AnalogChannelSettings, so
	 * any other element type makes them throw ClassCastException.
	 */
	private List analogChannelSettings;
	
	private List isdnChannelSettings;

	private List voipChannelSettings;

	

	/**
	 * Stores the three given lists as they are, so later changes made by the caller show through
	 * this object.
	 */
	public ChannelConfiguration(List analogChannelSettings, List isdnChannelSettings,List voipChannelSettings) {
		this.analogChannelSettings = analogChannelSettings;
		this.isdnChannelSettings = isdnChannelSettings;
		this.voipChannelSettings = voipChannelSettings;
	}
	
	/**
	 * Builds a deep copy by rebuilding every element through its own copy constructor, so editing
	 * the copy leaves otherConfig's entries untouched; ISDN and VoIP entries are rebuilt as plain
	 * ChannelSettings.
	 */
	public ChannelConfiguration(ChannelConfiguration otherConfig) {
		this.analogChannelSettings = new ArrayList();
		this.isdnChannelSettings = new ArrayList();
		this.voipChannelSettings = new ArrayList();

		for (Iterator aItr = otherConfig.getAnalogChannelSettings().iterator(); aItr.hasNext();) { 
			AnalogChannelSettings cs = (AnalogChannelSettings)aItr.next();
			this.analogChannelSettings.add(new AnalogChannelSettings(cs));
		}	
		for (Iterator aItr = otherConfig.getIsdnChannelSettings().iterator(); aItr.hasNext();) { 
			ChannelSettings cs = (ChannelSettings)aItr.next();
			this.isdnChannelSettings.add(new ChannelSettings(cs));
		}	
		for (Iterator aItr = otherConfig.getVoipChannelSettings().iterator(); aItr.hasNext();) { 
			ChannelSettings cs = (ChannelSettings)aItr.next();
			this.voipChannelSettings.add(new ChannelSettings(cs));
		}	
	}

	
	public ChannelConfiguration() {
		this.analogChannelSettings = new ArrayList();
		this.isdnChannelSettings = new ArrayList();
		this.voipChannelSettings = new ArrayList();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nChannelConfiguration");
		sb.append("\nanalogChannelSettings = ");
		sb.append(this.analogChannelSettings.toString());
		sb.append("\nisdnChannelSettings = ");
		sb.append(this.isdnChannelSettings.toString());
		sb.append("\nvoipChannelSettings = ");
		sb.append(this.voipChannelSettings.toString());
		return sb.toString();
	}
	
	/**
	 * Equals the sum of the three list sizes; for example, 2 analog, 3 ISDN and 1 VoIP give 6,
	 * which is also the highest valid id.
	 */
	public int getChannelCount() {
		return (this.getAnalogChannelCount() + this.getIsdnChannelCount() + this.getSnifferChannelCount());
	}

	public int getAnalogChannelCount() {
		return this.analogChannelSettings.size();
	}
	
	public int getIsdnChannelCount() {
		return this.isdnChannelSettings.size();
	}
	
	public int getSnifferChannelCount() {
		return this.voipChannelSettings.size();
	}

	public int getStartChannel() {
		return 1;
	}
	
	public int getAnalogStartChannel() {
		return getStartChannel();
	}
	
	public int getIsdnStartChannel() {
		// With 2 analog channels, ISDN starts at 1 + 2 = 3.
		return getAnalogStartChannel() + this.analogChannelSettings.size();
	}
	
	public int getSnifferStartChannel() {
		// With 2 analog and 3 ISDN channels, VoIP starts at 3 + 3 = 6.
		return getIsdnStartChannel() + this.isdnChannelSettings.size();
	}

	/**
	 * Returns the live list; adding or removing entries shifts the start channel of every later
	 * group.
	 */
	public List getAnalogChannelSettings() {
		return analogChannelSettings;
	}
	
	public void setAnalogChannelSettings(List dspChannelSettings) {
		this.analogChannelSettings = dspChannelSettings;
	}

	public List getIsdnChannelSettings() {
		return isdnChannelSettings;
	}

	public void setIsdnChannelSettings(List isdnChannelSettings) {
		this.isdnChannelSettings = isdnChannelSettings;
	}

	public List getVoipChannelSettings() {
		return voipChannelSettings;
	}

	public void setVoipChannelSettings(List snifferChannelSettings) {
		this.voipChannelSettings = snifferChannelSettings;
	}
	
	public boolean isAnalogChannel(int channelId) {
		boolean itIs = false;
		// True only for ids from 1 up to the analog count; with 2 analog channels, that means ids
		// 1 and 2.
		if (channelId >= getAnalogStartChannel()
         && channelId < getAnalogStartChannel() + getAnalogChannelCount()) {
			itIs = true;
		}
		return itIs;
	}

	/**
	 * Replaces the entry at the id's position with List.set, so no list changes size. The three
	 * ranges don't overlap, so at most one branch runs, and an id outside all of them changes
	 * nothing.
	 */
	public void setChannelSettings(int channelId, ChannelSettings settings) {
		if (channelId >= getSnifferStartChannel()
         && channelId < getSnifferStartChannel() + getSnifferChannelCount()) {
//			RTPSnifferChannel
			List l = getVoipChannelSettings();
			l.set(channelId - getSnifferStartChannel(), settings);
		}
		if (channelId >= getIsdnStartChannel()
         && channelId < getIsdnStartChannel() + getIsdnChannelCount()) {
//			IsdnChannel
			List l = getIsdnChannelSettings();
			l.set(channelId - getIsdnStartChannel(), settings);
		}
		if (channelId >= getAnalogStartChannel()
             && channelId < getAnalogStartChannel() + getAnalogChannelCount()) {
//			AnalogChannel
			List l = getAnalogChannelSettings();
			l.set(channelId - getAnalogStartChannel(), settings);
		}
	}

	public ChannelSettings getChannelSettings(int channelId) {
		ChannelSettings cs = null;
		// Groups are tried from the last one down, and the first non-empty group whose start is at
		// or below the id wins. With 2 analog, 3 ISDN and 1 VoIP, id 4 is below 6, so it falls to
		// ISDN at index 4 - 3 = 1. Returns null when no group matches, as for id 0.
		if (getSnifferChannelCount() > 0 && channelId >= getSnifferStartChannel()) {
//			RTPSnifferChannel
			cs = (ChannelSettings)voipChannelSettings.get(channelId - getSnifferStartChannel());
		} else {
			if (getIsdnChannelCount() > 0 && channelId >= getIsdnStartChannel()) {
//				IsdnChannel
				cs = (ChannelSettings)isdnChannelSettings.get(channelId - getIsdnStartChannel());
			} else {
				if (getAnalogChannelCount() > 0 && channelId >= getAnalogStartChannel()) {
//					AnalogChannel
					cs = (ChannelSettings)analogChannelSettings.get(channelId - getAnalogStartChannel());
				}
			}
		}
		return cs;
	}

	/**
	 * @param out stream that is being written to
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Each list is written as its size followed by its elements, and readObject must read the
		// three groups in exactly this order.
		out.writeInt(analogChannelSettings.size());
		for (int i = 0; i < analogChannelSettings.size(); i++) {
			out.writeObject((AnalogChannelSettings)analogChannelSettings.get(i));
		}
		out.writeInt(isdnChannelSettings.size());
		for (int i = 0; i < isdnChannelSettings.size(); i++) {
			out.writeObject((ChannelSettings)isdnChannelSettings.get(i));
		}
		out.writeInt(voipChannelSettings.size());
		for (int i = 0; i < voipChannelSettings.size(); i++) {
			out.writeObject((ChannelSettings)voipChannelSettings.get(i));
		}
	}

	/**
	 * @param in stream that is being read from
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException,
	                                                     ClassNotFoundException {
		int dspSize = in.readInt();
		// Each list is rebuilt fresh, presized from the stored count.
		this.analogChannelSettings = new ArrayList(dspSize);
		for (int i = 0; i < dspSize; i++) {
			analogChannelSettings.add((AnalogChannelSettings)in.readObject());
		}
		int isdnSize = in.readInt();
		this.isdnChannelSettings = new ArrayList(isdnSize);
		for (int i = 0; i < isdnSize; i++) {
			isdnChannelSettings.add((ChannelSettings)in.readObject());
		}
		int snifferSize = in.readInt();
		this.voipChannelSettings = new ArrayList(snifferSize);
		for (int i = 0; i < snifferSize; i++) {
			voipChannelSettings.add((ChannelSettings)in.readObject());
		}
	}

}
