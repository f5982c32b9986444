/*
 * Builds the configuration screen as a split pane. A ConfigureTreeView in a scroll pane sits on
 * the left. On the right is a banner-headed ParameterTabView, created from the application
 * control's configure control.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixBannerPanel;
import com.talnetix.app.remoteui.common.TalnetixSplitPane;
import com.talnetix.tech.util.Messages;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *  A Panel to show the configuration view for the client.
 */
public class ConfigurePanel extends TalnetixSplitPane {
	private static final String HEADING = Messages.getString("ConfigurePanel.config_heading_2"); //$NON-NLS-1$
	private static final String HEADING_ICON = "configure.gif"; //$NON-NLS-1$
	
	TRLanApplicationControl control;
	ConfigureTreeView treeView;
	ParameterTabView tabPanel;
	
    public ConfigurePanel(TRLanApplicationControl control) {
    	super(Messages.getString("config_description")); //$NON-NLS-1$
    	// control is stored before createRightPanel runs, because that method reads it.
    	this.control = control;
    	treeView = new ConfigureTreeView();
		setLeftComponent(new JScrollPane(treeView));
		setRightComponent(createRightPanel());
    }
    
  
    /**
     * Sets the tabPanel field as a side effect and returns the banner that wraps it with an icon
     * and heading.
     */
    private JPanel createRightPanel() {
    	tabPanel = new ParameterTabView(control.getConfigureControl());

		String heading = Messages.getString("config_heading"); //$NON-NLS-1$
		TalnetixBannerPanel rightPanel = new TalnetixBannerPanel(
				HEADING_ICON,
				heading,
				tabPanel);

		return rightPanel;
    }
    
    
}
