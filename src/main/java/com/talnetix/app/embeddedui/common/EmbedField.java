package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.util.LabelGenerator;

import java.awt.Color;
import java.awt.Label;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The AWT counterpart of SwField: an output-only text box that shows white on
 * black while focused and hands the key presses to handler methods that
 * subclasses override.
 */
public class EmbedField extends Label implements KeyListener, FocusListener
{
	public EmbedField()
	{
		this("");
	}

	public EmbedField(String txt)
	{
		super(txt);
		setFont(LabelGenerator.VALUE);
		setFocusable(true);
		addKeyListener(this);
		addFocusListener(this);
		this.setBackground(Color.white);
		this.setForeground(Color.black);
	}

	public void handleEnterKeyPressed()
	{
	}

	public void handleNumberKeyPressed(char c)
	{
	}

	public void handleSpaceKeyPressed()
	{
	}

	public void keyPressed(KeyEvent e)
	{
		final int CODE = e.getKeyCode();

		if (CODE == KeyEvent.VK_ENTER)
			handleEnterKeyPressed();
		else if (CODE == KeyEvent.VK_SPACE)
			handleSpaceKeyPressed();
		else if ((CODE >= KeyEvent.VK_0 && CODE <= KeyEvent.VK_9)
				|| (CODE >= KeyEvent.VK_NUMPAD0 && CODE <= KeyEvent.VK_NUMPAD9))
			handleNumberKeyPressed(e.getKeyChar());
	}

	public void keyReleased(KeyEvent e)
	{}

	public void keyTyped(KeyEvent e)
	{}

	public void focusGained(FocusEvent e)
	{
		this.setBackground(Color.black);
		this.setForeground(Color.white);
	}

	public void focusLost(FocusEvent e)
	{
		this.setBackground(Color.white);
		this.setForeground(Color.black);
	}
}
