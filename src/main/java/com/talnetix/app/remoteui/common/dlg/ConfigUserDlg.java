/*
 * Builds a modal Swing dialog for creating or editing a user profile. It has a General tab with
 * name, password, language and permission check boxes. When an existing user is edited with
 * editCredentials true, it also has a TR tab backed by a TRProfileTableModel. Every button and the
 * admin check box report to the single actionPerformed, which dispatches on the event source. The
 * caller shows the dialog, checks okPressed() once it hides, then calls getUserProfile(), which
 * builds a fresh UserProfile from the widget state.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.base.util.SimpleStringEncrypter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.BitSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Widgets are fields because the panel builders create them but actionPerformed and getUserProfile
 * read them later; the TR buttons and table stay null when that tab is not built.
 */
public class ConfigUserDlg extends TalnetixDlg implements ActionListener { 
	
	private JTextField txtUserName;
	private JPasswordField txtPassword;
	private JComboBox cboLanguage;
	private JLabel lblMessage;
	private JButton btnOk;
	private JButton btnCancel;
	
	private JButton btnAdd;
	private JButton btnRemove;
	private JButton btnProperties;	
	
	private JButton btnChangePassword;
	
	private JTable trTable;
	private JCheckBox cbAdminUser;
	private JCheckBox cbAllowMonitor;
	private JCheckBox cbAllowPlay;
	private JCheckBox cbAllowConfigure;
	private JCheckBox cbAllowLogView;
	
	/**
	 * Always created in the constructor, even when the TR tab is hidden, so getUserProfile can
	 * read the TR list from it in every mode.
	 */
	private TRProfileTableModel trModel;

	/**
	 * Set true only after both Ok checks pass; Cancel sets it back to false.
	 */
	private boolean okPressed = false;
	/**
	 * True only when adding; createConfigUserPanel reads it to decide whether the name field is
	 * editable, so it must be set before that call.
	 */
	private boolean allowUserEntry = false;
	private JFrame rootFrame;

	private boolean addingUser = false;
	private UserProfile userProfile = null;

	/**
	 * Use this constructor in case you wanna create a new admin user.
	 * 
	 * @param rootFrame
	 */
	public ConfigUserDlg(JFrame rootFrame) {
		// Passing a null profile puts the dialog in add mode, so no TR tab is built; the lines
		// below override the check boxes the delegated constructor already created and filled.
		this (rootFrame, null, true);
		// this is in case you wanna create NEW admin user
		// it will change settings like you are ADMIN!
		cbAdminUser.setSelected(true);
		cbAdminUser.setEnabled(false);
		
		cbAllowMonitor.setSelected(true);
		cbAllowMonitor.setEnabled(false);
		
		cbAllowPlay.setSelected(true);
		cbAllowPlay.setEnabled(false);		
		
		cbAllowConfigure.setSelected(true);
		cbAllowConfigure.setEnabled(false);
		
		cbAllowLogView.setSelected(true);
		cbAllowLogView.setEnabled(false);				
	}
	
