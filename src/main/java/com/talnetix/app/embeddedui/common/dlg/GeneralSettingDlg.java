/*
 * Shows a single column of seven buttons that open further settings dialogs. Up and down move
 * through the buttons in order, select acts on the focused button, and Return or the menu key
 * closes the dialog. The two password buttons open a change-password dialog. If it ends with OK,
 * the new password is written into the GeneralSettings passed in, that object is saved to
 * EmbeddedDB and a confirmation is shown.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.apache.log4j.Logger;

public class GeneralSettingDlg extends SwDlg implements TRKeyListener {

	private SwButton btnLanguage;
	private SwButton btnTimeDate;
	private SwButton btnUserSession;
	private SwButton btnRecentCalls;
	private SwButton btnPassword;
	private SwButton btnAdminPassword;
	private SwButton btnReturn;

	/**
	 * The caller's object, changed in place when a password is set, so the caller sees the new
	 * password as well as EmbeddedDB.
	 */
	private GeneralSettings settings;
	private TabSequence tabSequence;

	public GeneralSettingDlg(Frame owner, GeneralSettings generalSettings) {
		super(owner, Messages.getTitleString("GeneralSettingDlg.General_Settings_1"));
		setSize(256,280);

		settings = generalSettings;
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		// These constraints are shared by every button through makeButton; REMAINDER gives each
		// button its own row and BOTH with weightx 1.0 stretches it across, inside 22-pixel side
		// insets.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(2,22,2,22);

		// Some button labels come from LanguageBundle keys and others from Messages keys.
		String lang = LanguageBundle.getInstance().getText("language");
		btnLanguage = makeButton(lang, gridbag, constraints);
		String timeDate = LanguageBundle.getInstance().getText("time_date");
		btnTimeDate = makeButton(timeDate, gridbag, constraints);
		btnUserSession = makeButton(Messages.getString("GeneralSettingDlg.User_Session"), gridbag, constraints);
		btnRecentCalls = makeButton(Messages.getString("GeneralSettingDlg.Recent_Calls"), gridbag, constraints);
		String pwd = LanguageBundle.getInstance().getText("password");
		btnPassword = makeButton(pwd, gridbag, constraints);
		String adPwd = LanguageBundle.getInstance().getText("admin_password");
		btnAdminPassword = makeButton(adPwd, gridbag, constraints);
		String ret = LanguageBundle.getInstance().getText("return");
		btnReturn = makeButton(ret, gridbag, constraints);

		// The layout is set after makeButton has registered constraints on this same gridbag
		// instance, so those constraints take effect when the buttons are added.
		getContentPane().setLayout(gridbag);
		getContentPane().add(btnLanguage);
		getContentPane().add(btnTimeDate);
		getContentPane().add(btnUserSession);
		getContentPane().add(btnRecentCalls);
		getContentPane().add(btnPassword);
		getContentPane().add(btnAdminPassword);
		getContentPane().add(btnReturn);

		addNavigateListener(this);

		// Same order as the buttons are stacked on screen, so up and down follow the visual order.
		tabSequence = new TabSequence();
		tabSequence.add(btnLanguage);
		tabSequence.add(btnTimeDate);
		tabSequence.add(btnUserSession);
		tabSequence.add(btnRecentCalls);
		tabSequence.add(btnPassword);
		tabSequence.add(btnAdminPassword);
		tabSequence.add(btnReturn);

		btnLanguage.requestFocus();
	}

	public void trKeyPressed(TRKeyEvent event) {
		if (event.isSelectKey()) {
			if (btnLanguage.hasFocus()) {
				LanguageSettingDlg dlg = new LanguageSettingDlg((Frame)getOwner());
				dlg.setVisible(true);
			} else if (btnTimeDate.hasFocus()) {
				// The date/time dialog is given the current TimeDateSettings from EmbeddedDB and
				// this dialog as its owner.
				TimeDateSettings timeDateSettings = EmbeddedDB.getInstance().getTimeDateSettings();
				DateTimeSettingDlg dlg = new DateTimeSettingDlg(this, timeDateSettings);
				dlg.setVisible(true);
			} else if (btnUserSession.hasFocus()) {
				SessionSettingsDlg dlg = new SessionSettingsDlg((Frame)getOwner());
				dlg.setVisible(true);
			} else if (btnRecentCalls.hasFocus()) {
				RecentCallsSettingsDlg dlg = new RecentCallsSettingsDlg((Frame)getOwner());
				dlg.setVisible(true);
			} else if (btnPassword.hasFocus() || btnAdminPassword.hasFocus()) {
			    // Read now, while the chosen button still has focus, because the branches below
			    // decide user or admin only after another dialog has been shown.
			    boolean setAdmin = btnAdminPassword.hasFocus();
				ChangePasswordDlg passwordDlg = new ChangePasswordDlg(this);
				if (setAdmin) {
					passwordDlg.setMessage(Messages.getString("GeneralSettingDlg.Please_enter_the_new_administrator_password._1"));
				} else {
					passwordDlg.setMessage(Messages.getString("GeneralSettingDlg.Please_enter_the_new_user_password._2"));
				}
				passwordDlg.setVisible(true);
				// If the change-password dialog is cancelled, nothing is stored and no message is
				// shown.
				if (!passwordDlg.isOK()) {
					return;
				}
				MessageOkDlg msgDlg = new MessageOkDlg((Frame)getOwner());
				if (!setAdmin) {
				    msgDlg.setHeading(Messages.getString("GeneralSettingDlg.New_user_password_accepted_2"));
				    settings.setPassword(passwordDlg.getPassword());
				    logger.info(Messages.getString("GeneralSettingDlg.User_password_changed_3"));
				} else {
				    msgDlg.setHeading(Messages.getString("GeneralSettingDlg.New_administrator_password_accepted_4"));
				    settings.setAdminPassword(passwordDlg.getPassword());
				    logger.info(Messages.getString("GeneralSettingDlg.Admin_password_changed_5"));
				}
				// Saves the whole settings object, including the password just set, before showing
				// the confirmation.
				EmbeddedDB.getInstance().setGeneralSettings(settings);
				msgDlg.setVisible(true);
			} else if (btnReturn.hasFocus()) {
				dispose();
			}
		} else {
			if (event.isUpKey()) {
				tabSequence.tabUp();
			} else if (event.isDownKey()) {
				tabSequence.tabDown();
			} else if (event.isMenuKey()) {
				// Menu closes the dialog, the same as Return.
				dispose();
			}
		}
	}

 //=========================================================================================
 //==== Helpers
 //=========================================================================================

	protected SwButton makeButton (String name, GridBagLayout gridbag,
									GridBagConstraints constraints) {
		// Creates the button at a fixed 190x28 preferred size and registers the shared constraints
		// for it; the caller still has to add it to the content pane.
		SwButton button = new SwButton(name);
		  button.setPreferredSize(new Dimension(190, 28));
			gridbag.setConstraints(button, constraints);
			return button;
	}

	 /**
	  * The logger name is the package name, and it records which password was changed, not its
	  * value.
	  */
	 private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");
}
