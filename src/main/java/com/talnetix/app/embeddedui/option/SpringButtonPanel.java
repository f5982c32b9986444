/*
 * Builds the options panel: a 4 by 3 grid of icon buttons above a four-row help text area, where
 * focusing a button shows its help text. Each button comes from makeButton, which pads the label
 * to 18 characters and overrides focusGained to raise the border and write that button's help
 * string into txtHelp. Model type 0 places nine real buttons plus three blank fillers from
 * makeEmptyButton, while any other model places all twelve. For right-to-left languages, the
 * orientation of the panel, the grid and each component is flipped.
 */
package com.talnetix.app.embeddedui.option;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwTextArea;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * SpringButtonPanel implements the buttons shown in the options screen
 */
public class SpringButtonPanel extends JPanel {

	/**
	 * All twelve buttons are created in the constructor for every model type, even those that are
	 * not added to the grid.
	 */
	SwButton btnGeneral;
	SwButton btnNetwork;
	SwButton btnRemote;
	SwButton btnLicense;
	SwButton btnExtension;
	SwButton btnAnalogue;
	SwButton btnIsdn;
	SwButton btnVoip;
	SwButton btnCall;
	SwButton btnArchive;
	SwButton btnMaintenance;
	SwButton btnShutDown;
	/**
	 * Every button's focusGained reads this field when focus arrives, not when the button is
	 * built, so it can be assigned after the buttons.
	 */
	SwTextArea txtHelp;

	/**
	 * Field initializers run before the constructor body, so these help strings are already set
	 * when makeButton receives them.
	 */
	String helpGeneral = Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_change_the_date_&_time,_modify_passwords,_and_change_the_language_settings_1"); //$NON-NLS-1$
	String helpNetwork = Messages.getString("SpringButtonPanel.This_option_allows_the_user_modify_network_configuration_information_such_as_IPAddress,_Netmask_etc_13"); //$NON-NLS-1$
	String helpRemote = Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_remote_manager_settings"); //$NON-NLS-1$
	String helpLicense = Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_license_settings"); //$NON-NLS-1$
	String helpExtension = Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_extension_settings"); //$NON-NLS-1$
	String helpAnalogue = Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_ANALOGUE_settings"); //$NON-NLS-1$
	String helpIsdn = Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_ISDN_settings"); //$NON-NLS-1$
	String helpVoip = Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_VoIP_settings"); //$NON-NLS-1$
	String helpCall = Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_call_settings_such_as_the_minimum_and_maximum_length_of_call,_and_time_ranges_when_the_recorder_should_be_active_10"); //$NON-NLS-1$
	String helpArchive = Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_modify_automatic_archiving_settings_etc_7"); //$NON-NLS-1$
	String helpMaintenance = Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_view_system_information_and_perform_maintenance_operations_such_as_rebuilding_the_database_etc_16"); //$NON-NLS-1$
	String helpShutDown = Messages.getString("SpringButtonPanel.This_option_allows_the_user_to_shutdown_the_recorder_19"); //$NON-NLS-1$

