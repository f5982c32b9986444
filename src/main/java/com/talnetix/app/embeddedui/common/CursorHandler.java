package com.talnetix.app.embeddedui.common;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * The front panel has a touch screen and a keypad but no mouse: hides the
 * mouse cursor over a component by giving it a blank cursor. Text components
 * set their own (text) cursor and need it hidden as well.
 */
public class CursorHandler
{
	private static CursorHandler instance;

	private Cursor blankCursor;

	public static synchronized CursorHandler getInstance()
	{
		if (instance == null)
			instance = new CursorHandler();
		return instance;
	}

	private CursorHandler()
	{
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), "blank cursor");
	}

	public void hideCursor(Component c)
	{
		if (c != null)
			c.setCursor(blankCursor);
	}
}
