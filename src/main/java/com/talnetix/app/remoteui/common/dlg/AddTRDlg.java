/*
 * A modal Swing dialog that collects the settings for a recorder reached over one of three routes:
 * LAN, dialup, or cascaded through a dialup host. Pressing Set checks only the selected tab, then
 * starts a SwingWorker. The worker builds a TRProfile, opens a connection, reads the recorder ID
 * and probes for admin rights, recording any failure in errorMessage. Its finished step either
 * shows that error or sets okPressed and hides the dialog. Because the dialog is modal, callers
 * read okPressed() and getTRProfile() after setVisible returns. setTRProfile pre-fills the fields
 * from an existing profile when editing.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remote.connection.DialupMgr;
import com.talnetix.app.remoteui.common.IPFields;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IntegerAndCommaField;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.settings.AuthorizedExtensionsSet;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.IPAddressMatcher;
import com.talnetix.tech.util.Messages;
import com.talnetix.base.util.SimpleStringEncrypter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

public class AddTRDlg extends TalnetixDlg implements ActionListener {

	public static final int MAX_CHANNELS = 200;
	/**
	 * Colour used for progress and success messages; errors are shown in red.
	 */
	private Color			DarkGreen	= new Color( 0, 150, 0 );
	private IPFields	ipAddress;
	private IPFields	cascadeIPAddress;
	private IntegerAndCommaField	dialupNumber;
	private JPasswordField	txtPinLan;
	private JTextField		txtDescriptionLan;
	private JPasswordField	txtPinDialup;
	private JTextField		txtDescriptionDialup;
	private JPasswordField	txtPinCascaded;
	private JTextField		txtDescriptionCascaded;
	private JLabel			lblMessageLan;
	private JLabel			lblMessageDialup;
	private JLabel			lblMessageCascade;
	private JLabel			lblBasePort;
	private JLabel			lblAuthorizedChannels;
	private JButton		 	btnModifyChannels;
	private JTextField		txtAuthorizedChannels;
	private IntegerField	ifldBasePort;
	private JCheckBox		tboxMgrBehindFirewall;
	private IPFields	ipMgrFirewall;
	private JRadioButton	rdoIPAddress;
	private JRadioButton	rdoHostName;
	private JTextField		txtHostName;
	private JLabel			lblDialupNumber;
	private JLabel			lblPin;
	private JLabel			lblDescription;
	private JLabel			lblModem;
	private JComboBox<String> cboModem;
	private JButton			btnSet;
	private JButton			btnCancel;
	private int				cascadeHostID;
	private JComboBox<Object> cboCascadeHost;
	/**
	 * Becomes true only when the worker finishes with no errorMessage, and is reset to false by
	 * Cancel.
	 */
	private boolean 		okPressed 		= false;
	/**
	 * Owner name written into the new profile; when null, the current user's name is used instead.
	 */
	private String			user 			= null;
	/**
	 * Edit mode switches the tab wording, leaves the title unset, and can lock the channel button
	 * for users who are not admins.
	 */
	private boolean			modifyTROnly;
	/**
	 * Result of the last Set; it is set back to null when login fails or settings cannot be read.
	 */
	private TRProfile    	trProfile;
	/**
	 * Dialup profiles captured when the cascaded tab is built, in the same order as the host combo
	 * box.
	 */
	private TRProfile[]  	dialupTRs;
	/**
	 * Written by the worker and read by the finished step; null means the attempt succeeded.
	 */
	private String			errorMessage 	= null;
	private JTabbedPane 	tabs;
	/**
	 * Copied into each new profile; it is replaced by the channel dialog or by setTRProfile.
	 */
	private AuthorizedExtensionsSet authorizedChannelsSet = new AuthorizedExtensionsSet();
	private static AddTRDlg dlg;

	/**
	 * Indexes follow the order in which init adds the tabs; the cascaded tab exists only when
	 * there is a current user.
	 */
	private static final int LAN_TAB = 0;
	private static final int DIALUP_TAB = 1;
	private static final int CASCADE_TAB = 2;

	/**
	 * Widgets shared with the tab builders (radio buttons, ipAddress, base port, message labels)
	 * are created first, because createLanTab and the others place them and would otherwise
	 * receive nulls.
	 */
	private void init(boolean modifyTROnly ) {
		this.modifyTROnly = modifyTROnly;
		authorizedChannelsSet = new AuthorizedExtensionsSet();
		lblMessageLan = new JLabel(" ");
		lblMessageLan.setForeground( Color.red );
		lblMessageDialup = new JLabel(" ");
		lblMessageDialup.setForeground( Color.red );
		lblMessageCascade = new JLabel(" ");
		lblMessageCascade.setForeground( Color.red );
		rdoIPAddress = new JRadioButton(Messages.getString("AddTRDlg.IP_Address_1")); //$NON-NLS-1$
		rdoHostName = new JRadioButton(Messages.getString("AddTRDlg.HostName")); //$NON-NLS-1$
		lblBasePort = new JLabel(Messages.getString("AddTRDlg.BasePort")); //$NON-NLS-1$
		// Five-digit field that defaults to 10010; on the LAN tab its value becomes the profile's
		// RMI port.
		ifldBasePort = new IntegerField(5); //  allow 5 digits
		ifldBasePort.setIntValue( 10010 );
		// The group makes the two address modes exclusive; actionPerformed enables the matching
		// input and disables the other.
		ButtonGroup bg = new ButtonGroup();
		bg.add( rdoIPAddress );
		bg.add( rdoHostName );
		rdoIPAddress.addActionListener( this );
		rdoHostName.addActionListener( this );
		ipAddress = new IPFields( "0.0.0.0" ); //$NON-NLS-1$
		// The default value already lies in the 10.0.1. range that verifyCascadeTab demands.
		cascadeIPAddress = new IPFields( "10.0.1.203" ); //$NON-NLS-1$
		dialupNumber = new IntegerAndCommaField(14);
		txtHostName = new JTextField();

		tabs = new JTabbedPane();
		tabs.addTab( Messages.getString("AddTRDlg.LAN_2"), createLanTab() ); //$NON-NLS-1$
		tabs.addTab( Messages.getString("AddTRDlg.Dialup_3"), createDialupTab() );   //$NON-NLS-1$
		// the cascaded tab is only offered when there is a current user
		if (CurrentUser.getCurrentUser() != null) {
			tabs.addTab( Messages.getString("AddTRDlg.Cascaded_4"), createCascadedTab() ); //$NON-NLS-1$
		}
		btnSet = new JButton( Messages.getString("AddTRDlg.Set_14") );  //$NON-NLS-1$
		btnSet.addActionListener( this );
		btnCancel = new JButton( Messages.getString("AddTRDlg.Cancel_15") );  //$NON-NLS-1$
		btnCancel.addActionListener( this );
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new FlowLayout(FlowLayout.RIGHT) );
		buttonPanel.add( btnSet );
		buttonPanel.add( btnCancel );
		buttonPanel.setBorder( BorderFactory.createEmptyBorder( 15, 0, 10, 20 ) );
		
		
		// authorized channels
		lblAuthorizedChannels = new JLabel(Messages.getString("AddTRDlg.AuthorizedChannels")); //$NON-NLS-1$
		txtAuthorizedChannels = new JTextField(Messages.getString("AddTRDlg.All")); //$NON-NLS-1$
		txtAuthorizedChannels.setEditable( false );
		btnModifyChannels = new JButton( Messages.getString("AddTRDlg.Modify") ); //$NON-NLS-1$
		// The button is disabled only in edit mode for a logged-in user who is not an admin; with
		// no current user it stays enabled.
		if ((CurrentUser.getCurrentUser() != null) && (modifyTROnly) && !CurrentUser.getCurrentUser().isAdminUser()) {
			btnModifyChannels.setEnabled( false );
		}
		btnModifyChannels.addActionListener( this );
		FormPanel channelPanel = new FormPanel();
		channelPanel.addComponentLine( lblAuthorizedChannels, txtAuthorizedChannels, btnModifyChannels );
		channelPanel.setBorder( BorderFactory.createEtchedBorder() );
		channelPanel.setColumns( 3 );
		channelPanel.finishedAddingComponents( false );

		JPanel middlePanel = new JPanel();
		middlePanel.setLayout( new SpringLayout() );
		middlePanel.add( tabs );
		middlePanel.add( channelPanel );
		middlePanel.setBorder( BorderFactory.createEmptyBorder( 0, 20, 0, 20 ) );
		// Lays out one column with two rows (tabs above the channel panel), with 5 pixels of top
		// offset and 10 pixels of padding.
		SpringUtilities.makeCompactGrid( middlePanel, 2, 1, 0, 5, 10, 10 );

		JPanel p = new JPanel();
		p.setLayout( new BorderLayout() );
		if ( modifyTROnly ) {
		    p.add( PanelFactory.getLabelPanel( "chip.gif", Messages.getString("AddTRDlg.Modify_Total_Recall_Settings_4"), Messages.getString("AddTRDlg.Allows_the_user_to_update_the_settings_of_the_TR_5") ), BorderLayout.NORTH ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
		    p.add( PanelFactory.getLabelPanel( "chip.gif",Messages.getString("AddTRDlg.Add_Total_Recall_7"), Messages.getString("AddTRDlg.Select_the_TAB_for_the_type_of_TR_you_would_like_to_add_6") ), BorderLayout.NORTH ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		p.add( middlePanel, BorderLayout.CENTER );
		p.add( buttonPanel, BorderLayout.SOUTH );
		
        if (!modifyTROnly) {
    		setTitle(Messages.getString("AddTRDlg.Add_TR_19"));
        }
        
		this.getContentPane().add( p );

		if(LanguageBundle.getInstance().isArabicGregorian() || LanguageBundle.getInstance().isArabicIslamic()) {
			// wider dialog box in Arabic
			setSize( 500, 535 );
		} else {
			setSize( 460, 535 );
		}
		setLocation(150, 150);
		// Modality makes the caller's setVisible block until Cancel or a successful Set hides the
		// dialog.
		setModal( true );
	}

	
	/**
	 * Builds the LAN form, where IP mode is selected by default, the host name field starts
	 * disabled and the firewall address stays disabled until its checkbox is ticked.
	 */
	private JPanel createLanTab() {
		JPanel p = new JPanel();
		p.setLayout( new BorderLayout() );
		if ( modifyTROnly ) {
			p.add( createTextArea("recording.gif", new StringBuffer().append(Messages.getString("AddTRDlg.To_modify_the_settings_of_a_Total_Recall_connected_directly_to_the_LAN__7")). //$NON-NLS-1$ //$NON-NLS-2$
								append(" ").append(Messages.getString("AddTRDlg.update_the_IPAddress,_Pin_&_Description_fields_below_and_press_the_set_button_8").trim()).toString()), BorderLayout.NORTH ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			p.add( createTextArea("recording.gif", new StringBuffer().append(Messages.getString("AddTRDlg.To_add_a_Total_Recall_connected_directly_to_the_LAN__9")). //$NON-NLS-1$ //$NON-NLS-2$
							   append(" "). //$NON-NLS-1$
							   append(Messages.getString("AddTRDlg.enter_the_IPAddress,_PIN_and_description_of_the_TR_and_press_the_set_button_10"). //$NON-NLS-1$
							   trim())
							   .toString()), BorderLayout.NORTH );
		}
		FormPanel mainPanel = new FormPanel();
		JLabel lblPin = new JLabel(Messages.getString("AddTRDlg.PIN_11")); //$NON-NLS-1$
		JLabel lblDescription = new JLabel(Messages.getString("AddTRDlg.Description_12")); //$NON-NLS-1$
		txtPinLan = new JPasswordField();
		txtDescriptionLan = new JTextField();
		tboxMgrBehindFirewall = new JCheckBox( Messages.getString("AddTRDlg.Manager_behind_firewall")); //$NON-NLS-1$
		tboxMgrBehindFirewall.addActionListener( this );
		ipMgrFirewall = new IPFields();
		ipMgrFirewall.setEnabled( false );

		mainPanel.addComponentLine( rdoIPAddress, ipAddress );
		mainPanel.addComponentLine( rdoHostName, txtHostName );
		mainPanel.addComponentLine(lblPin, txtPinLan );
		mainPanel.addComponentLine(lblDescription, txtDescriptionLan );
		mainPanel.addComponentLine( lblBasePort, ifldBasePort );
		mainPanel.addComponentLine( tboxMgrBehindFirewall, ipMgrFirewall );
		// Later steps choose between host name and IP by whether txtHostName holds any text, not
		// by which radio button is selected.
		rdoIPAddress.setSelected( true );
		txtHostName.setEnabled( false );
		mainPanel.finishedAddingComponents( false );
		p.add( mainPanel, BorderLayout.CENTER );
		JPanel messagePanel = new JPanel();
		messagePanel.setLayout( new BorderLayout() );
		messagePanel.add( lblMessageLan, BorderLayout.CENTER );
		lblMessageLan.setHorizontalAlignment( SwingConstants.CENTER );
		messagePanel.setBorder( BorderFactory.createEmptyBorder( 5, 29, 8, 29 ) );
		p.add( messagePanel, BorderLayout.SOUTH );
		return p;
	}

	/**
	 * Puts the icon on the east for right-to-left languages and on the west otherwise, with the
	 * wrapped text in the centre.
	 */
	private JPanel createTextArea( String iconName, String text ) {
		JPanel p = new JPanel();
		p.setLayout( new BorderLayout() );
		JLabel iconLabel = new JLabel("  "); //$NON-NLS-1$
		iconLabel.setIcon(ImageLoader.getIcon(iconName));
		JTextPane a = PanelFactory.getTextPane( text );
		if (LanguageBundle.getInstance().isRightToLeft()) {
			p.add( iconLabel, BorderLayout.EAST );
		} else {
			p.add( iconLabel, BorderLayout.WEST );
		}
		p.add( a, BorderLayout.CENTER );
		p.setBorder( BorderFactory.createEmptyBorder( 15, 50, 10, 45 ) );
		return p;
	}

	private JPanel createDialupTab() {
		JPanel p = new JPanel();
		p.setLayout( new BorderLayout() );
		if ( modifyTROnly ) {
			p.add( createTextArea( "dialup.gif", new StringBuffer(). //$NON-NLS-1$
				append(Messages.getString("AddTRDlg.Allows_the_user_to_update_the_settings_for_the_Dialup_Total_Recall.__16")). //$NON-NLS-1$
				append(Messages.getString("AddTRDlg.Modify_the_settings_by_updating_the_fields_below._17")).toString()), BorderLayout.NORTH ); //$NON-NLS-1$
		}
		else {
		    p.add( createTextArea( "dialup.gif", Messages.getString("AddTRDlg.Allows_the_user_to_add_a_Total_Recall_which_will_be_connected_to_by_dialup._19") ), BorderLayout.NORTH ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		FormPanel mainPanel = new FormPanel();
		mainPanel.setSize( 400, 390 );
		JLabel lblPin = new JLabel(Messages.getString("AddTRDlg.PIN_21")); //$NON-NLS-1$
		JLabel lblDescription = new JLabel(Messages.getString("AddTRDlg.Description_22")); //$NON-NLS-1$
		txtPinDialup = new JPasswordField();
		txtDescriptionDialup = new JTextField();
		lblDialupNumber = new JLabel( Messages.getString("AddTRDlg.Dialup_Number_23") ); //$NON-NLS-1$
		lblModem = new JLabel( Messages.getString("AddTRDlg.Modem_24") ); //$NON-NLS-1$
		// The combo box shows shortened names, and getModemSelection maps the selected index back
		// to the full device name.
		cboModem = new JComboBox<String>(getShortenedModemDevices());

		mainPanel.addComponentLine( lblDialupNumber, dialupNumber );
		mainPanel.addComponentLine( lblModem, cboModem );
		mainPanel.addComponentLine(lblPin, txtPinDialup );
		mainPanel.addComponentLine(lblDescription, txtDescriptionDialup );
		mainPanel.finishedAddingComponents(false);
		mainPanel.setBorder(BorderFactory.createEmptyBorder( 10, 10, 0, 10 ));
		p.add( mainPanel, BorderLayout.CENTER );
		JPanel messagePanel = new JPanel();
		messagePanel.setLayout( new BorderLayout() );
		messagePanel.add( lblMessageDialup, BorderLayout.CENTER );
		lblMessageDialup.setHorizontalAlignment( SwingConstants.CENTER );
		messagePanel.setBorder( BorderFactory.createEmptyBorder( 10, 29, 30, 29 ) );
		p.add( messagePanel, BorderLayout.SOUTH );
		return p;
	}

	/**
	 * Truncates each device name to at most 28 characters for display; a 35-character name keeps
	 * its first 28. The result keeps the same length and order as getModemDevices, so combo
	 * indexes map back to full names.
	 */
	private String[] getShortenedModemDevices() {
		int MAX_LENGTH = 28;
		String[] longNames = DialupMgr.getInstance().getModemDevices();
		String[] shortNames = new String[longNames.length];
		for (int i = 0; i < longNames.length; i++) {
			if (longNames[i].length() <= MAX_LENGTH) {
				shortNames[i] = longNames[i];
			} else {
				shortNames[i] = longNames[i].substring(0, MAX_LENGTH);
			}
		}
		return shortNames;
	}
	
	/**
	 * Returns null when nothing is selected (index -1); otherwise it returns the full name at the
	 * same index, assuming the device list has not changed since the combo box was filled.
	 */
	private String getModemSelection() {
		int selectionIndex = cboModem.getSelectedIndex();
		if (selectionIndex < 0) {
			return null;
		}
		return DialupMgr.getInstance().getModemDevices()[selectionIndex];
	}

	/**
	 * The host combo box and getDialupTRs are used as parallel arrays, and both
	 * loginTRAndCreateTRProfile and setTRProfile look up hosts by combo index.
	 */
	private JPanel createCascadedTab() {
		JPanel p = new JPanel();
		p.setLayout( new BorderLayout() );
		if ( modifyTROnly ) {
			p.add( createTextArea( "dialup.gif", new StringBuffer().append(Messages.getString("AddTRDlg.Allows_the_user_to_modify_the_settings_of_a_LAN_TotalRecall__26")). //$NON-NLS-1$ //$NON-NLS-2$
				 append(" ").append(Messages.getString("AddTRDlg.which_is_accessed_via_a_Dialup_Total_Recall_27")).toString()), BorderLayout.NORTH ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
		    p.add( createTextArea( "dialup.gif", Messages.getString("AddTRDlg.Allows_the_user_to_add_a_LAN_Total_Recall_which_is_accessed_via__29") ), BorderLayout.NORTH );  //$NON-NLS-1$ 
		}
		JLabel lblPin = new JLabel(Messages.getString("AddTRDlg.PIN_31")); //$NON-NLS-1$
		JLabel lblDescription = new JLabel(Messages.getString("AddTRDlg.Description_32")); //$NON-NLS-1$
		txtPinCascaded = new JPasswordField();
		txtDescriptionCascaded = new JTextField();
		// get the description of the host
		JLabel lblCascadeHost = new JLabel(Messages.getString("AddTRDlg.Dialup_Host_33")); //$NON-NLS-1$
		cboCascadeHost = new JComboBox<Object>(CurrentUser.getCurrentUser().getTRDialupDescriptions());
		// remember all the dialup TRs
		dialupTRs = CurrentUser.getCurrentUser().getDialupTRs();

		FormPanel mainPanel = new FormPanel();
		mainPanel.addComponentLine( lblCascadeHost, cboCascadeHost );
		mainPanel.addComponentLine( new JLabel(Messages.getString("AddTRDlg.IP_Address_34")), cascadeIPAddress ); //$NON-NLS-1$
		mainPanel.addComponentLine( lblPin, txtPinCascaded );
		mainPanel.addComponentLine( lblDescription, txtDescriptionCascaded );
		mainPanel.finishedAddingComponents( false );

		mainPanel.setBorder(BorderFactory.createEmptyBorder( 10, 10, 0, 10 ));
		// Arranges the four label/field lines as a 4x2 grid.
		SpringUtilities.makeCompactGrid(mainPanel, 4, 2, 20, 15, 20, 7 );
		p.add( mainPanel, BorderLayout.CENTER );
		JPanel messagePanel = new JPanel();
		messagePanel.setLayout( new BorderLayout() );
		messagePanel.add( lblMessageCascade, BorderLayout.CENTER );
		lblMessageCascade.setHorizontalAlignment( SwingConstants.CENTER );
		messagePanel.setBorder( BorderFactory.createEmptyBorder( 10, 29, 8, 29 ) );
		p.add( messagePanel, BorderLayout.SOUTH );
		return p;
	}

	public AddTRDlg( JFrame rootFrame, boolean modifyTROnly ) {
		super(rootFrame, true);
		init( modifyTROnly );
	}
	
	/**
	 * The owner is stored before init so that it is in place for any later Set.
	 */
	public AddTRDlg( JFrame rootFrame, boolean modifyTROnly, String userName ) {
		super(rootFrame, true);
		user = userName;
		init( modifyTROnly );
	}


	/**
	 * @return - true if all fields in tab are OK or false
	 */
	private boolean verifyDialupTab() {

		// Checks run in order (number, modem, PIN), and the first failure writes its message and
		// stops.
		if ( dialupNumber.getText().length() == 0 ) {
			lblMessageDialup.setText( Messages.getString("AddTRDlg.Must_enter_the_number_to_dial_for_the_TR_35") ); //$NON-NLS-1$
			return false;
		}
		String selectedModem = getModemSelection();
		if (selectedModem == null || selectedModem.length() == 0) {
			lblMessageDialup.setText(Messages.getString("AddTRDlg.Must_select_a_valid_modem_to_dialup_the_TR_36")); //$NON-NLS-1$
			return  false;
		}
		if ( !numericPassword( txtPinDialup ) ) {
			lblMessageDialup.setText( Messages.getString("AddTRDlg.Must_enter_a_Numeric_PIN") ); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	private boolean verifyLanTab() {
		// The IP address is validated only when no host name is typed; any non-empty host name is
		// accepted here without a lookup.
		if ( (txtHostName.getText().length() == 0 ) && !IPAddressMatcher.isIPAddress( ipAddress.getAddress() ) ) {
			lblMessageLan.setText( Messages.getString("AddTRDlg.Must_enter_a_valid_IP_address._20") ); //$NON-NLS-1$
			return false;
		}
		else if ( !numericPassword( txtPinLan ) ) {
			lblMessageLan.setText( Messages.getString("AddTRDlg.Must_enter_a_Numeric_PIN") ); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	/**
	 * @return -  true if all fields in tab are OK or false
	 */
	private boolean verifyCascadeTab() {
		// Checks the PIN first, then resolves the cascade address.
		if ( !numericPassword( txtPinCascaded ) ) {
			lblMessageCascade.setText( Messages.getString("AddTRDlg.Must_enter_a_Numeric_PIN") ); //$NON-NLS-1$
			return false;
		}
		else {
			try {
				InetAddress casIPAddress = InetAddress.getByName( cascadeIPAddress.getAddress() );
				// make sure is the right address
				if ( casIPAddress.getHostAddress().indexOf("10.0.1.") < 0 ) { //$NON-NLS-1$
					lblMessageCascade.setText( Messages.getString("AddTRDlg.Cascade_IP_Address_must_start_with_10.0.1") ); //$NON-NLS-1$
					return false;
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		// A cascaded recorder needs at least one dialup host to route through.
		if ( cboCascadeHost.getItemCount() == 0 ){
			lblMessageCascade.setText( Messages.getString("AddTRDlg.Must_have_a_dialup_TR_before_adding_a_Cascaded_TR_40") ); //$NON-NLS-1$
			return false;
		}
		return true;
	}


	/**
	 * Dispatches on the event source: Set, Cancel, the address radio buttons, the firewall
	 * checkbox or the channel button.
	 */
	public void actionPerformed( ActionEvent  e )  {
		if ( e.getSource() == btnSet ) {
			// first verify given information is correct
			int tabIndex = tabs.getSelectedIndex();
			if ( tabIndex == DIALUP_TAB ) {   // dialup
			    if ( !verifyDialupTab() ) {
					return;
				}
			    lblMessageDialup.setForeground( DarkGreen );
				lblMessageDialup.setText( Messages.getString("AddTRDlg.Connecting_to_TR..._9") ); //$NON-NLS-1$
			}
			if ( tabIndex == LAN_TAB ) {   // Lan
				if ( !verifyLanTab() ) {
					return;
				}
				lblMessageLan.setForeground( DarkGreen );
				lblMessageLan.setText( Messages.getString("AddTRDlg.Connecting_to_TR..._9") ); //$NON-NLS-1$
			}
			if ( tabIndex == CASCADE_TAB ) {  // Cascade
			    if ( !verifyCascadeTab() ) {
					return;
				}
				lblMessageCascade.setForeground( DarkGreen );
				lblMessageCascade.setText( Messages.getString("AddTRDlg.Connecting_to_TR..._9") ); //$NON-NLS-1$
			}
			// now launch task to create a profile and then login to the TR and get information
			errorMessage = null;
			btnSet.setEnabled( false );
			// construct runs the login and profile build, and finished reports the outcome through
			// doLoginAndCreateFinished.
			SwingWorker worker = new SwingWorker(null) {
				public Object construct() {
					doLoginTRAndCreateTRProfile();
					return null;
				}

				public void finished( ) {
					doLoginAndCreateFinished();
				}
			};
			worker.start();
		}
		else if ( e.getSource() == btnCancel ) {
			this.okPressed = false;
			setVisible( false );
		}
		else if ( (e.getSource() == rdoHostName) || (e.getSource() == rdoIPAddress) ) {
			if ( rdoHostName.isSelected() ) {
				txtHostName.setEnabled( true );
				ipAddress.setEnabled( false );
			}
			else {
				txtHostName.setEnabled( false );
				ipAddress.setEnabled( true );
			}
		}
		else if ( e.getSource() == tboxMgrBehindFirewall ) {
			if ( tboxMgrBehindFirewall.isSelected() ) {
				ipMgrFirewall.setEnabled( true );
			}
			else {
				ipMgrFirewall.setEnabled( false );
			}
		}
		else if ( e.getSource() == btnModifyChannels ) {
			// The result is read after setVisible returns, and the set and its text are replaced
			// only when the dialog reports OK.
			AuthorizedExtensionsDlg dlg = new AuthorizedExtensionsDlg(this, authorizedChannelsSet );
			dlg.setVisible( true );
			if ( dlg.isOK() ) {
				authorizedChannelsSet =  dlg.getAuthorizedExtensionsSet();
				txtAuthorizedChannels.setText( authorizedChannelsSet.getDisplayRepresentation() );
			}
		}
	}


	/**
	 * Uses Character.isDigit, which accepts every Unicode digit. At the first non-digit it selects
	 * all the text so the user can retype it. A zero-length password returns true.
	 */
	private boolean numericPassword( JPasswordField p ) {
		char[] password = p.getPassword();
		for ( int i=0; i < password.length ; i++ ) {
			if ( !Character.isDigit( password[i] ) ) {
				p.selectAll();
				return false;
			}
		}
		return true;
	}

	// called after doLoginandcreate has completed
	private void doLoginAndCreateFinished() {
		btnSet.setEnabled( true );
		// see if there is an error
		if ( errorMessage != null ) {
			setMessage( errorMessage, true );
		}
		else {
			this.okPressed = true;
			setMessage( "", false ); //$NON-NLS-1$
			setVisible( false );
		}
	}

	/**
	 * Writes to the message label of whichever tab is selected at the time of the call.
	 */
	private void setMessage( String txt, boolean error ) {
		// which tab are we working on
		int tabIndex = tabs.getSelectedIndex();
		JLabel lblMessage = null;
		switch ( tabIndex ) {
		   case  LAN_TAB: lblMessage = lblMessageLan;
		   break;
		   case DIALUP_TAB: lblMessage = lblMessageDialup;
		   break;
		   case  CASCADE_TAB: lblMessage = lblMessageCascade;
		}
		lblMessage.setText( txt );
		if ( error ) {
			lblMessage.setForeground( Color.red );
		}
		else {
			lblMessage.setForeground( DarkGreen  );
		}
	}

	/**
	 * This method is called within a SwingWorker thread
	 */
	private void doLoginTRAndCreateTRProfile() {
		// Converts thrown failures into localized messages for the finished step. A
		// RemoteException is handled inside loginTRAndCreateTRProfile, which sets errorMessage
		// itself.
		try {
			loginTRAndCreateTRProfile();
			return;
		}
		catch( ConnectionException ce ) {
			errorMessage = Messages.getString("AddTRDlg.Failed_to_connect_to_TR_Check_settings._23"); //$NON-NLS-1$
			return;
		}
		catch( TalnetixSecurityException ase ) {
			errorMessage = Messages.getString("AddTRDlg.CannotLogin"); //$NON-NLS-1$
		}
	}


	/**
	 * This method is called within a SwingWorker thread
	 * Creates a new TR profile from the given information
	 * and logs in the profile against the TR to obtain the recorder id and admin rights
	 */
	private void loginTRAndCreateTRProfile()
	throws TalnetixSecurityException, ConnectionException {
		// A fresh profile is built on every attempt, and a profile ID is taken from the current
		// user's counter before the login result is known.
		trProfile = new TRProfile();
		int profileID = CurrentUser.getCurrentUser().getAndIncNextTRProfileID();
		trProfile.setProfileID( profileID );
		trProfile.setAuthorizedChannels(authorizedChannelsSet);

		// for LAN tab
		int tabIndex = tabs.getSelectedIndex();
		switch ( tabIndex ) {
			case LAN_TAB:
				// if host name given then we will use it
				if ( txtHostName.getText().length() > 0 ) {
					trProfile.setAddress( txtHostName.getText() );
					trProfile.setConnectUsingIPAddress( false );
				}
				else {
					trProfile.setConnectUsingIPAddress( true );
					trProfile.setAddress( ipAddress.getAddress() );
				}
				// Connection type codes are assigned per tab: 1 for LAN, 2 for dialup, 3 for
				// cascaded.
				trProfile.setConnectionType( 1 );
				// The PIN is stored encrypted; setTRProfile decrypts it when filling the form
				// again.
				trProfile.setPin( SimpleStringEncrypter.getInstance().encrypt( new String( txtPinLan.getPassword() ) ) );
				trProfile.setDescription( txtDescriptionLan.getText() );
				trProfile.setRmiPort( ifldBasePort.getIntValue() );
				trProfile.setUseMgrFirewall( tboxMgrBehindFirewall.isSelected() );
				// The firewall address is copied even when the checkbox is off; only the use flag
				// records whether it applies.
				trProfile.setMgrFirewallIPAddress(  ipMgrFirewall.getAddress() );
				break;
			// for Dialup TAB
			case DIALUP_TAB:
				trProfile.setDialupNumber( dialupNumber.getText() );
				trProfile.setModem(getModemSelection());
				try {
					// The dialup profile's address comes from TRProfile.getTRDialupAddress. If the
					// lookup fails, the address stays unset and the stack trace is printed.
					trProfile.setAddress( TRProfile.getTRDialupAddress().getHostAddress() );
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
				trProfile.setConnectionType( 2 );
				// Registers a dialup entry, passing the dialup number twice along with the full
				// modem name.
				DialupMgr.getInstance().addDialupEntry(trProfile.getDialupNumber(), trProfile.getDialupNumber(), trProfile.getModem());

				trProfile.setPin( SimpleStringEncrypter.getInstance().encrypt( new String( txtPinDialup.getPassword() ) ) );
				trProfile.setDescription( txtDescriptionDialup.getText() );
				break;
			case CASCADE_TAB:
				// for Cascaded tab
				trProfile.setConnectionType( 3 );
				trProfile.setAddress( cascadeIPAddress.getAddress() );
				trProfile.setPin( SimpleStringEncrypter.getInstance().encrypt( new String( txtPinCascaded.getPassword() ) ) );
				trProfile.setDescription( txtDescriptionCascaded.getText() );
				// get the dialup host entry
				int hostIndex = cboCascadeHost.getSelectedIndex();
				// Looks up the host by combo index in a fresh getDialupTRs array and links the new
				// profile to it by profile ID.
				TRProfile host = CurrentUser.getCurrentUser().getDialupTRs()[hostIndex];
				trProfile.setCascadeHostID( host.getProfileID() );
		}
	
		// make sure we are using proper owner
		if ( user != null ) {
			trProfile.setUser( user );
		}
		else {
			trProfile.setUser( CurrentUser.getCurrentUser().getUserName() );
		}
		// create the connection
		Connection conn = ConnectionManager.getNewConnection( trProfile );
		// make sure we logged in
		if ( !conn.isConnectionLoggedIn() ) {
			ConnectionManager.disposeConnection(trProfile);
			trProfile = null;
			throw new ConnectionException( conn.getConnectionFailureReason() );
		}
		try {
			// The recorder ID is read from the embedded general settings, using the connection's
			// security key.
			GeneralSettings settings = conn.getEmbeddedSettings().getGeneralSettings(conn.getSecurityKey());
			int recID = settings.getRecorderID();
			trProfile.setRecorderID(recID);
            try {
            	// Probes for admin level; a TalnetixSecurityException means the user is not an
            	// admin, so the flag is set to false rather than failing the whole add.
            	SecurityMgr.getInstance().authorizeUser( SecurityLevelType.ADMIN, conn.getSecurityKey() );
            	trProfile.setAdminUser( true );
			} catch(TalnetixSecurityException ase) {
				// make sure admin flag is false
				trProfile.setAdminUser( false );
			}						
		} catch (RemoteException e) {
			// This failure is not rethrown, so the connection is disposed, the profile cleared and
			// the message set here for the finished step.
			e.printStackTrace();
			ConnectionManager.disposeConnection(trProfile);
			trProfile = null;
			errorMessage = Messages.getString("AddTRDlg.Failed_to_connect_to_TR_Check_settings._23"); //$NON-NLS-1$
		}
	}

	/**
	 * Null before any successful Set and after a failed one; otherwise the profile built by the
	 * last successful attempt.
	 */
	public TRProfile getTRProfile() {
		return trProfile;
	}

	/**
	 * Selects the tab that matches the profile's connection kind and fills its fields. PIN and
	 * description are copied into all three tabs, and the base port and channel set are always
	 * applied.
	 */
	public void setTRProfile( TRProfile  tr ) {
		// what type of connection 
		if ( tr.isLan() ) {
			tabs.setSelectedIndex( LAN_TAB );
			if ( tr.isIpAddress() ) {
				rdoIPAddress.setSelected( true );
				ipAddress.setAddress( tr.getAddress() );
			}
			else {
				rdoHostName.setSelected( true );
				txtHostName.setText( tr.getAddress() );
				txtHostName.setEnabled( true );
				ipAddress.setEnabled( false );
			}
			// The firewall address is loaded when present, but its field is enabled only if the
			// profile uses the firewall.
			if ( tr.getMgrFirewallIPAddress() != null ) {
				ipMgrFirewall.setAddress( tr.getMgrFirewallIPAddress() );
			}
			if ( tr.isUseMgrFirewall() ) {
				tboxMgrBehindFirewall.setSelected(true);
				ipMgrFirewall.setEnabled( true );
			}
		}
		else if ( tr.isDialup() ) {
			tabs.setSelectedIndex( DIALUP_TAB );
			dialupNumber.setText( tr.getDialupNumber() );
			String[] modems = DialupMgr.getInstance().getModemDevices();
			for( int i=0; i < modems.length; i++ ) {
				// The loop selects the last modem whose full name matches; with no match, the
				// combo box keeps its default selection.
				if ( modems[i].equals( tr.getModem() ) ) {
					cboModem.setSelectedIndex( i );
				}
			}
		}
		else if ( tr.isCascaded() ) {
			tabs.setSelectedIndex( CASCADE_TAB );
			cascadeIPAddress.setAddress( tr.getAddress() );
			TRProfile[] trs = CurrentUser.getCurrentUser().getDialupTRs();
			for( int i=0; i < trs.length; i++ ) {
				// The cascade host is matched by profile ID against the current user's dialup
				// list, whose order matches the combo box.
				if ( trs[i].getProfileID() == tr.getCascadeHostID() ) {
					cboCascadeHost.setSelectedIndex( i );
				}
			}
		}
		ifldBasePort.setIntValue( tr.getRmiPort() );
		// The same decrypted PIN goes into every tab's field, so the value is present whichever
		// tab was selected above.
		txtPinDialup.setText( SimpleStringEncrypter.getInstance().decrypt( tr.getPin() ) );
		txtPinLan.setText( SimpleStringEncrypter.getInstance().decrypt( tr.getPin() ) );
		txtPinCascaded.setText( SimpleStringEncrypter.getInstance().decrypt( tr.getPin() ) );
		txtDescriptionDialup.setText( tr.getDescription() );
		txtDescriptionLan.setText( 	tr.getDescription() );
		txtDescriptionCascaded.setText( tr.getDescription() );
		authorizedChannelsSet = tr.getAuthorizedExtensions();
		txtAuthorizedChannels.setText( authorizedChannelsSet.getDisplayRepresentation() );
	}

	/**
	 * @return  if we got a valid connection is setup
	 */
	public boolean okPressed() {
		return okPressed;
	}
}
