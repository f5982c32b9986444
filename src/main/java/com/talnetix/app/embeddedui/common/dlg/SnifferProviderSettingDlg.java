/*
 * Shows the sniffer provider settings from EmbeddedDB in a two-column form and saves them back
 * after the user confirms. The constructor builds the form, registers this dialog for key and
 * field-change events, and fills the fields. Key presses then move focus through the tab sequence
 * or act on the focused button. The providerSettings object is loaded once when the dialog opens
 * and is shared by every step after that. The Servers sub-dialog writes proxy addresses into it,
 * but only storeSettings, reached through a confirmed OK, passes it to EmbeddedDB. Cancel
 * therefore drops both field edits and proxy edits.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwAnyNumberField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.SnifferCallManagerType;
import com.talnetix.base.settings.SnifferClientConnectionType;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>
 * SnifferProviderSettingDlg is a dialog for the VoIP handler settings.
 * 
 */

public class SnifferProviderSettingDlg extends SwDlg implements TRKeyListener, TextFieldListener {
    
    /*
     *                                   Member Variables
     *-----------------------------------------------------------------------------------------------------
     */
    
    /**
     * Call Manager type label.
     */
    private JLabel lblCMType;

    /**
     * Call Manager type field.
     */
    private SwTextField txtCMType;

    /**
     * Client Settings label.
     */
    private JLabel lblClientSettings;
    

    /**
     * Client connection type label.
     */
    private JLabel lblCCType;

    /**
     * Client connection type field.
     */
    private SwTextField txtCCType;

    /**
     * Lan port label.
     */
    private JLabel lblLanPort;

    /**
     * Lan port field.
     */
    private SwTextField txtLanPort;
    
    /**
     * Service port label.
     */
    private JLabel lblServicePort;

    /**
     * Service port field.
     */
    private SwAnyNumberField txtServicePort;

    /**
     * Service address label.
     */
    private JLabel lblServiceAddress;

    /**
     * Service address field.
     */
    private SwTextField txtServiceAddress;

    /**
     * Call Duration Limit label.
     */
    private JLabel lblCallDuration;

    /**
     * Call Duration Limit field.
     */
    private SwTextField txtCallDuration;    

    /**
     * Servers button.
     */
    private SwButton btnServers;
    
    /**
     * OK button.
     */
    private SwButton btnOk;
    
    /**
     * Cancel button.
     */
    private SwButton btnCancel;
    
    /**
     * Tab Sequence handling class.
     */
    private TabSequence tabSequence;
    
    /**
     * Provider Settings.
     */
    private SnifferProviderSettings providerSettings;

    
    /*
     *                                    Constructor
     *-----------------------------------------------------------------------------------------------------
     */
    
