/*
 * Edits one extension's recording settings in a dialog, working on a copy of the settings passed
 * in. The constructor builds the form and buttons, loads the copy into the controls with
 * retrieveSettings, and then sets the enabled state with updateEnabling. Keys are handled in
 * trKeyPressed: up and down move through a fixed tab sequence, and select on a focused button ends
 * the dialog. OK checks that the extension is not empty, then writes the controls back into the
 * copy. After dispose, the caller reads isOkSelected, isRemoveSelected and getExtensionSettings.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwAnyKeyField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The dialog registers itself as its own key, item and text-field listener, so every control
 * change comes back to the methods below.
 */
public class ExtensionSettingEditDlg extends SwDlg implements TRKeyListener, ItemListener, TextFieldListener {

	private JLabel lblExtension;
	private JLabel lblDescription;
	private JLabel lblRodMode;
	private JLabel lblRodPhoneKey;
	private SwAnyKeyField txtExtension;
	private JLabel txtDescription;
	private SwCheckbox chkMonitor;
	private SwTextField txtRodMode;
	private SwAnyKeyField txtRodPhoneKey;
	private SwCheckbox chkAllowPhoneKey;
	private SwButton btnRemove;
	private SwButton btnOk;
	private SwButton btnCancel;
	private TabSequence tabSequence;
	/**
	 * Built from the caller's object by its copy constructor; only storeSettings changes it, and
	 * getExtensionSettings hands it back.
	 */
	private ExtensionRecordingSettings es;
	/**
	 * At most one of okSelected and removeSelected is set, because each ends the dialog; both stay
	 * false on Cancel.
	 */
	private boolean okSelected;
	private boolean removeSelected;
	private boolean addMode;
	
	public ExtensionSettingEditDlg(JDialog owner, 
			ExtensionRecordingSettings es, boolean addMode) {
		
		super(owner, Messages.getTitleString("ExtensionSettingDlg.Extension_settings"));
		
		getContentPane().setLayout(new BorderLayout(5,5));
		
		setSize(400, 250);
		
		// Copy add mode
		this.addMode = addMode;
		
		// Copy this
		this.es = new ExtensionRecordingSettings(es);
		
		// Create the components
		lblExtension = LabelGenerator.createJHeading(Messages.getString("ExtensionSettingDlg.Extension"));
		txtExtension = new SwAnyKeyField(4);
		lblDescription = LabelGenerator.createJHeading(Messages.getString("ExtensionSettingDlg.Description"));
		txtDescription = new JLabel();
		txtDescription.setFont(LabelGenerator.VALUE);
		
		// Set enable state
		if (addMode) {
			// Description not relevant
			lblDescription.setEnabled(false);
			txtDescription.setEnabled(false);
		} else {
			// Extension not changeable
			txtExtension.setEnabled(false);
		}

		// Create the components
		chkMonitor = new SwCheckbox(Messages.getString("ExtensionSettingDlg.EnableMonitoring"));
		lblRodMode = LabelGenerator.createJHeading(Messages.getString("ExtensionSettingDlg.RODMode"));
		txtRodMode = new SwTextField(EmbedConstants.getROD_MODE_TYPE());
		lblRodPhoneKey = LabelGenerator.createJHeading(Messages.getString("ExtensionSettingDlg.RODPhoneKey"));
		txtRodPhoneKey = new SwAnyKeyField(4);
		chkAllowPhoneKey = new SwCheckbox(Messages.getString("ExtensionSettingDlg.AllowRodPhoneKey"));
		
		// Layout the components in a form
		FormPanel paramsPanel = new FormPanel(15,15,15,15);
		paramsPanel.setColumns(2);
		paramsPanel.setHorizontalPadding(15);
		paramsPanel.addComponentLine(lblExtension,txtExtension);
		paramsPanel.addComponentLine(lblDescription,txtDescription);
		paramsPanel.addComponentLine(chkMonitor,new JLabel(" "));
		paramsPanel.addComponentLine(lblRodMode,txtRodMode);
		paramsPanel.addComponentLine(chkAllowPhoneKey,new JLabel(" "));
		paramsPanel.addComponentLine(lblRodPhoneKey,txtRodPhoneKey);
		
		// Add the panel
		paramsPanel.finishedAddingComponents(true);
		getContentPane().add(paramsPanel, BorderLayout.CENTER);
		
		// Create the buttons
		if (!addMode) {
			btnRemove = new SwButton(Messages.getString("ExtensionSettingDlg.Remove"));
			btnRemove.setPreferredSize(new Dimension(90,25));
		} else {
			btnRemove = null;
		}
		btnOk = new SwButton(Messages.getString("ExtensionSettingDlg.OK"));
		btnOk.setPreferredSize(new Dimension(90,25));
		btnOk.setOkButton(true);
		btnCancel = new SwButton(Messages.getString("ExtensionSettingDlg.Cancel"));
		btnCancel.setPreferredSize(new Dimension(90,25));
		btnCancel.setCancelButton(true);
		
		// Add them to the bottom panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		if (!addMode) buttonPanel.add(btnRemove);
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		
		// Add this panel to the content pane
		getContentPane().add(buttonPanel,java.awt.BorderLayout.SOUTH);
		
		// Add as a navigate listener
		addNavigateListener(this);
		
		// Add this to the listeners
		txtRodMode.addTextFieldListener(this);
		chkAllowPhoneKey.addItemListener(this);
		
		// Construct the tab sequence
		tabSequence = new TabSequence();
		tabSequence.add(txtExtension);
		tabSequence.add(chkMonitor);
		tabSequence.add(txtRodMode);
		tabSequence.add(chkAllowPhoneKey);
		tabSequence.add(txtRodPhoneKey);
		if (!addMode) {
			tabSequence.add(btnRemove);
		}
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);
		