	public SpringButtonPanel() {

		btnGeneral = makeButton(
			Messages.getString("SpringButtonPanel.General_Settings_2"), "timedate.gif", helpGeneral); //$NON-NLS-1$ //$NON-NLS-2$
		btnNetwork = makeButton(Messages.getString("SpringButtonPanel.Network_14"), "network.gif", helpNetwork); //$NON-NLS-1$ //$NON-NLS-2$
		btnRemote = makeButton(
			Messages.getString("SpringButtonPanel.Remote_Manager_Settings"), "remote.gif", helpRemote); //$NON-NLS-1$ //$NON-NLS-2$
		btnLicense = makeButton(
			Messages.getString("SpringButtonPanel.License_Settings"), "keys.gif", helpLicense); //$NON-NLS-1$ //$NON-NLS-2$
		btnExtension = makeButton(
			Messages.getString("SpringButtonPanel.Extension_Settings"), "extension.gif", helpExtension); //$NON-NLS-1$ //$NON-NLS-2$
		btnAnalogue = makeButton(
			Messages.getString("SpringButtonPanel.Analogue_Settings"), "analogue.gif", helpAnalogue); //$NON-NLS-1$ //$NON-NLS-2$
		btnIsdn = makeButton(Messages.getString("SpringButtonPanel.ISDN_Settings"), "isdn.gif", helpIsdn); //$NON-NLS-1$ //$NON-NLS-2$
		btnVoip = makeButton(Messages.getString("SpringButtonPanel.VoIP_Settings"), "voip.gif", helpVoip); //$NON-NLS-1$ //$NON-NLS-2$
		btnCall = makeButton(
			Messages.getString("SpringButtonPanel.Call_Settings_11"), "phone.gif", helpCall); //$NON-NLS-1$ //$NON-NLS-2$
		btnArchive = makeButton(
			Messages.getString("SpringButtonPanel.Archive_8"), "cddrive2.gif", helpArchive); //$NON-NLS-1$ //$NON-NLS-2$
		btnMaintenance = makeButton(
			Messages.getString("SpringButtonPanel.Maintenance_17"), "maintenance.gif", helpMaintenance); //$NON-NLS-1$ //$NON-NLS-2$
		btnShutDown = makeButton(
			Messages.getString("SpringButtonPanel.System_Shutdown__20"), "shutdown3.gif", helpShutDown); //$NON-NLS-1$ //$NON-NLS-2$

		// Starts empty and gets text only when a button gains focus.
		txtHelp = LabelGenerator.createJTextArea("", this.getBackground()); //$NON-NLS-1$
		txtHelp.setRows(4);
		txtHelp.setBorder(BorderFactory.createLoweredBevelBorder());
		txtHelp.setFont(txtHelp.getFont().deriveFont(Font.BOLD));

		// Do RTL
		if (LanguageBundle.getInstance().isRightToLeft()) {
			this.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnGeneral.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnNetwork.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnRemote.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnLicense.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnExtension.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnAnalogue.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnIsdn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnVoip.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnCall.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnArchive.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnMaintenance.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			btnShutDown.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			txtHelp.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		this.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
		// Panel has a 30-pixel empty margin, with 10-pixel gaps between the grid and the help
		// area.
		this.setLayout(new BorderLayout(10, 10));

		int modelType = EmbeddedDB.getInstance().getGeneralSettings().getModelType();

		JPanel buttonPannel = new JPanel();
		// The 60-pixel bottom margin separates the grid from the help text below it.
		buttonPannel.setBorder(BorderFactory.createEmptyBorder(0, 0, 60, 0));
		// GridLayout fills cells row by row in add order, right to left when the orientation is
		// RTL, so the order of the add calls below sets each button's cell.
		buttonPannel.setLayout(new GridLayout(4, 3, 10, 10));
		// Do RTL
		if (LanguageBundle.getInstance().isRightToLeft()) {
			buttonPannel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		// Model 0 rows: General, Analogue, Shutdown; Call, Archive, blank; Network, Maintenance,
		// blank; Extension, Remote, blank, which leaves the third column blank in rows two to
		// four.
		if (modelType == 0) {

			buttonPannel.add(btnGeneral);
			buttonPannel.add(btnAnalogue);
			buttonPannel.add(btnShutDown);
			buttonPannel.add(btnCall);
			buttonPannel.add(btnArchive);
			buttonPannel.add(makeEmptyButton());
			buttonPannel.add(btnNetwork);
			buttonPannel.add(btnMaintenance);
			buttonPannel.add(makeEmptyButton());
			buttonPannel.add(btnExtension);
			buttonPannel.add(btnRemote);
			buttonPannel.add(makeEmptyButton());
		} else {
			buttonPannel.add(btnGeneral);
			buttonPannel.add(btnLicense);
			buttonPannel.add(btnArchive);
			buttonPannel.add(btnCall);
			buttonPannel.add(btnAnalogue);
			buttonPannel.add(btnMaintenance);
			buttonPannel.add(btnNetwork);
			buttonPannel.add(btnIsdn);
			buttonPannel.add(btnRemote);
			buttonPannel.add(btnExtension);
			buttonPannel.add(btnVoip);
			buttonPannel.add(btnShutDown);
		}

		this.add(buttonPannel, BorderLayout.CENTER);
		this.add(txtHelp, BorderLayout.SOUTH);
	}

	/**
	 * The final copies let the anonymous subclass capture the help text and padded label.
	 */
	protected SwButton makeButton(final String name, String iconFileName, String helpText) {
		final String finalHelpText = helpText;
		final String paddedName = StringUtils.pad(name, 18);

		SwButton button = new SwButton(paddedName) {

			// Gives the focused button a raised border and shows its help text; nothing in this
			// class resets the border or text when focus leaves.
			public void focusGained(FocusEvent e) {
				this.setBorder(BorderFactory.createRaisedBevelBorder());
				txtHelp.setText(finalHelpText);
			}
		};
		// ImageIcon with a file path loads from the images directory relative to the working
		// directory, not from the classpath.
		button.setIcon(new ImageIcon("images" + File.separator + iconFileName)); //$NON-NLS-1$ //$NON-NLS-2$
		button.setHorizontalAlignment(SwingConstants.LEFT);

		return button;
	}

	/**
	 * Fills an empty grid cell with the same 18-character padding, left alignment and images
	 * directory as the real buttons, but with an empty border, the empty.gif icon and no focus
	 * override, so it shows no help text.
	 */
	protected SwButton makeEmptyButton() {
		final String finalHelpText = ""; //$NON-NLS-1$
		final String paddedName = StringUtils.pad("                ", 18); //$NON-NLS-1$

		SwButton button = new SwButton(paddedName);

		button.setBorder(BorderFactory.createEmptyBorder());

		button.setIcon(new ImageIcon("images" + File.separator + "empty.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		button.setHorizontalAlignment(SwingConstants.LEFT);

		return button;
	}

}
