package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.app.services.AdminService;
import com.talnetix.app.services.OperationFailedException;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.apache.log4j.Logger;

/**
 * The administrator's reset options, opened from the System Maintenance dialog
 * by a secret code: reset the passwords, erase all calls, restore the factory
 * defaults and set the model, through AdminService as the admin tool does over
 * TRLAN. The code decides which options are allowed.
 */
public class AdminResetDlg extends SwDlg implements TRKeyListener
{
	private SwButton btnResetPasswords;
	private SwButton btnEraseAllCalls;
	private SwButton btnRestoreDefaults;
	private SwButton btnSetModel;
	private SwButton btnCancel;
	private TabSequence tabSequence;
	private InfoDlgUser infoDlgUser;
	private AdminService adminService = new AdminService();
	private String errorMsg;
	private static AdminResetDlg instance;

	public AdminResetDlg(Frame owner, boolean allowReset, boolean allowResetPassword)
	{
		super(owner, Messages.getTitleString("SystemMaintenanceDlg.System_Maintenance_Options_1"));
		setSize(300, 250);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.insets = new Insets(5, 20, 5, 20);
		c.gridwidth = GridBagConstraints.REMAINDER;

		btnResetPasswords = makeButton(Messages.getString("TRMaxAdminApp.ResetPasswords"), gridbag, c);
		btnEraseAllCalls = makeButton(Messages.getString("TRMaxAdminApp.EraseAllCalls"), gridbag, c);
		btnRestoreDefaults = makeButton(Messages.getString("TRMaxAdminApp.RestoreFactoryDefaults"), gridbag, c);
		btnSetModel = makeButton(Messages.getString("TRMaxAdminApp.SetModel"), gridbag, c);
		btnCancel = makeButton(Messages.getString("SystemMaintenanceDlg.Return_4"), gridbag, c);

		btnResetPasswords.setEnabled(allowResetPassword);
		btnEraseAllCalls.setEnabled(allowReset);
		btnRestoreDefaults.setEnabled(allowReset);
		btnSetModel.setEnabled(allowReset);

		Container pane = getContentPane();
		pane.setLayout(gridbag);
		pane.add(btnResetPasswords);
		pane.add(btnEraseAllCalls);
		pane.add(btnRestoreDefaults);
		pane.add(btnSetModel);
		pane.add(btnCancel);

		addNavigateListener(this);

		tabSequence = new TabSequence();
		tabSequence.add(btnResetPasswords);
		tabSequence.add(btnEraseAllCalls);
		tabSequence.add(btnRestoreDefaults);
		tabSequence.add(btnSetModel);
		tabSequence.add(btnCancel);

		infoDlgUser = null;

		instance = this;
	}

	private boolean confirm(String heading)
	{
		MessageOKCancelDlg dlg = new MessageOKCancelDlg(this);
		dlg.setHeading(heading);
		dlg.setMessage(Messages.getString("OptionControl.Are_you_sure_you_want_to_do_this__4"));
		dlg.setFocusOnCancel();
		dlg.setVisible(true);
		boolean ok = dlg.isOK();
		dlg.dispose();
		return ok;
	}

	private void showResult()
	{
		MessageOkDlg dlg = new MessageOkDlg(instance);
		if (errorMsg == null)
		{
			dlg.setHeading(Messages.getString("TRMaxAdminApp.Complete"));
		}
		else
		{
			dlg.setHeading(StringUtils.printf(Messages.getString("TRMaxAdminApp.Failed"), errorMsg));
		}
		dlg.setVisible(true);
	}

	/**
	 * Erases all calls (erase is true) or restores the factory defaults, in the
	 * background while an information box is shown.
	 */
	private void runReset(final boolean erase, String title)
	{
		if (infoDlgUser != null)
		{
			infoDlgUser.guiCloseDlg();
		}
		infoDlgUser = new InfoDlgUser(this);

		SwingWorker worker = new SwingWorker(null)
		{
			public Object construct()
			{
				errorMsg = null;
				SessionManager.getInstance().setPreventTimeout(true);
				try {
					if (erase)
						adminService.eraseAllCalls();
					else
						adminService.restoreFactoryDefaults();
				}
				catch(OperationFailedException e)
				{
					logger.debug("Reset failed", e);
					errorMsg = e.getMessage();
				}
				SessionManager.getInstance().setPreventTimeout(false);

				infoDlgUser.guiCloseDlg();
				return null;
			}

			public void finished()
			{
				showResult();
			}
		};
		worker.start();
		infoDlgUser.guiShowDlg(title, title);
	}

	public void trKeyPressed(TRKeyEvent event)
	{
		if (event.isSelectKey())
		{
			if (btnResetPasswords.hasFocus())
			{
				if (confirm(Messages.getString("TRMaxAdminApp.ResetPasswords")))
				{
					errorMsg = null;
					adminService.resetPasswords();
					showResult();
				}
			}
			else if (btnEraseAllCalls.hasFocus())
			{
				if (confirm(Messages.getString("TRMaxAdminApp.EraseAllCalls")))
					runReset(true, Messages.getTitleString("TRMaxAdminApp.ErasingCalls"));
			}
			else if (btnRestoreDefaults.hasFocus())
			{
				if (confirm(Messages.getString("TRMaxAdminApp.RestoreFactoryDefaults")))
					runReset(false, Messages.getTitleString("TRMaxAdminApp.RestoringDefaults"));
			}
			else if (btnSetModel.hasFocus())
			{
				SetModelDlg dlg = new SetModelDlg(this);
				dlg.setVisible(true);
			}
			else if (btnCancel.hasFocus())
			{
				dispose();
			}
		}
		else if (event.isUpKey())
		{
			tabSequence.tabUp();
		}
		else if (event.isDownKey())
		{
			tabSequence.tabDown();
		}
		else if (event.isMenuKey())
		{
			dispose();
		}
	}

	protected SwButton makeButton(String name, GridBagLayout gridbag, GridBagConstraints c)
	{
		SwButton button = new SwButton(name);
		button.setPreferredSize(new Dimension(240, 32));
		gridbag.setConstraints(button, c);
		return button;
	}

	//declare Logger
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");
}
