/*
 * AWT drop-down filled with the given strings in order, where pressing Enter steps the selection
 * to the next item.
 */
package com.talnetix.app.embeddedui.common;

import java.awt.Choice;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class EmbedChoice extends Choice implements KeyListener
{

	public EmbedChoice(String[] values)
	{
		for(int i = 0; i < values.length; i++)
			add(values[i]);
			
		addKeyListener(this);
	}

	public void keyPressed(KeyEvent arg0)
	{
		final int CODE = arg0.getKeyCode();

		switch (CODE)
		{
			case KeyEvent.VK_ENTER:
				int pos = getSelectedIndex();
				pos++;
				// Wraps from the last item to the first; with three items, index 2 becomes 3,
				// which equals the count, so it goes to 0.
				if(pos==getItemCount())
					pos=0;
				select(pos);
				
				break;
		}
	}

	public void keyReleased(KeyEvent arg0)
	{}

	public void keyTyped(KeyEvent arg0)
	{}

}