		// Init to cancelled
		okSelected = false;
		removeSelected = false;
		
		// Retrieve settings
		retrieveSettings();
		
		// Set enabling
		updateEnabling();	
	}

	public void trKeyPressed(TRKeyEvent ne) {
		
		if (ne.isSelectKey()) {
			if (btnOk.hasFocus()) {
				
				// Extension should not be ""
				if (txtExtension.getText().equals(new String(""))) {
					// Show an error dialog
					MessageOkDlg errorDlg = new MessageOkDlg(this);
					errorDlg.setHeading(Messages.getTitleString("ExtensionSettingDlg.Invalid_extension_title"));
					errorDlg.setMessage(Messages.getString("ExtensionSettingDlg.Invalid_extension_message"));
					errorDlg.setVisible(true);
					// Exit
					return;
				}				
				
				// OK selected
				okSelected = true;
				// Settings are stored before dispose so the copy is complete when the caller reads
				// it.
				storeSettings();
				dispose();
			} else if (btnCancel.hasFocus()) {
				// Cancel selected
				dispose();
			} else if ((btnRemove!=null) && (btnRemove.hasFocus())) {
				// Remove configuration
				removeSelected = true;
				dispose();			
			} 
		} else if (ne.isUpKey()) {
			tabSequence.tabUp();
		} else if (ne.isDownKey()) {
			tabSequence.tabDown();
		} else if (ne.isMenuKey()) {
			// Go to OK button
			tabSequence.tabToOkCancel();
		}
	}

	public void itemStateChanged(ItemEvent e) {
		updateEnabling();
	}

	public void handleFieldChange(TextFieldEvent tfe) {
		updateEnabling();
	}
	
	public ExtensionRecordingSettings getExtensionSettings() {
		return es;
	}
	
	public boolean isOkSelected() {
		return okSelected;
	}
	
	public boolean isRemoveSelected() {
		return removeSelected;
	}
	
	/**
	 * Sets the first focus: the extension field in add mode, otherwise the monitor checkbox, since
	 * the extension field is disabled when editing.
	 */
	protected void onOpen() {
		if (addMode) {
			txtExtension.requestFocusInWindow();
		} else {
			chkMonitor.requestFocusInWindow();
		}
	}
	
	// Update the enable / gray code
	private void updateEnabling() {

		// Check rod mode enabled state
		RODModeType rmt = RODModeType.lookup(txtRodMode.getText());
		// Modes are compared by getType. For example, DISALLOW greys out the checkbox and the
		// phone key whatever the checkbox holds, while any other mode with the checkbox cleared
		// enables the checkbox but keeps the phone key greyed out.
		if (rmt.getType()!=RODModeType.DISALLOW.getType()) {
			// Rec on demand enabled
			chkAllowPhoneKey.setEnabled(true);
			if (chkAllowPhoneKey.isSelected()) {
				lblRodPhoneKey.setEnabled(true);
				txtRodPhoneKey.setEnabled(true);
			} else {
				lblRodPhoneKey.setEnabled(false);
				txtRodPhoneKey.setEnabled(false);					
			}
		} else {
			// RoD not enabled
			lblRodPhoneKey.setEnabled(false);
			txtRodPhoneKey.setEnabled(false);					
			chkAllowPhoneKey.setEnabled(false);
		}				
	}
			
	/** Retrieve settings */
	private void retrieveSettings() {
	
		// Extension
		if (es.getExtension()!=null) {
			txtExtension.setText(es.getExtension());
		} else {
			txtExtension.setText(new String(""));
		}
		 
		// Description
		if (es.getDescription()!=null) {
			txtDescription.setText(es.getDescription());
		} else {
			txtDescription.setText(new String(""));
		}
		
		chkMonitor.setSelected(es.isMonitoringEnabled());
		// The mode is shown by its toString text; storeSettings turns the field's display text
		// back into a type with RODModeType.lookup.
		txtRodMode.setTextByText(es.getRodMode().toString());
		txtRodPhoneKey.setText(es.getRodPhoneKey());
		chkAllowPhoneKey.setSelected(es.isAllowRodPhoneKey());			
	}
	
	/** Store settings */
	private void storeSettings() {
		
		es.setExtension(txtExtension.getText());

		es.setMonitoringEnabled(chkMonitor.isSelected());
		es.setRodMode(RODModeType.lookup(txtRodMode.getDisplayText()));					
		es.setAllowRodPhoneKey(chkAllowPhoneKey.isSelected());
		// The phone key is written only when the checkbox is selected; otherwise the copy keeps
		// the key it was loaded with, even if the field was edited.
		if (chkAllowPhoneKey.isSelected()) es.setRodPhoneKey(txtRodPhoneKey.getText());
	
	}

}