	/**
	 * Constructor of SnifferProviderSettingDlg.
	 * @param owner frame
     */
    public SnifferProviderSettingDlg(Frame owner) {
        // The title comes from getTitleString rather than getString, and the BorderLayout leaves
        // 5-pixel gaps between the form in the center and the button row in the south.
        super(owner, Messages.getTitleString("SnifferProviderSettingDlg.Sniffer_provider_settings")); //$NON-NLS-1$
        getContentPane().setLayout(new BorderLayout(5,5));
        setSize(440, 340);
		
		lblCMType = LabelGenerator.createJHeading(Messages.getString("SnifferProviderSettingDlg.Call_manager")); //$NON-NLS-1$
		// Each text field is built from an EmbedConstants value. The service port alone is an
		// SwAnyNumberField, and storeSettings reads it back with getNumber instead of a text
		// getter.
		txtCMType = new SwTextField(EmbedConstants.getSNIFFER_CALL_MANAGER_TYPE());
		
        lblClientSettings = LabelGenerator.createJHeading(Messages.getString("SnifferProviderSettingDlg.Client_settings")); //$NON-NLS-1$

        lblCCType = LabelGenerator.createJHeading(Messages.getString("SnifferProviderSettingDlg.Client_connection")); //$NON-NLS-1$
		txtCCType = new SwTextField(EmbedConstants.getSNIFFER_CLIENT_CONNECTION_TYPE());
		
        lblLanPort = LabelGenerator.createJHeading(Messages.getString("SnifferProviderSettingDlg.Lan_port")); //$NON-NLS-1$
        txtLanPort = new SwTextField(EmbedConstants.getLAN_CONNECTOR_NAME());
        
        lblServicePort = LabelGenerator.createJHeading(Messages.getString("SnifferProviderSettingDlg.Service_port")); //$NON-NLS-1$
        txtServicePort = new SwAnyNumberField(5);
        
        lblServiceAddress = LabelGenerator.createJHeading(Messages.getString("SnifferProviderSettingDlg.Service_address")); //$NON-NLS-1$
        txtServiceAddress = new SwTextField(EmbedConstants.getIP_ADDRESSES());
        
        lblCallDuration = LabelGenerator.createJHeading(Messages.getString("SnifferProviderSettingDlg.Max_call_duration")); //$NON-NLS-1$
        txtCallDuration = new SwTextField(EmbedConstants.getSNIFFER_CALL_DURATION());
        
        btnServers = new SwButton(Messages.getString("SnifferProviderSettingDlg.Servers")); //$NON-NLS-1$
        btnServers.setPreferredSize(new Dimension(160, 25));

		// Each addComponentLine call fills one row of the two columns. Pairs of blank JLabel(" ")
		// cells act as spacer rows, and a heading paired with a blank cell starts the
		// client-settings group.
		FormPanel paramsPanel = new FormPanel(15, 15, 15, 15);
		paramsPanel.setColumns(2);
		paramsPanel.setHorizontalPadding(15);
		
		paramsPanel.addComponentLine(lblCMType, txtCMType);
		
		paramsPanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$

		paramsPanel.addComponentLine(lblClientSettings, new JLabel(" ")); //$NON-NLS-1$
		paramsPanel.addComponentLine(lblCCType, txtCCType);
		paramsPanel.addComponentLine(lblLanPort, txtLanPort);
		paramsPanel.addComponentLine(lblServicePort, txtServicePort);
		paramsPanel.addComponentLine(lblServiceAddress, txtServiceAddress);
		
		paramsPanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		paramsPanel.addComponentLine(lblCallDuration, txtCallDuration);

		paramsPanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$		
		paramsPanel.addComponentLine(btnServers, new JLabel(" ")); //$NON-NLS-1$
		
		// This is called after the last addComponentLine, once every row of the form is in place.
		paramsPanel.finishedAddingComponents(true);
		
		getContentPane().add(paramsPanel, java.awt.BorderLayout.CENTER);

		btnServers.setHorizontalAlignment(SwingConstants.CENTER);

		btnOk = new SwButton(Messages.getString("SnifferProviderSettingDlg.OK")); //$NON-NLS-1$
		btnOk.setPreferredSize(new Dimension(90, 25));
		// These flags mark the two buttons as the OK and Cancel buttons. trKeyPressed still
		// decides what each one does by checking which button has focus.
		btnOk.setOkButton(true);

        btnCancel = new SwButton(Messages.getString("SnifferProviderSettingDlg.Cancel")); //$NON-NLS-1$
		btnCancel.setPreferredSize(new Dimension(90, 25));
		btnCancel.setCancelButton(true);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(btnOk);
    	buttonPanel.add(btnCancel);
    	
		getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
		
		// Navigation keys reach trKeyPressed through this registration. Only the connection-type
		// field is watched for changes, because it is the only field that decides which other
		// fields are enabled.
		addNavigateListener(this);
		txtCCType.addTextFieldListener(this);
    	
		// Up and down keys move focus through these components in the order they are added here:
		// the six fields first, then Servers, OK and Cancel.
		tabSequence = new TabSequence();
		tabSequence.add(txtCMType);
		tabSequence.add(txtCCType);
		tabSequence.add(txtLanPort);
		tabSequence.add(txtServicePort);
		tabSequence.add(txtServiceAddress);
		tabSequence.add(txtCallDuration);
        tabSequence.add(btnServers);
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);
		
