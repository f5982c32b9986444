/*
 * Stores per-TR state indexed by a TR's position in the profile array: an array of channel
 * statuses and a channel configuration for each TR. A channel id maps to an array index by
 * subtracting the TR's start channel. For example, with start channel 9, id 12 gives index 3.
 * setTRArray resets both arrays, so statuses and configurations must be set again after it.
 */
package com.talnetix.app.remoteui.monitor;

import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.dom.recorder.ChannelStatus;

import java.util.Arrays;

public class InteractiveMonitorModel {
	private TRProfile[] trs;
	private ChannelStatus[][] channelsStatus;
	private ChannelConfiguration[] channelConfiguration;
	
	/**
	 * Inverse of getChannelIdx; both need a configuration already set for tr.
	 */
	private int getChannelId(int tr, int channelIdx) {
		return channelConfiguration[tr].getStartChannel() + channelIdx;  
	}

	private int getChannelIdx(int tr, int channelId) {
		return channelId - channelConfiguration[tr].getStartChannel();  
	}
	
	public InteractiveMonitorModel(TRProfile[] trs) {
		setTRArray(trs);
	}
	
	public TRProfile[] getTRs() {
		return trs;
	}
	
	public void setTRArray(TRProfile[] trs) {
		this.trs = trs;
		channelsStatus = new ChannelStatus[trs.length][];
		Arrays.fill(channelsStatus, null);
		channelConfiguration = new ChannelConfiguration[trs.length];
		Arrays.fill(channelConfiguration, null);
	}

	public void setChannelStatus(int tr, ChannelStatus[] status) {
		// Only the upper bound is checked; out-of-range TRs are ignored silently.
		if (tr >= trs.length) {
			return; 
		}
		channelsStatus[tr] = status;
	}
	
	public ChannelStatus[] getChannelsStatus(int tr) {
		if (tr >= trs.length) {
			return null; 
		}
		return channelsStatus[tr];
	}
	
	public ChannelStatus getChannelStatus(int tr, int channel) {
		if (tr >= trs.length || channelsStatus[tr] == null) {
			return null; 
		} 
		// Requires a configuration for tr, because the start channel comes from it.
		int channelIdx = getChannelIdx(tr, channel);
		return channelsStatus[tr][channelIdx] ;
	}
	
	public void setChannelConfiguration(int tr, ChannelConfiguration cc) {
		if (tr >= trs.length) {
			return; 
		}
		channelConfiguration[tr] = cc;
	}

	public ChannelConfiguration getChannelConfiguration(int tr) {
		if (tr >= trs.length) {
			return null; 
		}
		return channelConfiguration[tr];
	}

	public int getNumberOfTRs() {
		return trs.length;
	}

	public void handleCallStarted(int tr, int channel) {
		if (tr >= trs.length || channelsStatus[tr] == null || channelConfiguration[tr] == null) {
			return;
		}
		channelConfiguration[tr].getChannelSettings(channel);
		getChannelIdx(tr, channel);
	}

	public void handleCallEnded(int tr, int channel) {
		if (tr >= trs.length || channelsStatus[tr] == null || channelConfiguration[tr] == null) {
			return;
		}
		channelConfiguration[tr].getChannelSettings(channel);
		getChannelIdx(tr, channel);
	}

	
	
	
}
