/*
 * Callback that receives a TR's channel statuses together with its current recordings.
 */
package com.talnetix.app.remoteui.monitor;

import com.talnetix.dom.recorder.ChannelStatus;

import java.util.ArrayList;

public interface SingleTRCheckerListener {
	public void handleStatus (ChannelStatus[] status, ArrayList recordings);
}
