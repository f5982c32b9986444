/*
 * Drives the options screen: it builds an OptionView, orders its buttons into a TabSequence that
 * the up and down keys walk, and on a select key opens the settings dialog for whichever button
 * has focus, or asks for confirmation before shutdown. The button order depends on the model type
 * read from EmbeddedDB, and model 0 leaves out the license, ISDN and VoIP buttons. After
 * construction and after every key, updateEnabling re-reads the channel configuration and license
 * to enable or disable the analogue, ISDN and VoIP buttons. Entering the screen pauses automatic
 * archiving, and leaving it closes open dialogs and resumes archiving.
 */
package com.talnetix.app.embeddedui.option;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.TRLanEmbeddedControl;
import com.talnetix.app.embeddedui.common.BaseControl;
import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwDlgMgr;
import com.talnetix.app.embeddedui.common.dlg.AutomaticArchiveDlg;
import com.talnetix.app.embeddedui.common.dlg.CallSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.ChannelSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.ExtensionSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.GeneralSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.ISDNProviderSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.LicenseSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageYesNoDlg;
import com.talnetix.app.embeddedui.common.dlg.NetworkSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.RemoteManagerSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.SnifferProviderSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.SystemMaintenanceDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.dom.archiver.AutoArchiver;
import com.talnetix.tech.util.Messages;

import org.apache.log4j.Logger;

/**
 * Option Control Facilitates option screen components Controller for OptionView
 */
public class OptionControl extends BaseControl {
	public OptionControl(TRLanEmbeddedControl control) {
		super(control);
		logger.debug("Initialise option control.");

		view = new OptionView(this, LanguageBundle.getInstance().getText("option_view"));
		int modelType = EmbeddedDB.getInstance().getGeneralSettings().getModelType();

		tabSequence = new TabSequence();
		// Model type 0 gets a nine-button sequence without license, ISDN and VoIP, and any other
		// value gets twelve buttons. This order is the one the up and down keys move through, and
		// it is separate from the grid order set up in SpringButtonPanel.
		if (modelType == 0) {
			// System Settings
			tabSequence.add(view.getBtnGeneral());
			tabSequence.add(view.getBtnCall());
			tabSequence.add(view.getBtnNetwork());

			// Channel Settings
			tabSequence.add(view.getBtnExtension());
			tabSequence.add(view.getBtnAnalogue());

			// Other Settings
			tabSequence.add(view.getBtnArchive());
			tabSequence.add(view.getBtnMaintenance());
			tabSequence.add(view.getBtnRemote());

			// Shutdown
			tabSequence.add(view.getBtnShutDown());
		} else {
			// System Settings
			tabSequence.add(view.getBtnGeneral());
			tabSequence.add(view.getBtnCall());
			tabSequence.add(view.getBtnNetwork());
			tabSequence.add(view.getBtnExtension());
			tabSequence.add(view.getBtnLicense());

			// Channel Settings
			tabSequence.add(view.getBtnAnalogue());
			tabSequence.add(view.getBtnIsdn());
			tabSequence.add(view.getBtnVoip());

			// Other Settings
			tabSequence.add(view.getBtnArchive());
			tabSequence.add(view.getBtnMaintenance());
			tabSequence.add(view.getBtnRemote());

			// Shutdown
			tabSequence.add(view.getBtnShutDown());
		}
		// Runs here so the buttons start in the right enabled state; it needs tabSequence filled
		// first, because it may call tabDown to move focus off a button it disables.
		updateEnabling();
	}