	/**
	 * @param up the profile to modify, or null to create a new user
	 * @param editCredentials If true the permission check boxes stay editable
	 *   and, for an existing user, the TR connectivity tab is shown.
	 */
	public ConfigUserDlg (JFrame rootFrame, UserProfile up, boolean editCredentials) {
		super(rootFrame, true);
		this.rootFrame = rootFrame;
		// A null up selects add mode; the blank profile gets the default language so the combo box
		// has an item to select.
		this.addingUser = (up == null);
		if (this.addingUser) {
			this.allowUserEntry = true;
			this.userProfile = new UserProfile();
			this.userProfile.setLanguage(LanguageBundle.getInstance().getDefaultLanguage());
		}
		else {
			this.userProfile = up;
		}
				
		JTabbedPane tab = new JTabbedPane();
		// createConfigUserPanel creates the check boxes, so the enable changes below must run
		// after it.
		tab.addTab(Messages.getString("ConfigUserDlg.General_1"), createConfigUserPanel(this.userProfile)); //$NON-NLS-1$
		
		if (!this.addingUser && !editCredentials) {
			// users will not be allowed to edit their credentials but then 
			// administrative users will be allowed to edit every bit.
			this.cbAdminUser.setEnabled(false);
			this.cbAllowMonitor.setEnabled(false);
			this.cbAllowPlay.setEnabled(false);
			this.cbAllowConfigure.setEnabled(false);
			this.cbAllowLogView.setEnabled(false);
		}
		
		// Must be built before createConfigTRPanel, whose table is constructed from this model.
		this.trModel = new TRProfileTableModel (this.userProfile.getTRProfilesVector());
		
		if (!this.addingUser && editCredentials) {
			// no TR edit during NEW user creation or 
			// editing credentials of not administrative users.
			tab.addTab(Messages.getString("ConfigUserDlg.TR_Connectivity_2"), createConfigTRPanel()); //$NON-NLS-1$
		}
		
		tab.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
		
		JPanel p, p3, pHeading = null;
		if (this.addingUser)
			pHeading = PanelFactory.getLabelPanel("users.gif", Messages.getString("ConfigUserDlg.Add_User_2"), Messages.getString("ConfigUserDlg.Creates_a_new_user_account_3")); //$NON-NLS-1$ //$NON-NLS-2$
		else
			pHeading = PanelFactory.getLabelPanel("users.gif", Messages.getString("ConfigUserDlg.Modify_User_5"), Messages.getString("ConfigUserDlg.Modifies_the_settings_for_the_user._6")); //$NON-NLS-1$ //$NON-NLS-2$
		
		btnOk = new JButton(Messages.getString("ConfigUserDlg.Ok_6")); //$NON-NLS-1$
		btnCancel = new JButton(Messages.getString("ConfigUserDlg.Cancel_7")); //$NON-NLS-1$
		
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		
		p3 = new JPanel ();
		p3.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p3.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
		p3.add (btnOk);
		p3.add (btnCancel);
		
		p = new JPanel ();
		p.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
		p.setLayout (new BorderLayout ());
		p.add (pHeading, BorderLayout.NORTH);
		p.add (tab, BorderLayout.CENTER);
		p.add (p3, BorderLayout.SOUTH);
	
		this.setTitle(Messages.getString("ConfigUserDlg.User_Properties_8")); //$NON-NLS-1$
		this.getContentPane().add(p);
		this.setSize(370,450);
		this.setLocation(150,150);
		this.setResizable (false);
		this.setModal(true);
	}
    
	/**
	 * When adding, focus goes to the name field, the only editable text field then; when editing,
	 * both text fields are read-only, so focus goes to the change-password button.
	 */
	protected void onOpen() {
		if (this.addingUser)
			this.txtUserName.grabFocus();
		else
			this.btnChangePassword.grabFocus();
	}
	