    	// updateEnabling reads the text of the connection-type field, so it must run after
    	// retrieveSettings has filled that field. Otherwise the enabled state would not match the
    	// loaded settings.
    	retrieveSettings();
    	updateEnabling();
    }
    
    
    /*
     *                                  Supported Interfaces
     *-----------------------------------------------------------------------------------------------------
     */
    
	/**
     * Handles <code>TRKeyEvent</code>s relateing to keys pressed.
     * @param ne TRKeyEvent
     */
    public void trKeyPressed(TRKeyEvent ne) {
        // The select key acts only when one of the three buttons has focus; on a field it does
        // nothing.
        if (ne.isSelectKey()) {
            if (btnOk.hasFocus()) {
                // The dialog reads isOK right after setVisible returns, so the choice the user
                // made in the confirmation dialog is already available here.
                LongMessageOKCancelDlg dlg = new LongMessageOKCancelDlg(
                            this, Messages.getString("VoipSettingsView.SaveVOIPSettings")); //$NON-NLS-1$
	            dlg.setText(Messages.getString("VoipSettingsView.SavingVOIPSettingsProblem")); //$NON-NLS-1$
	            dlg.setVisible(true);
                
                if (dlg.isOK()) {
                    // set remaining fields in the voip settings
                    storeSettings();
                    dispose();
	            }
            } else if (btnCancel.hasFocus()) {
                // Cancel closes the dialog without calling storeSettings, so EmbeddedDB is left
                // unchanged. Any proxy addresses changed through Servers are dropped with it.
                dispose();
            } else if (btnServers.hasFocus()) {
                // The sub-dialog starts from the proxy addresses currently held in
                // providerSettings. They are replaced only when it reports a change, and they
                // reach the database only if OK is confirmed later.
                SnifferCallServerDlg scsDlg = new SnifferCallServerDlg(this, 
                						providerSettings.getProxyAddresses());
                scsDlg.setVisible(true);

                if (scsDlg.isProxiesChanged()) {
                    providerSettings.setProxyAddresses(scsDlg.getProxies());
                }
                
                scsDlg = null;
            }
        } else if (ne.isUpKey()) {
            tabSequence.tabUp();
        } else if (ne.isDownKey()) {
            tabSequence.tabDown();
        } else if (ne.isMenuKey()) {
            // The menu key jumps focus straight to the OK/Cancel pair instead of stepping through
            // the fields.
            tabSequence.tabToOkCancel();
        }
    }
    
    
	/**
	 * TextFieldListener handler method.
	 * 
	 * @param tfe TextFieldEvent
	 */
	public void handleFieldChange(TextFieldEvent tfe) {
		// Every change to the connection-type field re-runs updateEnabling, so the lan port and
		// service fields switch their enabled state as soon as the type is edited.
		updateEnabling();
	}
	
	
	/*
	 *                                       Overrides
	 *----------------------------------------------------------------------------------------------------
	 */
    
	/**
	 * Called when the dialog becomes visible.
	 */
	@Override
	protected void onOpen() {
		// Focus starts on the call manager type field, which is first in the tab sequence.
		txtCMType.requestFocusInWindow();
	}

	
    /*
     *                                   Private Methods
     *----------------------------------------------------------------------------------------------------
     */
    
    /**
     * Updates which fields are enabled depending on the selection of client connection type.
     */
    private void updateEnabling() {
    	// EMBEDDED enables only the lan port. Every other type, including the TCP default, enables
    	// the service port and service address instead. Labels are switched along with their
    	// fields so that disabled rows look disabled.
    	SnifferClientConnectionType cct = 
    			SnifferClientConnectionType.lookup(txtCCType.getText());
    	
    	if (cct.equals(SnifferClientConnectionType.EMBEDDED)) {
    		lblLanPort.setEnabled(true);
    		txtLanPort.setEnabled(true);
    		lblServicePort.setEnabled(false);
    		txtServicePort.setEnabled(false);
    		lblServiceAddress.setEnabled(false);
    		txtServiceAddress.setEnabled(false);
    	}
    	else {
        	lblLanPort.setEnabled(false);
        	txtLanPort.setEnabled(false);
        	lblServicePort.setEnabled(true);
        	txtServicePort.setEnabled(true);
        	lblServiceAddress.setEnabled(true);
        	txtServiceAddress.setEnabled(true);
    	}
	}
    
    
    /**
     * Retrieves the current settings.
     */
    private void retrieveSettings() {
    	// The settings read from EmbeddedDB are passed to a new SnifferProviderSettings, which
    	// stays in providerSettings for the life of the dialog and is what storeSettings writes
    	// back.
    	providerSettings = new SnifferProviderSettings(
    			EmbeddedDB.getInstance().getSnifferProviderSettings());
    	
		// A missing call manager type is shown as SIP, and a missing client connection type is
		// shown as TCP. With the TCP default, updateEnabling enables the service fields.
		if (providerSettings.getCallManagerType() == null) {
			txtCMType.setTextByText(SnifferCallManagerType.SIP.toString());
		} 
		else {
			txtCMType.setTextByText(providerSettings.getCallManagerType().toString());
		}
		
		if (providerSettings.getClientConnectionType() == null) {
			txtCCType.setTextByText(SnifferClientConnectionType.TCP.toString());
		} 
		else {
			txtCCType.setTextByText(providerSettings.getClientConnectionType().toString());
		}
		
		txtLanPort.setTextByValue(providerSettings.getLanPort());
		
		// Numeric settings are converted to text before they are shown. For example, a service
		// port of 5060 is set as the text "5060", and a call duration limit is converted with
		// String.valueOf the same way.
		txtServicePort.setText(Integer.toString(providerSettings.getServicePort()));
		txtServiceAddress.setTextByText(providerSettings.getServiceAddress());
		
		txtCallDuration.setTextByValue(String.valueOf(providerSettings.getCallDurationLimit()));		
    }
     
    /**
     * Stores the current settings.
     */
    private void storeSettings() {
    	// Both types are rebuilt with lookup from the display text of their fields, while the lan
    	// port is stored from the field's actual value.
    	providerSettings.setCallManagerType(SnifferCallManagerType.lookup(
    			txtCMType.getDisplayText()));
    	providerSettings.setClientConnectionType(SnifferClientConnectionType.lookup(
    			txtCCType.getDisplayText()));
    	providerSettings.setLanPort(txtLanPort.getActualValue());
    	
    	SnifferClientConnectionType cct = 
			SnifferClientConnectionType.lookup(txtCCType.getText());
    	
    	if (cct.equals(SnifferClientConnectionType.EMBEDDED)) {
    		providerSettings.setServiceAddress(new String("0.0.0.0")); //$NON-NLS-1$
    	}
    	else {
    		providerSettings.setServiceAddress(txtServiceAddress.getDisplayText());
    	}

    	// The service port and call duration are stored whatever the connection type, even when
    	// their fields are disabled.
    	providerSettings.setServicePort(txtServicePort.getNumber());
    	providerSettings.setCallDurationLimit(txtCallDuration.getActualIntValue());
    	
    	// The whole object is written back, including any proxy addresses set through the Servers
    	// dialog.
    	EmbeddedDB.getInstance().setSnifferProviderSettings(providerSettings);
    }
}
