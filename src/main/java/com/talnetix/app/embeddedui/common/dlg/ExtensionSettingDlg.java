/*
 * Edits the extension recording configuration. The top form holds the default policy: monitoring,
 * record-on-demand mode and phone key. The table below lists per-extension settings. The
 * constructor reads the feature license to decide whether the table and Add button are usable. It
 * then builds the form, loads the defaults through retrieveSettings and sets enabled states with
 * updateEnabling. After that, navigate key events drive the dialog. Select on OK writes the form
 * back and saves the whole configuration, select on Add or a table row opens
 * ExtensionSettingEditDlg, and up/down move focus along the tab sequence. EmbeddedDB is written
 * only from storeSettings.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwAnyNumberField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.app.embeddedui.common.table.SwExtensionSettingTable;
import com.talnetix.app.embeddedui.common.table.SwExtensionSettingTableModel;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class ExtensionSettingDlg extends SwDlg implements TRKeyListener, ItemListener, TextFieldListener {

	private JLabel lblRodMode;
	private JLabel lblRodPhoneKey;
	private SwCheckbox chkMonitor;
	private SwTextField txtRodMode;
	private SwAnyNumberField txtRodPhoneKey;
	private SwCheckbox chkAllowPhoneKey;
	private SwExtensionSettingTable tblExt;
	private SwExtensionSettingTableModel tblExtModel;
	private SwButton btnAdd;
	private SwButton btnOk;
	private SwButton btnCancel;
	private TabSequence tabSequence;
	/**
	 * Configuration the dialog works on, built from the one held by EmbeddedDB. The table model
	 * reads it, and the key handler and storeSettings change it.
	 */
	private ExtensionConfiguration ec;
	
	public ExtensionSettingDlg(Frame owner) {
		
		super(owner, Messages.getTitleString("ExtensionSettingDlg.Extension_settings"));
		
		getContentPane().setLayout(new BorderLayout(5,5));
		
		setSize(515, 300);
		
		// Initialise
		boolean specialisedExtensionsAllowed = false;
		String licenseKey = EmbeddedDB.getInstance().getLicenseSettings().getFeatureLicenseKey();
		// With no feature key, an invalid license, or one that does not allow the extension
		// recording policy, the table and Add button stay disabled and out of the tab sequence.
		if (licenseKey!=null) {
			License myLicense = new License(licenseKey);
			specialisedExtensionsAllowed = ((myLicense!=null) && (myLicense.isValid())
					&& (myLicense.isExtensionRecordingPolicyAllowed()));
		}
		
		// Create local copy
		ec = new ExtensionConfiguration(EmbeddedDB.getInstance().getExtensionConfiguration());
		
		// Create the default recording policy section
		chkMonitor = new SwCheckbox(Messages.getString("ExtensionSettingDlg.EnableMonitoring"));
		lblRodMode = LabelGenerator.createJHeading(Messages.getString("ExtensionSettingDlg.RODMode"));
		txtRodMode = new SwTextField(EmbedConstants.getROD_MODE_TYPE());
		lblRodPhoneKey = LabelGenerator.createJHeading(Messages.getString("ExtensionSettingDlg.RODPhoneKey"));
		txtRodPhoneKey = new SwAnyNumberField(3);
		chkAllowPhoneKey = new SwCheckbox(Messages.getString("ExtensionSettingDlg.AllowRodPhoneKey"));
		
		// Layout the components in a form
		FormPanel paramsPanel = new FormPanel(15,15,15,15);
		paramsPanel.setColumns(2);
		paramsPanel.setHorizontalPadding(15);
		// The blank label fills the second column of the two-column form, so the checkbox gets a
		// line of its own.
		paramsPanel.addComponentLine(chkMonitor,new JLabel(" "));
		paramsPanel.addComponentLine(lblRodMode,txtRodMode);
		paramsPanel.addComponentLine(chkAllowPhoneKey,new JLabel(" "));
		paramsPanel.addComponentLine(lblRodPhoneKey,txtRodPhoneKey);
		
		// Add the panel
		paramsPanel.finishedAddingComponents(true);
		getContentPane().add(paramsPanel, BorderLayout.NORTH);
		
		// Create the table
		tblExtModel = new SwExtensionSettingTableModel(ec);
		tblExt = new SwExtensionSettingTable();
		tblExt.setModel(tblExtModel);
		tblExt.setFont(LabelGenerator.TABLE_TEXT_FONT);
		tblExt.getTableHeader().setFont(LabelGenerator.TABLE_HEADING_FONT);
		
		// Make sure that column width properly set
        int columnIdx;
        // Each column takes its preferred width from the model, so the table's columns follow the
        // widths the model defines.
        for (columnIdx=0;columnIdx<tblExtModel.getColumnCount();columnIdx++)
        {
            TableColumn column = tblExt.getColumnModel().getColumn(columnIdx);
            // Force resize
            column.setPreferredWidth(tblExtModel.getColumnWidth(columnIdx));
        }
				
		// Create the scroll pane and add the table to it. 
		JScrollPane scroller = new JScrollPane(tblExt);
		// With both scrollbars off, rows past the visible area cannot be scrolled to with the
		// bars.
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setEnabled(specialisedExtensionsAllowed);
		
		//  Add the scroller to the center
		getContentPane().add(scroller,java.awt.BorderLayout.CENTER);
		
		// Create the buttons
		btnAdd = new SwButton(Messages.getString("ExtensionSettingDlg.Add"));
		btnAdd.setPreferredSize(new Dimension(90,25));
		btnAdd.setEnabled(specialisedExtensionsAllowed);
		btnOk = new SwButton(Messages.getString("ExtensionSettingDlg.OK"));
		btnOk.setPreferredSize(new Dimension(90,25));
		btnOk.setOkButton(true);
		btnCancel = new SwButton(Messages.getString("ExtensionSettingDlg.Cancel"));
		btnCancel.setPreferredSize(new Dimension(90,25));
		btnCancel.setCancelButton(true);
		
		// Add them to the bottom panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(btnAdd);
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
		tabSequence.add(chkMonitor);
		tabSequence.add(txtRodMode);
		tabSequence.add(chkAllowPhoneKey);
		tabSequence.add(txtRodPhoneKey);
		// The table and Add button join the tab sequence only when licensed, so up/down navigation
		// never lands on them otherwise.
		if (specialisedExtensionsAllowed) {
			tabSequence.add(tblExt);
			tabSequence.add(btnAdd);
		}
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);
		
		// Retrieve settings
		retrieveSettings();
		
		// Set enabling
		updateEnabling();	
	}

	public void trKeyPressed(TRKeyEvent ne) {
		
		// Select acts on whichever control has focus. A table row is edited only when one is
		// selected.
		if (ne.isSelectKey()) {
			if (btnOk.hasFocus()) {
				// OK selected
				storeSettings();
				dispose();
			} else if (btnCancel.hasFocus()) {
				// Cancel selected
				dispose();
			} else if (btnAdd.hasFocus()) {
				// Add a new extension, starting from the default settings
				ExtensionSettingEditDlg dlg = new ExtensionSettingEditDlg(this,
						ec.getDefaultRecordingSettings(),true);
				dlg.setVisible(true);
				if (dlg.isOkSelected()) {
					ExtensionRecordingSettings newEs = new ExtensionRecordingSettings(dlg.getExtensionSettings());
					ec.setExtensionRecordingSettings(newEs);
					tblExtModel.fireTableDataChanged();
				}
			} else if (tblExt.hasFocus() && tblExt.getSelectedRow() >= 0) {
				// Edit the selected row
				int row = tblExt.getSelectedRow();
				// Opens the editor on the selected row with the flag false, meaning an existing
				// entry.
				ExtensionRecordingSettings es = ec.getExtensionRecordingSettings(row);
				ExtensionSettingEditDlg dlg = new ExtensionSettingEditDlg(this,es,false);
				dlg.setVisible(true);
				if (dlg.isOkSelected()) {
					ExtensionRecordingSettings newEs = (dlg.getExtensionSettings());
					// Extension changed - remove previous one
					if (!newEs.getExtension().equals(es.getExtension())) {
						ec.removeExtensionRecordingSettings(row);
					}
					ec.setExtensionRecordingSettings(newEs);
				} else if (dlg.isRemoveSelected()) {
					ec.removeExtensionRecordingSettings(row);
				}
				// The table is refreshed whatever the editor outcome, including cancel.
				tblExtModel.fireTableDataChanged();
			}
		}	else if (ne.isUpKey()) {
			tabSequence.tabUp();
		}	else if (ne.isDownKey()) {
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
	
	protected void onOpen() {
		chkMonitor.requestFocusInWindow();
	}
		
	// Update the enable / gray code
	private void updateEnabling() {

		// Check rod mode enabled state
		RODModeType rmt = RODModeType.lookup(txtRodMode.getText());
		// Any mode other than DISALLOW enables the phone-key checkbox. The key label and field are
		// then enabled only while that checkbox is ticked. Under DISALLOW all three are disabled,
		// whatever the checkbox state.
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
	
		// Get the default recording settings
		ExtensionRecordingSettings des = ec.getDefaultRecordingSettings();
		
		chkMonitor.setSelected(des.isMonitoringEnabled());
		// The mode is shown by its toString text. storeSettings turns the displayed text back into
		// a RODModeType with lookup.
		txtRodMode.setTextByText(des.getRodMode().toString());
		txtRodPhoneKey.setText(des.getRodPhoneKey());
		chkAllowPhoneKey.setSelected(des.isAllowRodPhoneKey());			
	}
	
	/** Store settings */
	private void storeSettings() {
		
		// Get the default recording settings
		ExtensionRecordingSettings des = ec.getDefaultRecordingSettings();

		des.setMonitoringEnabled(chkMonitor.isSelected());
		des.setRodMode(RODModeType.lookup(txtRodMode.getDisplayText()));					
		des.setAllowRodPhoneKey(chkAllowPhoneKey.isSelected());
		// The phone key is written only while it is allowed. Otherwise the key already held in the
		// defaults stays unchanged.
		if (chkAllowPhoneKey.isSelected()) des.setRodPhoneKey(txtRodPhoneKey.getText());
		
		// Store
		ec.setDefaultRecordingSettings(des);
		EmbeddedDB.getInstance().setExtensionConfiguration(ec);
		
	}

}