	public void actionPerformed(ActionEvent e) {
		// Ticking admin forces all four permissions on and locks them; unticking only unlocks them
		// and leaves them ticked for the user to clear.
		if (e.getSource() == this.cbAdminUser) {
			if (this.cbAdminUser.isSelected()) {
				this.cbAllowMonitor.setSelected(true);
				this.cbAllowMonitor.setEnabled(false);
				this.cbAllowPlay.setSelected(true);
				this.cbAllowPlay.setEnabled(false);
				this.cbAllowConfigure.setSelected(true);
				this.cbAllowConfigure.setEnabled(false);
				this.cbAllowLogView.setSelected(true);
				this.cbAllowLogView.setEnabled(false);
			}
			else {
				this.cbAllowMonitor.setEnabled(true);
				this.cbAllowPlay.setEnabled(true);
				this.cbAllowConfigure.setEnabled(true);
				this.cbAllowLogView.setEnabled(true);
			}
		}
		else
		if (e.getSource() == this.btnOk) {
			// Checks the name and then the password; the first failure is shown in red in
			// lblMessage and the dialog stays open. Because the password field is read-only, an
			// empty password can only be filled through Change Password.
			if (this.txtUserName.getText().length() == 0) {
				this.lblMessage.setText(Messages.getString("ConfigUserDlg.Must_enter_a_user_name._9")); //$NON-NLS-1$
				return;
			}				
			if (this.txtPassword.getPassword().length == 0) {
				this.lblMessage.setText(Messages.getString("ConfigUserDlg.Must_enter_a_password._10")); //$NON-NLS-1$
				return;
			}			
			this.okPressed = true;
			// The dialog is hidden rather than disposed, so the caller can still read okPressed
			// and getUserProfile afterwards.
			this.setVisible(false);
		}
		else
		if (e.getSource() == this.btnCancel) {
			this.okPressed = false;
			this.setVisible(false);
		}
		else 
		if (e.getSource() == this.btnAdd) {
			actionAdd();
		}
		else
		if (e.getSource() == this.btnRemove) {
			actionRemove();
		}
		else
		if (e.getSource() == this.btnProperties) {
			actionProperties();
		}
		else
		if (e.getSource() == this.btnChangePassword) {
			actionChangePassword();
		}
	}

	/**
	 * Creates every General-tab widget first, then fills them from up. The admin check runs last
	 * so it can lock the permission boxes it has just set.
	 */
	private JPanel createConfigUserPanel(UserProfile up) {
		FormPanel p;
		JPanel p2;
		
		btnChangePassword = new JButton (Messages.getString("ConfigUserDlg.Change_Password_7")); //$NON-NLS-1$
		btnChangePassword.addActionListener(this);
		
		txtUserName = new JTextField();
		// The name can be typed only when adding, so editing keeps the existing name.
		if (!this.allowUserEntry)
			txtUserName.setEditable(false);
		
		txtPassword = new JPasswordField();
		// Read-only in every mode; after the initial fill, actionChangePassword is the only place
		// that replaces its text.
		txtPassword.setEditable(false);
		
		cboLanguage = new JComboBox (LanguageBundle.getInstance().getSupportedLanguages());
		
		cbAdminUser = new JCheckBox();
		cbAdminUser.setEnabled(true);
		// Only the admin box is registered with this listener, so toggling the other permission
		// boxes raises no event here.
		cbAdminUser.addActionListener(this);
		
		cbAllowMonitor = new JCheckBox();
		cbAllowMonitor.setEnabled(true);

		cbAllowPlay = new JCheckBox();
		cbAllowPlay.setEnabled(true);
		
		cbAllowConfigure = new JCheckBox();
		cbAllowConfigure.setEnabled(true);
		
		cbAllowLogView = new JCheckBox();
		cbAllowLogView.setEnabled(true);
		
		lblMessage = new JLabel (); 
		lblMessage.setForeground(Color.red); 
		
		p = new FormPanel ();
		p.addComponentLine(new JLabel(Messages.getString("ConfigUserDlg.User_name___11")),txtUserName); //$NON-NLS-1$
		p.addComponentLine(new JLabel(Messages.getString("ConfigUserDlg.Password___12")),txtPassword); //$NON-NLS-1$
		p.addComponentLine(new JLabel(Messages.getString("ConfigUserDlg.Admin_User_8")),cbAdminUser); //$NON-NLS-1$
		
		p.addComponentLine(new JLabel(Messages.getString("ConfigUserDlg.Allow_Monitor")),cbAllowMonitor); //$NON-NLS-1$
		p.addComponentLine(new JLabel(Messages.getString("ConfigUserDlg.Allow_Play")),cbAllowPlay); //$NON-NLS-1$
		p.addComponentLine(new JLabel(Messages.getString("ConfigUserDlg.Allow_Configure")),cbAllowConfigure); //$NON-NLS-1$
		p.addComponentLine(new JLabel(Messages.getString("ConfigUserDlg.Allow_Log_View")),cbAllowLogView); //$NON-NLS-1$
		
		p.addComponentLine(new JLabel(Messages.getString("ConfigUserDlg.Language_preference___13")),cboLanguage); //$NON-NLS-1$
		// The empty labels fill the other column so the button and message line up with the form's
		// two-column rows.
		p.addComponentLine(btnChangePassword, new JLabel("")); //$NON-NLS-1$
		p.addComponentLine(new JLabel(""),lblMessage); //$NON-NLS-1$
		p.finishedAddingComponents(true);

		p.setBorder(BorderFactory.createEmptyBorder(10,20,10,20));
		
		p2 = new JPanel ();
		p2.setLayout(new BorderLayout());		
		// Placing the form at NORTH keeps it at its natural height instead of stretching it over
		// the tab.
		p2.add (p, BorderLayout.NORTH);
		
		// Initialize the components with the attributes from the user profile
		//------------------------------------------------------------------
		txtUserName.setText(up.getUserName());
		// The stored value goes through decrypt so the field holds the text the user types;
		// getUserProfile runs it back through encrypt.
		txtPassword.setText(SimpleStringEncrypter.getInstance().decrypt(up.getPassword()));
		cboLanguage.setSelectedItem(up.getLanguage());
		cboLanguage.setEditable(false);
		
		cbAdminUser.setSelected(up.isAdminUser());
		cbAllowMonitor.setSelected(up.isAllowMonitor());
		cbAllowPlay.setSelected(up.isAllowPlay());
		cbAllowConfigure.setSelected(up.isAllowConfigure());
		cbAllowLogView.setSelected(up.isAllowLogView());		
		
		// An admin profile opens with the permission boxes locked, matching what ticking the admin
		// box does in actionPerformed.
		if (up.isAdminUser()) {
			// no fine-grain control for admin user
			cbAllowMonitor.setEnabled(false);
			cbAllowPlay.setEnabled(false);
			cbAllowConfigure.setEnabled(false);
			cbAllowLogView.setEnabled(false);
		}
		
		return  p2;
	}	
	
