package com.talnetix.app.supervisor;

import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.dom.recorder.ChannelStatus;

import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane that spreads one control panel per analog channel over pages of at most
 * MAX_CHANNELS, each tab titled by the first and last channel id on it.
 */
public class ChannelControlTabs extends JTabbedPane {

	// The maximum number of channel GUI elements on a tab page
	private static final int MAX_CHANNELS = 12;

	// Controller and other related components
	private ChannelControlController channelControlController;
	private ChannelControlPanel[] channelControls;


	public ChannelControlTabs(ApplicationController appController) {

		this.channelControlController = appController.getChannelControlController();
		this.channelControls = null;
		initilaize();
	}


	/**
	 * Setup these GUI elements for recording or monitoring control.
	 * Channels that are not manually triggered are disabled.
	 */
	public void initilaize() {

		// This method can run again on a live pane, so old tabs and panels are cleared first to
		// keep a rebuild from duplicating pages.
		removeAll();
		channelControls = null;

		ChannelConfiguration channelConfiguration = channelControlController.getChannelConfiguration();
		// Without a configuration only a placeholder "..." tab is shown and channelControls stays
		// null.
		if(channelConfiguration == null) {
			JPanel aTabPane = new JPanel();
			aTabPane.setLayout(new FlowLayout());
			this.add("...", aTabPane);
			return;
		}

		int acCnt = channelConfiguration.getAnalogChannelCount();
		// With no analog channels the pane is left empty and channelControls stays null.
		if(acCnt <= 0)
			return;

		ChannelStatus[] channelStatus = channelControlController.getChannelStatus();
		channelControls = new ChannelControlPanel[acCnt];
		List acsList = channelConfiguration.getAnalogChannelSettings();
		JPanel aTabPane = new JPanel();
		aTabPane.setLayout(new FlowLayout());
		String tabTitle = null;
		for(int chIdx = 0, ccCnt = 0; chIdx < acsList.size(); chIdx++) {
			AnalogChannelSettings acs = (AnalogChannelSettings) acsList.get(chIdx);
			channelControls[chIdx] = new ChannelControlPanel(channelControlController, acs.getId(), acs.getExtension());
			// only enable it (user) if the channel is manually controlled
			if(acs.getTrigger().getType() != TriggerType.MANUAL.getType())
				channelControls[chIdx].disable();
			else {
				// The status array is read at the same index as the settings list, so both are
				// expected in the same channel order.
				switch(channelStatus[chIdx].getStatus()) {
					// status 3: channel is recording, so light up its record control
					case 3:
						channelControls[chIdx].toggleRecordControl();
				}
			}
			aTabPane.add(channelControls[chIdx]);
			if(ccCnt == 0)
				tabTitle = Integer.toString(acs.getId()) + " to ";
			// A page closes when it reaches MAX_CHANNELS or at the last channel. For example, 30
			// channels with ids 1 to 30 give tabs "1 to 12", "13 to 24" and "25 to 30".
			if((++ccCnt) == MAX_CHANNELS || chIdx == (acsList.size() - 1)) {
				// when sufficient channel GUI elements are added to this
				// page or this is the last element to be added to the page,
				// initialize this tab with completed layout
				tabTitle = tabTitle + Integer.toString(acs.getId());
				this.add(tabTitle, aTabPane);
				aTabPane = new JPanel();
				aTabPane.setLayout(new FlowLayout());
				ccCnt = 0;
			}
		}
	}
}
