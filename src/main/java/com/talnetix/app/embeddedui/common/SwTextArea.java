package com.talnetix.app.embeddedui.common;

import javax.swing.JTextArea;

/**
 * A text area of the front panel, for help and note texts.
 */
public class SwTextArea extends JTextArea
{
	public SwTextArea()
	{
		super();
	}
}