	/**
	 * Handles key events occuring in option screen.
	 */
	public void handleTRKeyPress(TRKeyEvent e) {

		// Only one branch runs per key. For select, the focused button picks the dialog, and a new
		// dialog object is built on every press.
		if (e.isSelectKey()) {

			if (view.getBtnGeneral().hasFocus()) {

				// Get the general settings from the db
				GeneralSettings set = EmbeddedDB.getInstance().getGeneralSettings();

				// Create the ui
				GeneralSettingDlg dlg = new GeneralSettingDlg(appControl.getFrame(), set);
				dlg.setVisible(true);
			} else if (view.getBtnLicense().hasFocus()) {

				LicenseSettingDlg dlg = new LicenseSettingDlg(appControl.getFrame());
				dlg.setVisible(true);
			} else if (view.getBtnExtension().hasFocus()) {

				ExtensionSettingDlg dlg = new ExtensionSettingDlg(appControl.getFrame());
				dlg.setVisible(true);

			} else if (view.getBtnAnalogue().hasFocus()) {
				ChannelSettingDlg dlg = new ChannelSettingDlg(appControl.getFrame());
				dlg.setVisible(true);
			} else if (view.getBtnIsdn().hasFocus()) {

				// Create the ui
				ISDNProviderSettingDlg dlg = new ISDNProviderSettingDlg(appControl.getFrame());
				dlg.setVisible(true);
			} else if (view.getBtnVoip().hasFocus()) {

				// Create the ui
				SnifferProviderSettingDlg dlg = new SnifferProviderSettingDlg(appControl.getFrame());
				dlg.setVisible(true);
			} else if (view.getBtnArchive().hasFocus()) {

				// Get the automatic archive settings from the db
				AutoArchiveSettings set = EmbeddedDB.getInstance().getAutoArchiveSettings();

				// Create the ui
				AutomaticArchiveDlg dlg = new AutomaticArchiveDlg(appControl.getFrame(), set);
				dlg.setVisible(true);
			} else if (view.getBtnCall().hasFocus()) {

				// Create the ui
				CallSettingDlg dlg = new CallSettingDlg(appControl.getFrame());
				dlg.setVisible(true);

			} else if (view.getBtnMaintenance().hasFocus()) {

				// Create the ui
				SystemMaintenanceDlg dlg = new SystemMaintenanceDlg(appControl.getFrame());
				dlg.setVisible(true);

			} else if (view.getBtnRemote().hasFocus()) {

				// Create the ui
				RemoteManagerSettingDlg dlg = new RemoteManagerSettingDlg(appControl.getFrame());
				dlg.setVisible(true);

			} else if (view.getBtnNetwork().hasFocus()) {

				// Create the ui
				NetworkSettingDlg dlg = new NetworkSettingDlg(appControl.getFrame());

				dlg.setVisible(true);

			} else if (view.getBtnShutDown().hasFocus()) {

				MessageYesNoDlg msgDlg = new MessageYesNoDlg(appControl.getFrame());

				msgDlg.setTitle(Messages.getTitleString("OptionControl.Shutdown_2")); //$NON-NLS-1$
				msgDlg.setHeading(Messages.getString("OptionControl.SYSTEM_SHUTDOWN_-_Please_confirm._3")); //$NON-NLS-1$
				msgDlg.setMessage(Messages.getString("OptionControl.Are_you_sure_you_want_to_do_this__4")); //$NON-NLS-1$
				// Focus starts on No, so a single stray select key on the confirmation does not
				// shut the recorder down.
				msgDlg.setFocusOnNO();

				msgDlg.setVisible(true);

				// isOk is read straight after setVisible(true) returns. Only a confirmed answer
				// shuts the app down and then ends the JVM with status 0; any other answer leaves
				// the screen as it was.
				if (msgDlg.isOk()) {
					RecorderApp.getInstance().shutdown();
					System.exit(0);
				}
			}
		} else if (e.isUpKey()) {
			tabSequence.tabUp();
		} else if (e.isDownKey()) {
			tabSequence.tabDown();
		} else if (e.isStopKey()) {
			SessionManager.getInstance().timeOut();
		}
		// Runs after every key, whichever branch ran, so a change to the channel configuration or
		// license shows in the buttons by the next key handled.
		updateEnabling();
	}

	/**
	 * Handles requests for the componenet to be displayed
	 * 
	 * @return the component
	 */
	public OptionView getView() {
		return view;
	}

	/**
	 * We have been entered - temporarily disable automatic archiving
	 */
	public void handleEnterScreen() {
		// Archiving stays held off while this screen is open; handleLeaveScreen clears the flag,
		// so the two calls must come in pairs.
		AutoArchiver.getInstance().setTemporaryDisable(true);

		view.getBtnCall().hideCursor();
		updateEnabling();
	}

	/**
	 * We are being left - allow automatic archiving again
	 */
	public void handleLeaveScreen() {
		// Close all open dialogs
		SwDlgMgr.getInstance().closeOpenDlgs();

		AutoArchiver.getInstance().setTemporaryDisable(false);
	}

	/**
	 * Enables analogue only if >0 channels; enables ISDN and VoIP according to the
	 * channel license, moving the focus away from disabled buttons
	 */
	private void updateEnabling() {

		// Reads fresh settings from EmbeddedDB on each call, so the button states always follow
		// the stored configuration rather than a cached copy.
		ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();

		// If the analogue count is 0 and that button has focus, tabDown first moves focus to the
		// next button in the sequence, so focus does not stay on the button being disabled.
		if (cc.getAnalogChannelCount() > 0) {
			view.getBtnAnalogue().setEnabled(true);
		} else {
			if (view.getBtnAnalogue().hasFocus()) {
				tabSequence.tabDown();
			}

			view.getBtnAnalogue().setEnabled(false);
		}

		// Check the license grants ISDN / VoIP channels
		LicenseSettings ls = EmbeddedDB.getInstance().getLicenseSettings();
		// A new License is built from the stored key on each call; an invalid key disables both
		// ISDN and VoIP, moving focus on first if either holds it.
		License currentLicense = new License(ls.getChannelLicenseKey());

		if (!currentLicense.isValid()) {
			if (view.getBtnIsdn().hasFocus()) {
				tabSequence.tabDown();
			}
			view.getBtnIsdn().setEnabled(false);

			if (view.getBtnVoip().hasFocus()) {
				tabSequence.tabDown();
			}
			view.getBtnVoip().setEnabled(false);
		} else {

			// With a valid license, each button changes only when its state disagrees with its
			// channel count. For example, 2 ISDN channels and a disabled button gives enable,
			// while 0 channels and an enabled button gives disable.
			if (!view.getBtnIsdn().isEnabled() && currentLicense.getIsdnChannels() > 0) {
				view.getBtnIsdn().setEnabled(true);
			} else if (view.getBtnIsdn().isEnabled() && currentLicense.getIsdnChannels() <= 0) {
				view.getBtnIsdn().setEnabled(false);
			}

			if (!view.getBtnVoip().isEnabled() && currentLicense.getVoipChannels() > 0) {
				view.getBtnVoip().setEnabled(true);
			} else if (view.getBtnVoip().isEnabled() && currentLicense.getVoipChannels() <= 0) {
				view.getBtnVoip().setEnabled(false);
			}
		}
	}

	private OptionView view;
	/**
	 * Up and down navigation order, filled in the constructor by model type and also used by
	 * updateEnabling to move focus.
	 */
	private TabSequence tabSequence;
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.option");
}
