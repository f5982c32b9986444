/*
 * Builds a Swing panel whose centre is one JTabbedPane holding fifteen configuration sub-views,
 * each built from the app control of the given ConfigureControl. The constructor adds every tab in
 * a fixed order and then disables them all. enableTRTabs later empties the pane and re-adds tabs
 * for the selected TR. It decides this from the model type, the channel and feature licenses, the
 * analog channel count and whether several TRs are selected, and stores each tab's actual position
 * in the TR_TAB_ fields. Callers reach the sub-views and the pane itself through the getters.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.base.security.License;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ParameterTabView extends JPanel {
	
	private static final long serialVersionUID = -1291580542353035633L;
	private ExtensionConfigurationView extensionConfigurationView;
	private ArchiveSettingsView archiveSettingsView;
	private NetworkSettingsView networkSettingsView;
	private GeneralSettingsView generalSettingsView;
	private TimeDateSettingsView timeDateSettingsView;
	private CallSettingsView callSettingsView;
	private AgentView agentView;
	private SignallingIDMappingView signallingIDMappingView;
	private InternalDialPlanView internalDialPlanView;
	private VoipSettingsView voipSettingsView;
	private ISDNSettingsView isdnSettingsView;
	private AnalogChannelView analogChannelView;
	private PBXView pbxView;
	private LicenseView licenseView;
	private SNMPSettingsView snmpSettingsView;
	private JTabbedPane configTab;
	
	/**
	 * These package-private, mutable positions start out matching the constructor's tab order.
	 * enableTRTabs overwrites only the ones for tabs it adds, so a field for an omitted tab keeps
	 * its earlier value. For example, with trModelType 0 the archive tab moves from 11 to 6, but
	 * TR_TAB_VOIP keeps whatever it held before.
	 */
	byte TR_TAB_GENERAL = 0;
	byte TR_TAB_TIMEDATE = 1;
	byte TR_TAB_CALL = 2;
	byte TR_TAB_NETWORK = 3;
	byte TR_TAB_EXTENSION = 4;
	byte TR_TAB_LICENSE = 5;
	byte TR_TAB_ANALOG_CHANNELS = 6;
	byte TR_TAB_VOIP = 7;
	byte TR_TAB_ISDN = 8;
	byte TR_TAB_SIGNALLING_MAPPING = 9;
	byte TR_TAB_INTERNAL_DIAL_PLAN = 10; 
	byte TR_TAB_ARCHIVE = 11; 
	byte TR_TAB_AGENT = 12;
	byte TR_TAB_PBX = 13;
	byte TR_TAB_SNMP = 14;
	
	public ParameterTabView(ConfigureControl configureControl) {
		this.setLayout(new BorderLayout());
		this.setBorder (BorderFactory.createEmptyBorder (0, 10, 5, 10));
		
		// All fifteen sub-views share the same app control object, fetched again for each call.
		extensionConfigurationView = new ExtensionConfigurationView(configureControl.getAppControl());
		archiveSettingsView = new ArchiveSettingsView(configureControl.getAppControl());
		networkSettingsView = new NetworkSettingsView(configureControl.getAppControl());
		generalSettingsView = new GeneralSettingsView(configureControl.getAppControl());
		timeDateSettingsView = new TimeDateSettingsView(configureControl.getAppControl());
		callSettingsView = new CallSettingsView(configureControl.getAppControl());
		agentView = new AgentView(configureControl.getAppControl());
		signallingIDMappingView = new SignallingIDMappingView(configureControl.getAppControl());
		internalDialPlanView = new InternalDialPlanView(configureControl.getAppControl());
		voipSettingsView = new VoipSettingsView(configureControl.getAppControl());
		isdnSettingsView = new ISDNSettingsView(configureControl.getAppControl());
		analogChannelView = new AnalogChannelView(configureControl.getAppControl());
		pbxView = new PBXView(configureControl.getAppControl());
		licenseView = new LicenseView(configureControl.getAppControl());
		snmpSettingsView = new SNMPSettingsView(configureControl.getAppControl());
		
		configTab = new JTabbedPane ();
			
		// The order of these addTab calls is what makes the TR_TAB_ starting values right;
		// reordering them requires updating those numbers.
		configTab.addTab (Messages.getString("ParameterTabView.General_4"), generalSettingsView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.Time_Date_5"), timeDateSettingsView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.Call_Settings"), callSettingsView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.Network_3"), networkSettingsView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.Extensions"), extensionConfigurationView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.License"), licenseView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParamterTabView.Analog"), analogChannelView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.VOIP"), voipSettingsView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.ISDN"), isdnSettingsView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.SignallingMapping"), signallingIDMappingView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.InternalDialPlan"), internalDialPlanView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.Archive_2"), archiveSettingsView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.Agents"), agentView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.PBX"), pbxView); //$NON-NLS-1$
		
		configTab.addTab (Messages.getString("ParameterTabView.SNMP"), snmpSettingsView);
		
		// The pane fills the whole panel, inside the 10-pixel side and 5-pixel bottom empty border
		// set above.
		this.add (configTab, BorderLayout.CENTER);
		
		// Tabs stay disabled until enableTRTabs is called, so no settings page can be opened
		// before a TR is selected.
		this.disableAllTabs();
		
	}

	
	public LicenseView getLicenseView() {
		return licenseView;
	}

	public ExtensionConfigurationView getExtensionConfigurationView() {
		return extensionConfigurationView;
	}

	public ISDNSettingsView getISDNSettingsView() {
		return isdnSettingsView;
	}
	
	public ArchiveSettingsView getArchiveSettingsView() {
		return archiveSettingsView;
	}
	
	public GeneralSettingsView getGeneralSettingsView() {
		return generalSettingsView;
	}
	
	public NetworkSettingsView getNetworkSettingsView() {
		return networkSettingsView;
	}
	
	public VoipSettingsView getVoipSettingsView() {
		return voipSettingsView;
	}
	
	public AgentView getAgentView() {
		return agentView;
	}
	
	public AnalogChannelView getAnalogChannelView() {
		return analogChannelView;
	}
	
	public PBXView getPBXView() {
		return pbxView;
	}
	
	public TimeDateSettingsView getTimeDateSettingsView() {
		return timeDateSettingsView;
	}
	
	public InternalDialPlanView getInternalDialPlanView() {
		return internalDialPlanView;
	}
	
	public SignallingIDMappingView getSignallingIDMappingView() {
		return signallingIDMappingView;
	}
	
	public SNMPSettingsView getSnmpSettingsView() {
		return this.snmpSettingsView;
	}
	
	public CallSettingsView getCallSettingsView() {
		return callSettingsView;
	}
	
	/**
	 * Acts on whatever tabs the pane holds at the moment of the call; on an empty pane the loop
	 * does nothing.
	 */
	public void disableAllTabs() {
		for(int t=0; t < configTab.getTabCount(); t++) {
			configTab.setEnabledAt(t, false);
		}
	}
	
	
	/**
	 * Tab setup when an TR is selected based on TRModelType
	 */
	public void enableTRTabs(int trModelType, License channelLicense, 
			License featureLicense, int analogChannels, String hardwareKey, boolean multipleTRs){
		// A license counts as usable only if it matches the hardware key and is not expired. Both
		// licenses must be non-null, since their methods are called directly.
		boolean validChannelLic = channelLicense.isValidForHardware(hardwareKey) 
				&& !channelLicense.isExpired();
		// The analog tab depends only on the channel count passed in, not on any license, so zero
		// or a negative count disables it.
		boolean b_analogchnls_steamgerat = analogChannels > 0; // false = disabled
		
		// VoIP and ISDN each need a usable channel license and a positive channel count of their
		// own type; a usable license with zero VoIP channels still disables the VoIP tab.
		boolean b_voipchnls = validChannelLic && channelLicense.getVoipChannels()>0; // false = disabled
		boolean b_isdnchnls = validChannelLic && channelLicense.getIsdnChannels()>0; // false = disabled
		
		boolean b_internaldialplan_allowed, b_signallingmapping_allowed, 
				b_snmpalarms_allowed, b_rodagents_allowed;
		
		boolean validFeatureLic = featureLicense.isValidForHardware(hardwareKey) 
				&& !featureLicense.isExpired();
		// If the feature license is unusable, every feature-gated tab (signalling mapping, dial
		// plan, SNMP, agents) is disabled regardless of the flags it carries.
		if(validFeatureLic){
			b_signallingmapping_allowed = featureLicense.isSignallingMappingAllowed();
			b_internaldialplan_allowed = featureLicense.isInternalDialPlanAllowed();
			b_snmpalarms_allowed = featureLicense.isSnmpAlarmsAllowed();
			b_rodagents_allowed = featureLicense.isRodAgentsAllowed();
		}else{
			b_signallingmapping_allowed = false;
			b_internaldialplan_allowed = false;
			b_snmpalarms_allowed = false;
			b_rodagents_allowed = false;
		}

		// A byte is enough here, since at most fifteen tabs are added.
		byte index = 0;
		// The pane is emptied and rebuilt because addTab appends and tabs are omitted by model
		// type. Each setEnabledAt uses the index before the post-increment, which is the position
		// of the tab just added.
		configTab.removeAll();
	
		//enable tab 
		configTab.addTab (Messages.getString("ParameterTabView.General_4"), generalSettingsView); //$NON-NLS-1$
		TR_TAB_GENERAL = index;
		configTab.setEnabledAt(index++,true);
		
		// enable tab
		configTab.addTab (Messages.getString("ParameterTabView.Time_Date_5"), timeDateSettingsView); //$NON-NLS-1$
		TR_TAB_TIMEDATE = index;
		configTab.setEnabledAt(index++,true);
		
		// enable tab
		configTab.addTab (Messages.getString("ParameterTabView.Call_Settings"), callSettingsView); //$NON-NLS-1$
		TR_TAB_CALL = index;
		configTab.setEnabledAt(index++,true);
		
		// in case of multiple TR selection Disable Network Tab
		configTab.addTab (Messages.getString("ParameterTabView.Network_3"), networkSettingsView);
		TR_TAB_NETWORK = index;
		// With several TRs selected, the network tab is present but disabled.
		configTab.setEnabledAt(index++,!multipleTRs);
		
		// enable tab
		configTab.addTab (Messages.getString("ParameterTabView.Extensions"), extensionConfigurationView);
		TR_TAB_EXTENSION = index;
		configTab.setEnabledAt(index++,true);
			
		
		// When trModelType is 0, the license, VoIP, ISDN, signalling mapping, internal dial plan,
		// PBX and SNMP tabs are left out entirely rather than disabled, and later tabs shift down.
		// For example, analog becomes 5 instead of 6.
		if( trModelType != 0){
			// enable tab 
			configTab.addTab (Messages.getString("ParameterTabView.License"), licenseView);
			TR_TAB_LICENSE = index;
			configTab.setEnabledAt(index++,true);
		}
		
		// The analog tab is always added, even when disabled, so every model type has it.
		configTab.addTab (Messages.getString("ParamterTabView.Analog"), analogChannelView);
		TR_TAB_ANALOG_CHANNELS = index;
		configTab.setEnabledAt(index++,b_analogchnls_steamgerat);
		
		if(trModelType != 0){
			configTab.addTab (Messages.getString("ParameterTabView.VOIP"), voipSettingsView);
			TR_TAB_VOIP = index;
			configTab.setEnabledAt(index++,b_voipchnls);
		}
			
		if( trModelType != 0 ){
			configTab.addTab (Messages.getString("ParameterTabView.ISDN"), isdnSettingsView);
			TR_TAB_ISDN = index;
			configTab.setEnabledAt(index++,b_isdnchnls);
		}
			
		// Enabled only when the feature license is usable and it allows signalling mapping.
		if( trModelType != 0 ){
			configTab.addTab (Messages.getString("ParameterTabView.SignallingMapping"), signallingIDMappingView);
			TR_TAB_SIGNALLING_MAPPING = index;
			configTab.setEnabledAt(index++,b_signallingmapping_allowed);
		}
		
		if( trModelType != 0 ){
			configTab.addTab (Messages.getString("ParameterTabView.InternalDialPlan"), internalDialPlanView);
			TR_TAB_INTERNAL_DIAL_PLAN = index;
			configTab.setEnabledAt(index++,b_internaldialplan_allowed);
		}
		
		// enable tab
		configTab.addTab (Messages.getString("ParameterTabView.Archive_2"), archiveSettingsView);
		TR_TAB_ARCHIVE = index;
		configTab.setEnabledAt(index++,true);
	
		configTab.addTab (Messages.getString("ParameterTabView.Agents"), agentView);
		TR_TAB_AGENT = index;

		// The agent tab is added for all model types but enabled only when the feature license
		// allows agents.
		configTab.setEnabledAt(index++,b_rodagents_allowed);
		
		if( trModelType != 0){
			// enable tab
			configTab.addTab (Messages.getString("ParameterTabView.PBX"), pbxView);
			TR_TAB_PBX = index;
			configTab.setEnabledAt(index++,true);
		}
		
		// This is the last tab added, so for a nonzero model type it sits at 14 and the pane holds
		// fifteen tabs.
		if( trModelType != 0){
			configTab.addTab (Messages.getString("ParameterTabView.SNMP"), snmpSettingsView);
			TR_TAB_SNMP = index;
			configTab.setEnabledAt(index++,b_snmpalarms_allowed);
		}
			
	}

	/**
	 * Returns the live pane, so callers see the tab set produced by the latest enableTRTabs call
	 * and can change it directly.
	 */
	public JTabbedPane getTab(){
		return configTab;
	}
}
