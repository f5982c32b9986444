package com.talnetix.app.embeddedui.common;

import javax.swing.JPanel;

/**
 * The panel that groups the front panel's components.
 */
public class SwPanel extends JPanel
{
	public SwPanel()
	{
		super();
	}
}
