/*
 * AWT button that shows focus by inverting its colours: black on white to start and when
 * unfocused, white on black while focused, driven by its own focus events.
 */
package com.talnetix.app.embeddedui.common;

import java.awt.Button;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class EmbedButton extends Button implements FocusListener
{

	public EmbedButton(String txt)
	{
		super(txt);
		addFocusListener(this);
		this.setBackground(Color.white);
		this.setForeground(Color.black);
	}

	public void focusGained(FocusEvent arg0)
	{
		this.setBackground(Color.black);
		this.setForeground(Color.white);
	}

	public void focusLost(FocusEvent arg0)
	{
		this.setBackground(Color.white);
		this.setForeground(Color.black);
	}

}
