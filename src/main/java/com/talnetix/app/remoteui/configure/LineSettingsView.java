/*
 * Shows a Swing form for one channel's line settings: trigger type, beep tone, ROD mode,
 * description, a monitoring checkbox, and an ROD phone key field that a checkbox turns on and off.
 * setConfig stores a ChannelSettings and a TRProfile together, and handleRestore replays that
 * pair. handleApply reads the channel configuration from the connection using its security key,
 * walks the non-blank channel ids, writes the configuration back, and then notifies every
 * registered listener with the stored profile. enableView sets every control to one state; when
 * enabling, it then narrows that state by the checkbox and the channel type.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.event.ConfigChangeEvent;
import com.talnetix.app.remoteui.common.event.ConfigChangeListener;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.ChannelType;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Handles the line settings
 *
 */
public class LineSettingsView extends BaseView {
	/**
	 * The combos are filled from each type's getNames, so every selected item is a name String;
	 * getConfig relies on this when it casts them.
	 */
	public LineSettingsView(TRLanApplicationControl control) {
		super(control);
		
		//
		// Initialise the member variables
		//
		chkEnableMonitoring = new JCheckBox();
		cboTriggerType = new JComboBox<String>(TriggerType.getNames());
		cboBeepType = new JComboBox<String>(BeepType.getNames());
		cboRodMode = new JComboBox<String>(RODModeType.getNames());
		txtDescription = new JTextField();

		//
		// Construct a panel to handle the layout of the members
		//
		FormPanel pnlLines = new FormPanel();
		// The labels are kept as fields so that enableView can grey each one together with its
		// control.
		lblEnableMonitoring = new JLabel(Messages.getString("LineSettingsView.Enable_Monitoring_1")); //$NON-NLS-1$
		lblTriggerType = new JLabel(Messages.getString("LineSettingsView.Trigger_Type_2")); //$NON-NLS-1$
		lblBeepTone = new JLabel(Messages.getString("LineSettingsView.Beep_Tone_3")); //$NON-NLS-1$
		lblRodMode = new JLabel(Messages.getString("LineSettingsView.ROD_Mode")); //$NON-NLS-1$
		lblLineDescription = new JLabel(Messages.getString("LineSettingsView.Line_Description_4")); //$NON-NLS-1$
		pnlLines.addComponentLine(lblTriggerType, cboTriggerType);
		pnlLines.addComponentLine(lblBeepTone, cboBeepType);
		pnlLines.addComponentLine(lblRodMode, cboRodMode);
		pnlLines.addComponentLine(lblLineDescription, txtDescription);
		pnlLines.addComponentLine(lblEnableMonitoring, chkEnableMonitoring);
		pnlLines.finishedAddingComponents(true);
		
		//
		// ROD phone key
		//
		
		lblRodPhoneKey = new JLabel(Messages.getString("ChannelSettingEditDlg.rodPhoneKey")); //$NON-NLS-1$
		fldRodPhoneKey = new IntegerField(2);
		// The key field starts at 55. updateGreyingForCheckBox greys it until the allow checkbox
		// is ticked.
		fldRodPhoneKey.setIntValue(55);
		
		//
		// ROD Check box
		//
		chkAllowPhoneKey = new JCheckBox(Messages.getString("ChannelSettingEditDlg.allowRodPhoneKey"));
		// Each toggle of the checkbox re-runs the greying, so the key label and field always
		// follow its current state.
		chkAllowPhoneKey.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				updateGreyingForCheckBox();
			}
		});
		
		//
		// Now create the ROD form panel
		//
		FormPanel pnlFormKey = new FormPanel();
		pnlFormKey = new FormPanel(0,15,0,15);
		
		pnlFormKey.setColumns(2);
		// The blank label fills the second column, so the checkbox takes a whole row of the
		// two-column form.
		pnlFormKey.addComponentLine(chkAllowPhoneKey, new JLabel(" "));
		pnlFormKey.addComponentLine(lblRodPhoneKey, fldRodPhoneKey);
		pnlFormKey.finishedAddingComponents(true);
		pnlFormKey.setBorder(BorderFactory.createEmptyBorder(20,0,30,0));
		thePanel.setBorder(BorderFactory.createEmptyBorder(30,60,70,60));
        thePanel.setLayout(new BorderLayout());
		
		//
		// Place all components onto panel
		//
        thePanel.add(pnlLines, BorderLayout.CENTER);
		thePanel.add(pnlFormKey, BorderLayout.SOUTH);
		
	}
	
	/**
	 * BaseView implementation
	 */
	public void enableView(boolean enable) {
		lblEnableMonitoring.setEnabled(enable);
		lblTriggerType.setEnabled(enable);
		lblBeepTone.setEnabled(enable);
		lblRodMode.setEnabled(enable);
		lblLineDescription.setEnabled(enable);
		chkEnableMonitoring.setEnabled(enable);
		cboTriggerType.setEnabled(enable);
		cboBeepType.setEnabled(enable);
		cboRodMode.setEnabled(enable);
		txtDescription.setEnabled(enable);
		lblRodPhoneKey.setEnabled(enable);
		fldRodPhoneKey.setEnabled(enable);
		chkAllowPhoneKey.setEnabled(enable);
		
		// These calls must come after the blanket setEnabled(true) above, or that call would
		// override them. For example, a non-analog channel with the checkbox unticked ends with
		// trigger, beep and the key field greyed, while ROD mode, description and monitoring stay
		// enabled.
		if ( enable ) {
			
			//
			// Update the control enablings
			//
			updateGreyingForCheckBox();
			// Compares the numeric type codes, so setConfig must have stored a non-null config
			// before the view is enabled.
			boolean analog = config.getType().getType() == ChannelType.ANALOG.getType();
			System.out.println("ANALOG=" + analog);
			lblTriggerType.setEnabled(analog);
			lblBeepTone.setEnabled(analog);
			cboTriggerType.setEnabled(analog);
			cboBeepType.setEnabled(analog);
		}
	}
	
	//
	// Update the various greying based on checkbox status
	// 
	public void updateGreyingForCheckBox() {
		if ( chkAllowPhoneKey.isSelected() ) {
			lblRodPhoneKey.setEnabled(true);
			fldRodPhoneKey.setEnabled(true);
		} else {
			lblRodPhoneKey.setEnabled(false);
			fldRodPhoneKey.setEnabled(false);
		}		
	}

	// Our observers
	Vector listeners 		= new Vector();
	
	// Stores the configuration last set on the view
	ChannelSettings 	config;
	TRProfile		trProfile;
	/**
	 * Only the array overload of setConfig sets this field.
	 */
	TreePath[]	treePath;
	
	private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.configure");
	
	// Components
	private JLabel lblEnableMonitoring;
	private JLabel lblTriggerType;
	private JLabel lblBeepTone;
	private JLabel lblRodMode;
	private JLabel lblLineDescription;
	
	private JCheckBox chkEnableMonitoring;
	
	private JComboBox cboTriggerType;
	private JComboBox cboBeepType;
	private JComboBox cboRodMode;
	private JTextField   txtDescription;

	private JLabel lblRodPhoneKey;
	private IntegerField fldRodPhoneKey;
	private JCheckBox chkAllowPhoneKey;

	/////////////////////////////////
	///// Callback interface
	/////////////////////////////////


    public void addConfigChangeListener(ConfigChangeListener ccl) {
        listeners.add(ccl);
    }
    
    public void notifyConfigChangeListeners() {
    	// Each listener gets its own new ConfigChangeEvent carrying the current trProfile. A
    	// listener added twice is called twice.
    	for(int i=0;i<listeners.size();i++) {
    		((ConfigChangeListener)listeners.get(i)).configChanged(
																   new ConfigChangeEvent(trProfile));
    	}
    }
    
	/////////////////////////////////
	///// BaseView Implementation
	/////////////////////////////////
    public void setConfig(ChannelSettings[] aConfig, TreePath[] selection) {
    	this.treePath = selection;
    }
    
    public void setConfig(ChannelSettings aConfig, TRProfile aProfile) {
		this.config = aConfig;
		this.trProfile = aProfile;
		allowUpdate(true);
	}

	/**
	 * The returned ChannelSettings is a new object that gets only the id copied from the stored
	 * config, so config must be set first.
	 */
	public ChannelSettings getConfig() {
    	boolean enableMonitoring = chkEnableMonitoring.isSelected();
		String  description = txtDescription.getText();
		String triggerType = (String) cboTriggerType.getSelectedItem();
		String beepType = (String) cboBeepType.getSelectedItem();
		String rodMode = (String) cboRodMode.getSelectedItem();
		
		ChannelSettings cc = new ChannelSettings();
		cc.setId(config.getId());
		return cc;
    }
	
	/**
	 * @see com.talnetix.app.remoteui.configure.BaseView#handleApply(com.talnetix.app.remote.connection.Connection, java.lang.String[])
	 */
	int handleApply(Connection con, String[] chanIDs) 
				throws
					TalnetixSecurityException,
					RemoteException,
					ConnectionException {
						
		// The configuration is read once, before the loop, and written back once, after it.
		ChannelConfiguration channelConfig = con.getEmbeddedSettings().getChannelConfiguration(con.getSecurityKey());
		for (int i=0; i<chanIDs.length; i++) {
			// Empty or whitespace-only ids are skipped. Any other id goes to Integer.parseInt
			// untrimmed, so " 3" passes this check but throws NumberFormatException.
			if ( chanIDs[i].trim().length() != 0 ) {
				int chanId = Integer.parseInt(chanIDs[i]);
				ChannelSettings channelSettings;
				channelSettings = channelConfig.getChannelSettings(chanId);
				channelSettings = getConfig();
			}
		}
		// An exception from the write propagates, so listeners are notified only after a
		// successful write.
		con.getEmbeddedSettings().setChannelConfiguration(channelConfig, con.getSecurityKey());
		notifyConfigChangeListeners();
		return 0;
	}

	/**
	 * @see com.talnetix.app.remoteui.configure.BaseView#handleRestore()
	 */
	void handleRestore(){
		// Restoring replays the stored config and profile through setConfig, which calls
		// allowUpdate(true) again.
		setConfig(config, trProfile);
	}
}
