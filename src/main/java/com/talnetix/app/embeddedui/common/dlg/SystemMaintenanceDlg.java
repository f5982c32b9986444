/*
 * Shows a maintenance menu driven by remote-style key events rather than mouse clicks. The
 * constructor stacks the buttons in one column and builds a matching up/down focus order; the
 * erase-DVD entry appears only when a DVD drive is installed. trKeyPressed acts on the focused
 * button when select is pressed. Load, save and erase run in a SwingWorker while a progress box is
 * shown, and report through the shared error flag and the static instance. A SecretCodeChecker
 * sees the same key events and calls secretCodeEntered, which opens the admin reset dialog.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.SecretCodeEvent;
import com.talnetix.app.embeddedui.common.event.SecretCodeListener;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.security.SecretCode;
import com.talnetix.app.embeddedui.common.security.SecretCodeChecker;
import com.talnetix.app.embeddedui.common.util.RebuildManager;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.MediaInfoProcessObject;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Messages;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.apache.log4j.Logger;

public class SystemMaintenanceDlg extends SwDlg implements TRKeyListener, SecretCodeListener
{
	private SwButton btnSystemInformation;
	private SwButton btnRebuildDatabase;
	private SwButton btnLoadSettings;
	private SwButton btnBurnSettings;
	private SwButton btnEraseDVD;
	private SwButton btnCancel;
	private SecretCodeChecker codeChecker;
	private TabSequence tabSequence;
	private InfoDlgUser infoDlgUser;
	/**
	 * Shared by all three worker operations: each construct step clears it first, then sets it on
	 * failure, and the matching finished step reads it to pick the message.
	 */
	private boolean error;
	/**
	 * Set by the constructor to the latest dialog; the finished steps use it as the parent of
	 * their result dialogs.
	 */
	private static SystemMaintenanceDlg instance;
	
	public SystemMaintenanceDlg(Frame owner)
	{
		super(owner, Messages.getTitleString("SystemMaintenanceDlg.System_Maintenance_Options_1"));
		setSize(300, 290);
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.insets = new Insets(5, 20, 5, 20);		
		// REMAINDER ends the row after each component, so every button takes its own row and the
		// buttons form a single column.
		c.gridwidth = GridBagConstraints.REMAINDER;
		
		btnSystemInformation = makeButton(Messages.getString("SystemMaintenanceDlg.System_Information_2"), gridbag, c);
		btnRebuildDatabase = makeButton(Messages.getString("SystemMaintenanceDlg.Rebuild_Call_Database_3"), gridbag, c);
		btnLoadSettings = makeButton(Messages.getString("SystemMaintenanceDlg.Load_Settings_from_CD_1"), gridbag, c);
		btnBurnSettings = makeButton(Messages.getString("SystemMaintenanceDlg.Save_Settings_to_CD_2"), gridbag, c);	
		// btnCancel is created before btnEraseDVD but added to the pane after it, so Return is
		// always the last entry shown.
		btnCancel = makeButton(Messages.getString("SystemMaintenanceDlg.Return_4"), gridbag, c);
		btnEraseDVD = makeButton(Messages.getString("SystemMaintenanceDlg.EraseDVD"), gridbag, c);
		
		Container pane = getContentPane();
		pane.setLayout(gridbag);
		
		pane.add(btnSystemInformation);
		pane.add(btnRebuildDatabase);
		pane.add(btnLoadSettings);		
		pane.add(btnBurnSettings);
		// btnEraseDVD is always constructed, so the field is never null and trKeyPressed can still
		// test its focus; when it is not added, that test simply doesn't match.
		if (RecorderStatusMgr.isDvdDriveInstalled())
			pane.add(btnEraseDVD);
		pane.add(btnCancel);

		//initialise trKeyListener for this dialog.
		addNavigateListener(this);

		codeChecker = new SecretCodeChecker();
		codeChecker.addSecretCodeListener(this);
		// The checker is registered as a navigate listener so it receives the same key presses as
		// this dialog and can spot a code sequence.
		this.addNavigateListener(codeChecker);

		tabSequence = new TabSequence();
		tabSequence.add(btnSystemInformation);
		tabSequence.add(btnRebuildDatabase);
		tabSequence.add(btnLoadSettings);
		tabSequence.add(btnBurnSettings);
		// Uses the same condition as the pane so the up/down order matches what is on screen.
		if (RecorderStatusMgr.isDvdDriveInstalled())
			tabSequence.add(btnEraseDVD);
		tabSequence.add(btnCancel);
		
		infoDlgUser = null;
		
		instance = this;
	}

	public void secretCodeEntered(SecretCodeEvent e)
	{
		String pwd = e.getCode();
		
		// A code matching either admin password permits a reset; password reset is refused only
		// for the short secret code. For example, a short secret code that is not an admin
		// password gives false for both.
		boolean allowReset = (SecretCode.isShortAdminPassword(pwd) || SecretCode.isLongAdminPassword(pwd));
		boolean allowResetPassword = (!SecretCode.isShortSecreteCode(pwd));
		AdminResetDlg dlg = new AdminResetDlg((Frame)(getOwner()), allowReset, allowResetPassword);
	    dlg.setVisible(true);
	}
	
	/**
	 * A DVD burn is chosen only when the drive is a DVD drive and the inserted media is not a CD;
	 * a DVD drive holding a CD, or a CD-only drive, takes the CD path.
	 */
	private void handleBurnSettings()
	{
		try {
			MediaInfoProcessObject mediaInfo = SystemInfo.getInstance().getMediaInfo();
			if (mediaInfo.isDvdDrive() && !mediaInfo.isCD())
			{
				SystemInfo.getInstance().burnSettingsDVD();
			}else
			{
				SystemInfo.getInstance().burnSettingsCD();
			}
		}
		catch(UpdateException e)
		{
			//Error during burn settings
			error = true;
			logger.debug("Saving Settings to CD failed", e);
		}
	}
	
	public void trKeyPressed(TRKeyEvent event)
	{
		// Select acts on whichever button has focus, checked in on-screen order.
		if (event.isSelectKey())
		{
			if (btnSystemInformation.hasFocus())
			{
				// The information dialog is given empty strings for all three values.
				String revision = "";
				String channels = "";
				String recorderId = "";
				SystemInformationDlg dlg = new SystemInformationDlg((Frame)(getOwner()), revision, channels, recorderId);
				dlg.setVisible(true);
			}
			else if (btnRebuildDatabase.hasFocus())
			{
				RebuildManager.getInstance((Frame)getOwner()).rebuildManual();
			}
			else if (btnLoadSettings.hasFocus())
			{
				// Closes a progress box left from an earlier operation before replacing the
				// reference the new worker will close.
				if (infoDlgUser != null)
				{
					infoDlgUser.guiCloseDlg();
				}
				infoDlgUser = new InfoDlgUser(this);
				// The same confirmation dialog is shown twice: first the shutdown warning, then,
				// reusing it, the insert-CD prompt; cancelling the first stops without starting
				// any work.
				MessageOKCancelDlg dlg = new MessageOKCancelDlg(this);
				dlg.setHeading(Messages.getString("SystemMaintenanceDlg.Load_Settings_from_CD_5"));
				dlg.setMessage(Messages.getString("SystemMaintenanceDlg.Shutdown_required"));
				dlg.setVisible(true);
				
				if (dlg.isCancel()) {
					return;
				}
				
				dlg.setMessage(Messages.getString("SystemMaintenanceDlg.Please_insert_CD_into_drive._6"));
				dlg.setVisible(true);
				if (dlg.isOK())
				{
					SwingWorker worker = new SwingWorker(null) 
					{
						public Object construct()
						{
							// Cleared here because the field may still hold the result of an
							// earlier operation.
							error = false;
							// Session timeout is held off for the whole operation and released
							// once the catch has handled an UpdateException.
							SessionManager.getInstance().setPreventTimeout(true);
							try {
								SystemInfo.getInstance().loadSettings();
							}
							catch(UpdateException e)
							{
								logger.debug("Loading Settings from CD failed", e);
								error = true;
							}
							SessionManager.getInstance().setPreventTimeout(false);

							infoDlgUser.closeDlg(); // from this thread: once the box is shown
							return null;
						}

						public void finished()
						{
							if (error)
							{
								MessageOkDlg dlg = new MessageOkDlg(instance);
								dlg.setHeading(Messages.getString("SystemMaintenanceDlg.Load_Settings_Failed_7"));
								dlg.setMessage(Messages.getString("SystemMaintenanceDlg.Please_ensure_correct_CD_is_in_the_drive_8"));
								dlg.setVisible(true);
							}
						}
					};
					worker.start();	
					infoDlgUser.guiShowDlg(Messages.getTitleString("SystemMaintenanceDlg.Loading_Settings_from_CD..._9"), Messages.getString("SystemMaintenanceDlg.Loading_Settings_from_CD..._10"));
				}				
			}
			else if (btnBurnSettings.hasFocus())
			{
				if (infoDlgUser != null)
				{
					infoDlgUser.guiCloseDlg();
				}
				infoDlgUser = new InfoDlgUser(this);
				MessageOKCancelDlg dlg = new MessageOKCancelDlg(this);
				dlg.setHeading(Messages.getString("SystemMaintenanceDlg.Save_Settings_to_CD_11"));
				dlg.setMessage(Messages.getString("SystemMaintenanceDlg.Please_insert_CD_into_drive._12"));	
				dlg.setVisible(true);
				if (dlg.isOK())
				{
					SwingWorker worker = new SwingWorker(null)
					{
						public Object construct()
						{
							error = false;
							SessionManager.getInstance().setPreventTimeout(true);
							// handleBurnSettings sets error itself, since it catches the
							// UpdateException and the choice between DVD and CD lives there.
							handleBurnSettings();
							SessionManager.getInstance().setPreventTimeout(false);

							infoDlgUser.closeDlg(); // from this thread: once the box is shown
							return null;
						}
						
						public void finished()
						{
							// Unlike load and erase, saving reports both outcomes, so the user
							// always gets a result dialog.
							if (error)
							{
								//Display message stating that the settings were not saved
								MessageOkDlg dlg = new MessageOkDlg(instance);
								dlg.setHeading(Messages.getTitleString("SystemMaintenanceDlg.Saving_Settings_Failed_13"));
								dlg.setMessage(Messages.getString("SystemMaintenanceDlg.Please_ensure_blank_CD_is_in_the_drive_14"));
								dlg.setVisible(true);
							}
							else
							{
								//Display message stating that the settings were saved
								MessageOkDlg dlg = new MessageOkDlg(instance);
								dlg.setHeading(Messages.getTitleString("SystemMaintenanceDlg.SettingsSaved"));
								dlg.setMessage(Messages.getString("SystemMaintenanceDlg.SettingsSavedSuccessfully"));
								dlg.setVisible(true);
							}
						}
					};
					worker.start();	
					infoDlgUser.guiShowDlg(Messages.getTitleString("SystemMaintenanceDlg.Saving_Settings_to_CD..._15"), Messages.getString("SystemMaintenanceDlg.Saving_Settings_to_CD..._16"));

				}			
			}
			else if (btnEraseDVD.hasFocus())
			{
				if (infoDlgUser != null)
				{
					infoDlgUser.guiCloseDlg();
				}
				
				infoDlgUser = new InfoDlgUser(this);
				MessageOKCancelDlg dlg = new MessageOKCancelDlg(this);
				dlg.setHeading(Messages.getString("SystemInformationDlg.Confirm_1"));
				dlg.setMessage(Messages.getString("SystemMaintenanceDlg.Are_you_sure_you_want_to_erase_all_calls_on_the_DVD"));
				dlg.setVisible(true);
				// Nothing is erased unless the user confirms with OK.
				if (dlg.isOK())
				{
					SwingWorker worker = new SwingWorker(null)
					{
						public Object construct()
						{
							error = false;
							SessionManager.getInstance().setPreventTimeout(true);
							try {
								SystemInfo.getInstance().eraseDVD();
							}
							catch(UpdateException e)
							{
								// Unlike the other operations, an erase failure is printed to the
								// standard error stream rather than logged.
								e.printStackTrace();
								error = true;
							}
							SessionManager.getInstance().setPreventTimeout(false);

							infoDlgUser.closeDlg(); // from this thread: once the box is shown
							return null;
						}
						
						public void finished()
						{
							if (error)
							{
								MessageOkDlg dlg = new MessageOkDlg(instance);
								dlg.setHeading(Messages.getString("SystemMaintenanceDlg.EraseDVDFailed"));
								dlg.setMessage(Messages.getString("SystemMaintenanceDlg.Please_ensure_DVD_is_in_the_drive"));
								dlg.setVisible(true);
							}
						}
					};
					worker.start();	
					infoDlgUser.guiShowDlg(Messages.getTitleString("SystemMaintenanceDlg.Erasing_DVD"), Messages.getString("SystemMaintenanceDlg.Erasing_DVD"));
				}					
			}
			else if (btnCancel.hasFocus())
			{
				// The checker is disposed along with the dialog so it stops receiving key events.
				codeChecker.dispose();
				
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
			// The menu key closes the dialog exactly as Return does.
			codeChecker.dispose();

			dispose();
		}
		else if (event.isAsteriskKey())
		{
		}
	}

	/**
	 * Every button gets the same constraints object and a fixed 240 by 32 preferred size; the
	 * caller still has to add the button to the pane.
	 */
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
