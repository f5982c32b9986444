package com.talnetix.app.remoteui.monitor;

/**
 * Notified when a channel is selected on a single TR monitor panel.
 * Usually this listener is run to notify parent container of the event on the child
 */
public interface SingleTRPanelListener {
	/**
	 * Called when the user selects a channel for interactive monitoring.
	 * @param channel the selected channel number
	 * @param notAutorizedSelected true if the selected channel showed the not-authorized icon
	 * @param notAutorizedSelectedForListening true if the selected channel showed the not-accessible icon
	 */
	public void handleInteractiveMonitorSelection(int channel, boolean notAutorizedSelected, boolean notAutorizedSelectedForListening);

}