	/**
	 * Builds the TR tab: a single-selection table over trModel with Add, Remove and Properties
	 * buttons below it.
	 */
	private JPanel createConfigTRPanel() {
		JPanel p;
		btnAdd = new JButton(Messages.getString("ConfigUserDlg.Add..._16")); //$NON-NLS-1$
		btnRemove = new JButton(Messages.getString("ConfigUserDlg.Remove_17")); //$NON-NLS-1$
		btnProperties = new JButton (Messages.getString("ConfigUserDlg.Properties_18")); //$NON-NLS-1$
		btnAdd.addActionListener(this);
		btnRemove.addActionListener(this);
		btnProperties.addActionListener(this);
		
		JPanel p2 = new JPanel ();
		p2.setLayout (new FlowLayout(FlowLayout.RIGHT));
		p2.add (btnAdd);
		p2.add (btnRemove);		
		p2.add (btnProperties);
		
		this.trTable = new JTable (this.trModel);
		this.trTable.setGridColor(Color.white);
		// Single selection matches actionRemove and actionProperties, which act only on
		// getSelectedRow.
		this.trTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		this.trTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double click runs the same path as the Properties button, including its
				// no-selection message.
				if (e.getClickCount() == 2)
					actionProperties();
			}
		});
			
		p = new JPanel ();
		p.setLayout(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(10,20,10,20));
		p.add (new JScrollPane(this.trTable), BorderLayout.CENTER);
		p.add (p2, BorderLayout.SOUTH);
		return  p;
	}
	
	/**
	 * Returns the userProfile. The caller may call this method in two circumstances:
	 * 1. To get a newly created user profile
	 * 2. also to get modified user profile (after getting his password in a new form)
	 */
	public UserProfile getUserProfile(){
		// When adding, the resource, column and archive settings are taken from the profile
		// CurrentUser returns; when editing, they come from the profile passed in.
		UserProfile oldProfile = this.addingUser ? CurrentUser.getCurrentUser() : this.userProfile;
		String userName = this.txtUserName.getText();
		String password = new String(this.txtPassword.getPassword());
		String language = (String)this.cboLanguage.getSelectedItem();
		
		// A new UserProfile is built on every call from the current widget values, so the profile
		// given to the constructor is not modified here.
		UserProfile up = new UserProfile (userName, SimpleStringEncrypter.getInstance().encrypt(password), language);
		
		up.setAdminUser(this.cbAdminUser.isSelected());
		up.setAllowMonitor(this.cbAllowMonitor.isSelected());
		up.setAllowPlay(this.cbAllowPlay.isSelected());
		up.setAllowConfigure(this.cbAllowConfigure.isSelected());
		up.setAllowLogView(this.cbAllowLogView.isSelected());
		
		if (this.trModel != null)
			up.setTRProfiles(this.trModel.getAllTRs());
		
		// oldProfile is null only when adding with no current user; the copied settings then keep
		// whatever the UserProfile constructor set.
		if (oldProfile != null) {
			up.setResourceCD(oldProfile.findCDDrive());
			up.setResourcePathsList(oldProfile.getResourcePathsList());
			// The BitSet is cloned so the new profile and oldProfile do not share one mutable
			// column-preference set.
			up.setColumnPreferences((BitSet)oldProfile.getColumnPreferences().clone());
			up.setNetworkArchiveList(oldProfile.getNetworkArchiveList());
		}
		return up;
	}
	
	public boolean okPressed(){
		return this.okPressed;
	}
	private void actionRemove(){
		// getSelectedRow returns -1 when no row is selected.
		int rowIndex = this.trTable.getSelectedRow();
		if (rowIndex == -1) {
			JOptionPane.showMessageDialog(this.getOwner(), Messages.getString("ConfigUserDlg.Must_select_an_item_from_the_table._19")); //$NON-NLS-1$
			return ;
		}	
		// A false return from removeTR means the row was kept; the message ties this to cascaded
		// TRs still under it. The table is refreshed either way.
		if (!this.trModel.removeTR(rowIndex)) {
			JOptionPane.showMessageDialog(getOwner(), Messages.getString("ConfigUserDlg.First_remove_cascaded_TR__s_from_this_TR_1")); //$NON-NLS-1$
		}
		this.trModel.fireTableDataChanged();
	}
	private void actionAdd() {
		// Passes false here and true in actionProperties, together with the current user name, so
		// AddTRDlg can tell adding from editing.
		AddTRDlg dlg = new AddTRDlg (this.rootFrame, false, this.txtUserName.getText()); 
		dlg.show();
		if (dlg.okPressed()){
			this.trModel.addTR(dlg.getTRProfile());
			this.trModel.fireTableDataChanged();
		}
	}
	
	
	private void actionChangePassword() {
		
		// The sub-dialog is owned by this dialog rather than by rootFrame.
		ChangePasswordDialog dlg = new ChangePasswordDialog (this, false, false);
		dlg.show();
		if (dlg.isConfirmed()) {
			// Clearing lblMessage removes a must-enter-a-password warning left by an earlier
			// failed Ok.
			this.txtPassword.setText(dlg.getPassword());
			this.lblMessage.setText(""); //$NON-NLS-1$
		}
	}	
		
	private void actionProperties() {
		AddTRDlg dlg = new AddTRDlg (this.rootFrame, true, this.txtUserName.getText()); 
		int rowIndex = this.trTable.getSelectedRow ();
		if (rowIndex == -1){
			JOptionPane.showMessageDialog(this.getOwner(), Messages.getString("ConfigUserDlg.Must_select_an_item_from_the_table._20")); //$NON-NLS-1$
			return ;
		}				
		// The selected row is read once and reused below, so the edited profile is written back
		// into that same row.
		dlg.setTRProfile (this.trModel.getTR(rowIndex));		
		dlg.show();
		if (dlg.okPressed()){
			this.trModel.setTR (dlg.getTRProfile(), rowIndex);
			this.trModel.fireTableDataChanged();
		}
	}
}
