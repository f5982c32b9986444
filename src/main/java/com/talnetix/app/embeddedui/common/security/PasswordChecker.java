package com.talnetix.app.embeddedui.common.security;

import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SessionState;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.dlg.EnterPasswordDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.security.TalnetixSecurityException;

import java.awt.Frame;

import org.apache.log4j.Logger;

/**
 * Asks the front panel user for the PIN when the session has timed out. The
 * PIN is checked by SecurityMgr against the admin and user passwords of the
 * general settings; the key it gives is kept in SessionState and the session
 * becomes active. A wrong PIN is refused and asked again until the user leaves
 * the box with [Menu]. A once-off password accepted by the forgotten password
 * dialog logs on as administrator.
 */
public class PasswordChecker
{
	private static final String LOCAL_USER = "LOCAL_USER";

	private static Frame owner;
	private static EnterPasswordDlg passwordDlg;
	private static boolean boxOpen = false;
	private static boolean closed = false;

	private PasswordChecker()
	{
	}

	/**
	 * The main frame, owner of the password box when no other is given.
	 */
	public static void setOwner(Frame frame)
	{
		owner = frame;
	}

	/**
	 * @return true while the password box is being shown
	 */
	public static boolean isBoxOpen()
	{
		return boxOpen;
	}

	/**
	 * Closes the password box; the request ends without a logon.
	 */
	public static void closeBox()
	{
		closed = true;
		EnterPasswordDlg dlg = passwordDlg;
		if (dlg != null)
			dlg.setVisible(false);
	}

	/**
	 * Shows the password box over the frame.
	 * 
	 * @return true when the user has logged on
	 */
	public static boolean requestPassword(Frame frame)
	{
		if (frame == null)
			frame = owner;
		if (boxOpen)
			return false;
		return requestPassword(new EnterPasswordDlg(frame), frame, null);
	}

	/**
	 * Shows the password box over a dialog.
	 * 
	 * @return true when the user has logged on
	 */
	public static boolean requestPassword(SwDlg dlg)
	{
		if (dlg == null)
			return requestPassword((Frame) null);
		if (boxOpen)
			return false;
		return requestPassword(new EnterPasswordDlg(dlg), null, dlg);
	}

	private static boolean requestPassword(EnterPasswordDlg dlg, Frame frame, SwDlg parent)
	{
		boxOpen = true;
		closed = false;
		passwordDlg = dlg;
		try
		{
			while (!closed)
			{
				dlg.clearPassword();
				dlg.setVisible(true);
				if (closed || !dlg.isOk())
					return false;

				SecurityKey key;
				try
				{
					if (dlg.isOnceOffPasswordEntered())
						key = SecurityMgr.getInstance().generateKey(SecurityLevelType.ADMIN, LOCAL_USER);
					else
						key = SecurityMgr.getInstance().logon(dlg.getPassword(), LOCAL_USER);
				}
				catch (TalnetixSecurityException e)
				{
					logger.info("Front panel logon refused: " + e.getMessage());
					MessageOkDlg msgDlg = (parent != null) ? new MessageOkDlg(parent) : new MessageOkDlg(frame);
					msgDlg.setHeading(e.getMessage());
					msgDlg.setVisible(true);
					msgDlg.dispose();
					continue;
				}

				SessionState.getInstance().securityKey = key;
				SessionManager.getInstance().clearTimeout();
				return true;
			}
			return false;
		}
		finally
		{
			passwordDlg = null;
			boxOpen = false;
			dlg.dispose();
		}
	}

	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.security");
}
