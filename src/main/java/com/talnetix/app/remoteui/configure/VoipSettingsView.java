/*
 * Provides a Swing view that edits a remote unit's VoIP sniffer settings: the call manager
 * protocol, the call duration limit, a list of call server addresses, and how the network
 * collector connects. setConfig loads the given InetSettings, SnifferProviderSettings and
 * TRProfile into the widgets and keeps them as the baseline. getConfig copies that baseline and
 * overlays the current widget values. handleApply asks for confirmation and then sends that copy
 * over the connection, while handleRestore reloads the kept baseline. setConfig must run before
 * getConfig, handleApply or handleRestore, because they rely on the stored settings.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.dlg.AddCallServerDlg;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.SnifferCallManagerType;
import com.talnetix.base.settings.SnifferClientConnectionType;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;

public class VoipSettingsView extends BaseView {
	
	// common lan
	private JComboBox collectorTypeCombo;
	/**
	 * The model is replaced on every setConfig with the addresses listed in the InetSettings.
	 */
	private JComboBox collectorIPCombo;
	/**
	 * Item positions matter: index N is stored as "ethN" and read back from the digit after "eth".
	 */
	private JComboBox lanConnectorCombo;
	private IntegerField portFld;
	private JLabel collectorTypeLbl;
	private JLabel lanConnectorLbl;
	private JLabel ipAddressLbl;
	private JLabel portLbl;

	// VOIP specific
	private JButton addCallServerBtn;	
	private JButton removeCallServerBtn;
	private JTable callServersTable;
	/**
	 * Entries are minutes; the settings hold seconds.
	 */
	private JComboBox limitCallsFld;
	private JComboBox protocolTypeCbo;
	private CallServerTableModel tableModel;
	
	// state
	private SnifferProviderSettings providerSettings = null;
	private InetSettings inetSettings = null;
	private TRProfile profile = null;
	
	
	private static final long serialVersionUID = -1975450413828254651L;
	
	/**
	 * Builds three titled sections stacked in thePanel: VoIP parameters at the top, call servers
	 * in the middle and collector settings at the bottom.
	 */
	public VoipSettingsView(TRLanApplicationControl control)
	{
		super(control);
		
		JPanel outerPanel = new JPanel(new BorderLayout());
		FormPanel voipParametersPanel = new FormPanel(0, 40, 0, 40);
		outerPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("VoipSettingsView.VoipParameters")));
		outerPanel.add(voipParametersPanel, BorderLayout.CENTER);
		JLabel protocolTypeLbl = new JLabel(Messages.getString("VoipSettingsView.ProtocolType"));
		JLabel callLimitLbl = new JLabel(Messages.getString("VoipSettingsView.CallLimit"));
		// Offers minute values only; getConfig multiplies by 60, so "90" is stored as 5400
		// seconds.
		limitCallsFld = new JComboBox(new String[]{"30","60","90","120","150"});	
		// Items are the SnifferCallManagerType names, which setConfig matches by toString and
		// getConfig maps back through lookup.
		protocolTypeCbo = new JComboBox(SnifferCallManagerType.getNames());
		voipParametersPanel.addComponentLine(protocolTypeLbl, protocolTypeCbo);
		voipParametersPanel.addComponentLine(callLimitLbl, limitCallsFld);
		voipParametersPanel.finishedAddingComponents(false);
		
		JPanel collectorParametersPanel = createCollectorParametersPanel();
		JPanel callServersPanel = createCallServersPanel();
		
		thePanel.setLayout(new BorderLayout());
		thePanel.add(outerPanel, BorderLayout.NORTH);
		thePanel.add(callServersPanel, BorderLayout.CENTER);
		thePanel.add(collectorParametersPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Creates the collector widgets and assigns them to fields; the constructor calls this before
	 * setConfig or enableView can touch them.
	 */
	public JPanel createCollectorParametersPanel()
	{
		JPanel outerPanel = new JPanel(new BorderLayout());
		FormPanel voipCollectorPanel = new FormPanel(0, 40, 0, 40);
		outerPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("VoipSettingsView.NetworkCollectorSettings")));
		outerPanel.add(voipCollectorPanel, BorderLayout.CENTER);
		collectorTypeLbl = new JLabel(Messages.getString("VoipSettingsView.CollectorType"));
		lanConnectorLbl = new JLabel(Messages.getString("VoipSettingsView.LANConnector"));
		ipAddressLbl = new JLabel(Messages.getString("VoipSettingsView.TRIPAddress"));
		portLbl = new JLabel(Messages.getString("VoipSettingsView.port"));
		collectorTypeCombo = new JComboBox(SnifferClientConnectionType.getNames());
		// Re-evaluates which collector fields are usable whenever the collector type selection
		// fires an action.
		collectorTypeCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				handleCollectorTypeSelectionChange();				
			}			
		});
		
		collectorIPCombo = new JComboBox();		
		// Order must stay eth0 then eth1 so that the combo index equals the interface number.
		lanConnectorCombo = new JComboBox(new String[]{Messages.getString("EmbedConstants.eth0_conn_name"),
													Messages.getString("EmbedConstants.eth1_conn_name")});
		portFld = new IntegerField(6);
		voipCollectorPanel.addComponentLine(collectorTypeLbl, collectorTypeCombo);
		voipCollectorPanel.addComponentLine(lanConnectorLbl, lanConnectorCombo);
		voipCollectorPanel.addComponentLine(ipAddressLbl, collectorIPCombo);
		voipCollectorPanel.addComponentLine(portLbl, portFld);
		voipCollectorPanel.finishedAddingComponents(false);
		return outerPanel;
	}
	
	/**
	 * Compares the combo index with EMBEDDED's type number, so the order of getNames must match
	 * the type numbers. An embedded collector uses only the LAN connector, while any other type
	 * uses only the IP address and port.
	 */
	private void handleCollectorTypeSelectionChange()
	{
		if(collectorTypeCombo.getSelectedIndex() == SnifferClientConnectionType.EMBEDDED.getType())
		{
			lanConnectorLbl.setEnabled(true);
			lanConnectorCombo.setEnabled(true);
			ipAddressLbl.setEnabled(false);
			collectorIPCombo.setEnabled(false);
			portLbl.setEnabled(false);
			portFld.setEnabled(false);
		}
		else
		{
			lanConnectorLbl.setEnabled(false);
			lanConnectorCombo.setEnabled(false);
			ipAddressLbl.setEnabled(true);
			collectorIPCombo.setEnabled(true);
			portLbl.setEnabled(true);
			portFld.setEnabled(true);
		}
	}
	
	/**
	 * Puts the address table in a scroll pane beside a vertical pair of Add and Remove buttons.
	 */
	public JPanel createCallServersPanel()
	{
		JPanel outerPanel = new JPanel(new BorderLayout());
		FormPanel callServersPanel = new FormPanel(0, 40, 0, 40);
		outerPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("VoipSettingsView.CallServers")));
		outerPanel.add(callServersPanel, BorderLayout.CENTER);
		tableModel = new CallServerTableModel();		
		callServersTable = new JTable(tableModel);
		// Keeps the table short, about 70 pixels high, so the section does not crowd the other
		// two.
		callServersTable.setPreferredScrollableViewportSize(new Dimension(500,70));
		addCallServerBtn = new JButton(Messages.getString("SignallingIDMappingView.Add"));
		addCallServerBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				handleAddCallServer();				
			}			
		});
		
		removeCallServerBtn = new JButton(Messages.getString("SignallingIDMappingView.Remove"));
		removeCallServerBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				handleRemoveCallServer();				
			}			
		});		
		JPanel callServerButtonPanel = new JPanel();
		callServerButtonPanel.setLayout(new SpringLayout());
		callServerButtonPanel.add(addCallServerBtn);
		callServerButtonPanel.add(removeCallServerBtn);
        // Two rows by one column stacks the Add and Remove buttons vertically.
        SpringUtilities.makeCompactGrid(callServerButtonPanel,2, 1, 30,10,25,3);
		JScrollPane pane = new JScrollPane(callServersTable);
		callServersPanel.addComponentLine(pane, callServerButtonPanel);
		callServersPanel.finishedAddingComponents(false);
		return outerPanel;
	}
	
	/**
	 * Stores the three objects for later getConfig and restore calls, then pushes each setting
	 * into its widget.
	 */
	public void setConfig(final InetSettings inets, final SnifferProviderSettings settings, final TRProfile aProfile)
    {
        providerSettings = settings;
        inetSettings = inets;
        profile = aProfile;
        collectorTypeCombo.setSelectedItem(settings.getClientConnectionType().toString());
        // The model is rebuilt before the service address is selected, so the address is matched
        // against the current list.
        collectorIPCombo.setModel(new DefaultComboBoxModel(inets.getAllIPAddresses()));
        collectorIPCombo.setSelectedItem(settings.getServiceAddress());

        if(settings.getLanPort() != null)
        {
            // Expects the "ethN" form and reads the single character at position 3 as the index,
            // e.g. "eth1" selects index 1.
            lanConnectorCombo.setSelectedIndex(Integer.parseInt(settings.getLanPort().substring(3,4)));
        }
        portFld.setIntValue(settings.getServicePort());
        // Converts stored seconds back to a minute entry, e.g. 3600 selects "60".
        limitCallsFld.setSelectedItem(Integer.toString(settings.getCallDurationLimit()/60));
        protocolTypeCbo.setSelectedItem(settings.getCallManagerType().toString());        
        // The model keeps the list it is given without copying it.
        tableModel.setServers(settings.getProxyAddresses());
        // Called explicitly so that the enabled state matches the type that was just loaded.
        handleCollectorTypeSelectionChange();
        allowUpdate(true);
    }

	/**
	 * Starts from a copy of the stored settings, so fields this view does not edit carry over
	 * unchanged.
	 */
	public SnifferProviderSettings getConfig()
    {
        SnifferProviderSettings settings = new SnifferProviderSettings(providerSettings);

        settings.setClientConnectionType(SnifferClientConnectionType.lookup((String)collectorTypeCombo.getSelectedItem()));
        settings.setServiceAddress((String)collectorIPCombo.getSelectedItem());
        settings.setServicePort(portFld.getIntValue());
        // "120" minutes becomes 7200 seconds.
        settings.setCallDurationLimit(Integer.parseInt((String)limitCallsFld.getSelectedItem())*60);        
        settings.setCallManagerType(SnifferCallManagerType.lookup(protocolTypeCbo.getSelectedItem().toString()));
        // Hands over the model's own list object.
        settings.setProxyAddresses(tableModel.getServers());
        // Index 1 is written as "eth1".
        settings.setLanPort("eth"+lanConnectorCombo.getSelectedIndex());
        return settings;
    }
	
	/**
	 * Reads the dialog result after setVisible returns; the address is added only when OK was
	 * pressed.
	 */
	private void handleAddCallServer()
	{
		AddCallServerDlg dlg = new AddCallServerDlg(control.getRootFrame());
		dlg.setVisible(true);
		if(dlg.isOKButtonPressed())
		{
			tableModel.addServer(dlg.getIPAddress());
		}
	}
	
	private void handleRemoveCallServer()
	{
		// With no selection the row is -1, which removeServer treats as out of range, so nothing
		// is removed.
		tableModel.removeServer(callServersTable.getSelectedRow()); 
	}
	
	/**
	 * Yes sends the built settings with the connection's security key and returns 0. No, Cancel or
	 * closing the dialog sends nothing and returns 2.
	 */
	int handleApply(Connection con, String[] lines) throws TalnetixSecurityException, RemoteException,ConnectionException
	{
		int option = JOptionPane.showConfirmDialog(BaseFrame.getFrame(), 
				Messages.getString("VoipSettingsView.SavingVOIPSettingsProblem"), Messages.getString("VoipSettingsView.SaveVOIPSettings"), JOptionPane.YES_NO_CANCEL_OPTION);
		if(option == JOptionPane.YES_OPTION)
		{
			con.getEmbeddedSettings().setSnifferProviderSettings(getConfig(), con.getSecurityKey());
			return 0;
		}
		return 2;		
	}
	
	/**
	 * Discards widget edits by reloading the objects kept from the last setConfig.
	 */
	void handleRestore() {
		setConfig(inetSettings, providerSettings, profile);					
	}
	
	/**
	 * Enables or disables every widget at once. Re-enabling then reapplies the collector-type
	 * rule, so that only the relevant collector fields stay active. Disabling empties the call
	 * server list.
	 */
	public void enableView(boolean enable)
	{
		lanConnectorCombo.setEnabled(enable);
		lanConnectorLbl.setEnabled(enable);
		collectorTypeCombo.setEnabled(enable);
		collectorIPCombo.setEnabled(enable);
		portFld.setEnabled(enable);
		removeCallServerBtn.setEnabled(enable);
		addCallServerBtn.setEnabled(enable);
		callServersTable.setEnabled(enable);	
		limitCallsFld.setEnabled(enable);
		protocolTypeCbo.setEnabled(enable);
		collectorTypeLbl.setEnabled(enable);
		lanConnectorLbl.setEnabled(enable);
		ipAddressLbl.setEnabled(enable);
		portLbl.setEnabled(enable);
		if(enable)
		{
			handleCollectorTypeSelectionChange();
		}
		else
		{
			tableModel.clear();
		}				
	}
	
	
	/**
	 * One-column table model in which each row is one address string from servers.
	 */
	class CallServerTableModel extends AbstractTableModel {
		    
			private List servers = new ArrayList();
			private String columnNames[] = new String[]{Messages.getString("VoipSettingsView.IPAddress")};

			public CallServerTableModel() {}
			
			public void clear()
			{
				servers.clear();
				fireTableDataChanged();
			}
			
		    /**
		     * Fires a data change so that the table redraws with the new list.
		     */
		    public void setServers(List aServers)
		    {
		    	this.servers = aServers;
		    	fireTableDataChanged(); 
		    }
		    
		    public List getServers()
		    {
		    	return this.servers;
		    }
		    
		    public void addServer(String ipAddress)
		    {
		    	servers.add(ipAddress);
		    	fireTableDataChanged();
		    }
		    
		    /**
		     * Ignores indexes outside 0..size-1 but still fires a change event.
		     */
		    public void removeServer(int index)
		    {
		    	if(index < servers.size() && index >= 0)
		    	{
		    		servers.remove(index);
		    	}
		    	fireTableDataChanged();
		    }		    
		    
		    //****AbstractTableModel methods*********
		    public int getRowCount() { return servers.size();}
		    public int getColumnCount() { return columnNames.length; }
		    public String getColumnName(int column) {return columnNames[column];} 
		    /**
		     * Ignores the column because the table has only one.
		     */
		    public Object getValueAt(int rowIndex, int columnIndex) 
			{ 
		    	return servers.get(rowIndex);
			}  
		}
	

}
