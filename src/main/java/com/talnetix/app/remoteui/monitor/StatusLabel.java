package com.talnetix.app.remoteui.monitor;

import com.talnetix.base.settings.TRProfile;

import javax.swing.JLabel;

/**
 * Display a status label and also holds information required to uniquely identify the channel status
 */
public class StatusLabel extends JLabel {
	/**
	 * Profile and channel together identify which channel status the label shows. Both can be
	 * changed to reuse the label.
	 */
	private TRProfile profile;
	private int channel;
	
	public StatusLabel(TRProfile profile, int channel) {
		super();
		this.profile = profile;
		this.channel = channel;
	}

	public int getChannel() {
		return channel;
	}

	public TRProfile getProfile() {
		return profile;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setProfile(TRProfile profile) {
		this.profile = profile;
	}
}
