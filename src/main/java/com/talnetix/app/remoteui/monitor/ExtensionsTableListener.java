package com.talnetix.app.remoteui.monitor;

/**
 * Notified when a row of the active extensions table is selected.
 */
public interface ExtensionsTableListener {
	/**
	 * Called when the user selects the call of an extension in the active extensions table.
	 * @param selectionChannel the channel of the selected call
	 * @param previousChannel the channel selected before, -1 if none
	 */
	public void handleTableSelection(int selectionChannel, int previousChannel);

}
