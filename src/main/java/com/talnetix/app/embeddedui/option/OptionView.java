package com.talnetix.app.embeddedui.option;

import com.talnetix.app.embeddedui.common.BaseView;
import com.talnetix.app.embeddedui.common.SwButton;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The OPTION screen: the buttons of the settings dialogs (SpringButtonPanel)
 * with the help text of the focused one. OptionControl is its controller.
 */
public class OptionView extends BaseView {

	private OptionControl control;

	private SpringButtonPanel buttonPanel;

	public OptionView(OptionControl control, String title) {

		super("OptionView", title); //$NON-NLS-1$

		this.control = control;

		buttonPanel = new SpringButtonPanel();

		// setup the main frame layout
		JPanel viewContentPane = getContentPane();
		viewContentPane.setLayout(new BorderLayout());
		viewContentPane.add(buttonPanel, BorderLayout.CENTER);
	}

	public SwButton getBtnGeneral() {
		return buttonPanel.btnGeneral;
	}

	public SwButton getBtnNetwork() {
		return buttonPanel.btnNetwork;
	}

	public SwButton getBtnRemote() {
		return buttonPanel.btnRemote;
	}

	public SwButton getBtnLicense() {
		return buttonPanel.btnLicense;
	}

	public SwButton getBtnExtension() {
		return buttonPanel.btnExtension;
	}

	public SwButton getBtnAnalogue() {
		return buttonPanel.btnAnalogue;
	}

	public SwButton getBtnIsdn() {
		return buttonPanel.btnIsdn;
	}

	public SwButton getBtnVoip() {
		return buttonPanel.btnVoip;
	}

	public SwButton getBtnCall() {
		return buttonPanel.btnCall;
	}

	public SwButton getBtnArchive() {
		return buttonPanel.btnArchive;
	}

	public SwButton getBtnMaintenance() {
		return buttonPanel.btnMaintenance;
	}

	public SwButton getBtnShutDown() {
		return buttonPanel.btnShutDown;
	}

	public void setDefaultFocus() {
		buttonPanel.btnGeneral.grabFocus();
	}
}
