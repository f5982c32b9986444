package com.talnetix.app.remoteui.log;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixBannerPanel;
import com.talnetix.app.remoteui.common.TalnetixSplitPane;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.tech.util.Messages;

import javax.swing.JPanel;

/**
 * Main container panel for all components in the Event Log tab.
 */
public class LogPanel extends TalnetixSplitPane {

	private static final String HEADING_ICON = "eventLog.gif"; //$NON-NLS-1$
	
	TRLanApplicationControl control;
	
	TalnetixTree treeView;	
	LogEventView eventView;
	
	// Constructor
	public LogPanel(TRLanApplicationControl control) {
		super(Messages.getString("LogPanel.Event_Log_1")); //$NON-NLS-1$
		// The control must be stored before createRightPanel runs, because that method reads it.
		this.control = control;
				
		//Tree view
		treeView = new TalnetixTree();	
		
		setLeftComponent(treeView);
		// Set the event view as the right component.
		setRightComponent(createRightPanel());
		
	}

	/**
	 * Creates the right panel in our split panel. It displays the log events
	 * of the selected TR.
	 */
	private JPanel createRightPanel() {
		String heading = Messages.getString("LogPanel.Event_Log_2"); //$NON-NLS-1$
				
		// The event view takes the control's log control as the listener for its filter and
		// refresh buttons.
		eventView = new LogEventView(control.getLogControl());
		
		TalnetixBannerPanel contentPanel = new TalnetixBannerPanel(HEADING_ICON, heading ,eventView);
		
		return contentPanel;
	}
	
}
