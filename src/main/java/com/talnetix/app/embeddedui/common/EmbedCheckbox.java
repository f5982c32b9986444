package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.util.LabelGenerator;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventListener;

/**
 *
 * Recipe for using KeyListener successfully with objects that do not receive key events.
 *
 * To be able to receive KeyEvent or invoke processKeyEvent explicitly, the object must return true for isFocusTraversable.
 * Components that return true for this method receive keyboard events generated on them while they have keyboard focus.
 */

public class EmbedCheckbox extends Checkbox implements KeyListener, FocusListener
{

	public EmbedCheckbox(String label)
	{
		super(label);
		addKeyListener(this);
		addFocusListener(this);

		setFont(LabelGenerator.HEADING);

	}

	public void keyPressed(KeyEvent evt)
	{
		final int CODE = evt.getKeyCode();

		switch (CODE)
		{
			case KeyEvent.VK_ENTER:
				{
					// Enter toggles the box. setState does not fire ItemEvents, so the registered
					// ItemListeners are called directly below.
					setState(!getState());
				
					EventListener ls[] = getListeners(ItemListener.class);

					int state = ItemEvent.DESELECTED;
					if (getState())
						state = ItemEvent.SELECTED;
				
					for (int i = 0; i < ls.length; i++)
					{
						ItemListener pl = (ItemListener) ls[i];
						// The event id is 0 and the item is null. Listeners should read only
						// getStateChange, which is SELECTED or DESELECTED to match the new state.
						pl.itemStateChanged(new ItemEvent(this, 0, null, state));
					}
				}
				break;
		}
	}

	public void keyReleased(KeyEvent arg0)
	{}

	public void keyTyped(KeyEvent arg0)
	{}

	/**
	 * Focus is shown by inverting the colours, as in EmbedButton.
	 */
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
