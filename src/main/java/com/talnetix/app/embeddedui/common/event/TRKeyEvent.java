package com.talnetix.app.embeddedui.common.event;

import java.awt.event.KeyEvent;
import java.util.EventObject;

/**
 * A key press of the front panel keypad, forwarded by SwFrame and SwDlg to
 * their navigate listeners.
 * <P>
 * The keypad sends these keys: Select = Enter, Menu = Escape, the Up and Down
 * arrows, Rewind = F3, Play = F4, Stop = F5, Forward = F6, Skip = F7,
 * Asterisk = the keypad '*', the digits and Space (clear).
 */
public class TRKeyEvent extends EventObject
{
	private static final int SELECT_KEY = KeyEvent.VK_ENTER;
	private static final int MENU_KEY = KeyEvent.VK_ESCAPE;
	private static final int UP_KEY = KeyEvent.VK_UP;
	private static final int DOWN_KEY = KeyEvent.VK_DOWN;
	private static final int REWIND_KEY = KeyEvent.VK_F3;
	private static final int PLAY_KEY = KeyEvent.VK_F4;
	private static final int STOP_KEY = KeyEvent.VK_F5;
	private static final int FORWARD_KEY = KeyEvent.VK_F6;
	private static final int SKIP_KEY = KeyEvent.VK_F7;
	private static final int ASTERISK_KEY = KeyEvent.VK_MULTIPLY;
	private static final int CLEAR_KEY = KeyEvent.VK_SPACE;

	private int keyCode;
	private char keyChar;

	public TRKeyEvent(Object source, KeyEvent e)
	{
		super(source);
		keyCode = e.getKeyCode();
		keyChar = e.getKeyChar();
	}

	/**
	 * Is the key one of the keypad's keys (the others are not forwarded)?
	 */
	public static boolean isWantedKey(int code)
	{
		switch (code)
		{
			case SELECT_KEY:
			case MENU_KEY:
			case UP_KEY:
			case DOWN_KEY:
			case REWIND_KEY:
			case PLAY_KEY:
			case STOP_KEY:
			case FORWARD_KEY:
			case SKIP_KEY:
			case ASTERISK_KEY:
			case CLEAR_KEY:
				return true;
		}
		return (code >= KeyEvent.VK_0 && code <= KeyEvent.VK_9)
				|| (code >= KeyEvent.VK_NUMPAD0 && code <= KeyEvent.VK_NUMPAD9);
	}

	public char getKeyChar()
	{
		return keyChar;
	}

	public boolean isSelectKey()
	{
		return keyCode == SELECT_KEY;
	}

	public boolean isMenuKey()
	{
		return keyCode == MENU_KEY;
	}

	public boolean isUpKey()
	{
		return keyCode == UP_KEY;
	}

	public boolean isDownKey()
	{
		return keyCode == DOWN_KEY;
	}

	public boolean isRewindKey()
	{
		return keyCode == REWIND_KEY;
	}

	public boolean isPlayKey()
	{
		return keyCode == PLAY_KEY;
	}

	public boolean isStopKey()
	{
		return keyCode == STOP_KEY;
	}

	public boolean isForwardKey()
	{
		return keyCode == FORWARD_KEY;
	}

	public boolean isSkipKey()
	{
		return keyCode == SKIP_KEY;
	}

	public boolean isAsteriskKey()
	{
		return keyCode == ASTERISK_KEY;
	}
}
