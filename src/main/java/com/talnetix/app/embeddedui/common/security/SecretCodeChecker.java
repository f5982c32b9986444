package com.talnetix.app.embeddedui.common.security;

import com.talnetix.app.embeddedui.common.event.SecretCodeEvent;
import com.talnetix.app.embeddedui.common.event.SecretCodeListener;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;

import java.util.Vector;

/**
 * Listens to the keys of a dialog and collects the digits typed; when '*' ends
 * a secret code (see SecretCode), the code is sent to the listeners. Any other
 * key starts the collection again.
 */
public class SecretCodeChecker implements TRKeyListener
{
	// the longest code: an eight digit PIN typed twice
	private static final int MAX_DIGITS = 16;

	private Vector listeners = new Vector();
	private StringBuffer digits = new StringBuffer();

	public SecretCodeChecker()
	{
	}

	public void addSecretCodeListener(SecretCodeListener l)
	{
		listeners.add(l);
	}

	public void trKeyPressed(TRKeyEvent e)
	{
		char c = e.getKeyChar();
		if (Character.isDigit(c))
		{
			digits.append(c);
			if (digits.length() > MAX_DIGITS)
				digits.deleteCharAt(0);
		}
		else if (e.isAsteriskKey() || c == '*')
		{
			String code = digits.toString();
			digits.setLength(0);
			if (SecretCode.isSecretCode(code))
			{
				for (int i = 0; i < listeners.size(); i++)
				{
					((SecretCodeListener) listeners.get(i)).secretCodeEntered(new SecretCodeEvent(this, code));
				}
			}
		}
		else
		{
			digits.setLength(0);
		}
	}

	/**
	 * Stops the checker: forgets the listeners and the digits typed.
	 */
	public void dispose()
	{
		listeners.removeAllElements();
		digits.setLength(0);
	}
}
