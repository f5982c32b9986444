package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.TRLanApplicationState;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.base.settings.RemoteUIDB;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog used to add, modify or remove user profiles
 *
 */
public class ConfigureUsersDlg extends TalnetixDlg implements ActionListener {

  private JButton btnAdd;

  private JButton btnRemove;

  private JButton btnProperties;

  private JButton btnOK;

  private JButton btnCancel;

  private boolean okPressed;

  private boolean currentUserSettingsChanged = false;

  private String currentUserName;

  private UsersTableModel tableModel;

  private JTable usersTable;

  private JFrame rootFrame;

  private TRLanApplicationState appState;

  public ConfigureUsersDlg(JFrame rootFrame, TRLanApplicationState appState) {
    super(rootFrame, true);
    this.rootFrame = rootFrame;
    this.appState = appState;

    // The logged-in user's name is read once, when the dialog is built. It is used both to stop
    // that user being removed and to spot edits to that user's own profile.
    currentUserName = CurrentUser.getCurrentUser().getUserName();

    JPanel buttonPanel, okButtonPanel;

    // create the buttons
    btnAdd = new JButton(Messages.getString("ConfigureUsersDlg.Add_1")); //$NON-NLS-1$
    btnRemove = new JButton(Messages.getString("ConfigureUsersDlg.Remove_2")); //$NON-NLS-1$
    btnProperties = new JButton(Messages.getString("ConfigureUsersDlg.Properties_3")); //$NON-NLS-1$

    btnOK = new JButton(Messages.getString("ConfigureUsersDlg.OK_4")); //$NON-NLS-1$
    btnCancel = new JButton(Messages.getString("ConfigureUsersDlg.Cancel_5")); //$NON-NLS-1$

    // set the button actions
    btnAdd.addActionListener(this);
    btnRemove.addActionListener(this);
    btnProperties.addActionListener(this);
    btnOK.addActionListener(this);
    btnCancel.addActionListener(this);

    JPanel pHeading = PanelFactory.getLabelPanel("users.gif", Messages.getString("ConfigureUsersDlg.Update_Users_7"), Messages.getString("ConfigureUsersDlg.Add,_Modify_or_Remove_Users_8")); //$NON-NLS-1$ //$NON-NLS-2$

    // create a panel to hold the buttons
    // a button panel for the users buttons
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
    buttonPanel.add(btnAdd);
    buttonPanel.add(btnRemove);
    buttonPanel.add(btnProperties);

    // a button panel for the ok buttons
    okButtonPanel = new JPanel();
    okButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    okButtonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
    okButtonPanel.add(btnOK);

    // create the users table
    JTable table = createTable();

    // create a panel to hold the users list, users buttons, etc
    JPanel p= new JPanel();
    p.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
    p.setLayout(new BorderLayout());
    p.add(pHeading, BorderLayout.NORTH);
    p.add(new JScrollPane(table), BorderLayout.CENTER);
    p.add(buttonPanel, BorderLayout.SOUTH);

    // create the main panel and add the user panel and ok buttons to it
    JPanel mainPanel = new JPanel();
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(p, BorderLayout.CENTER);
    mainPanel.add(okButtonPanel, BorderLayout.SOUTH);


    setTitle(Messages.getString("ConfigureUsersDlg.Users_9")); //$NON-NLS-1$
    getContentPane().add(mainPanel);


    // set the dialog size and options
    this.setSize(400, 480);
    setResizable(false);
    setModal(true);

  }

  /**
   * True once Properties was confirmed for the logged-in user. It stays true even if the dialog is
   * then closed with Cancel.
   */
  public boolean isCurrentUserSettingsChanged() {
    return currentUserSettingsChanged;
  }

  /**
   * Creates the users table.
   * @return The new table
   */
  private JTable createTable() {
    // Create the table
    tableModel = new UsersTableModel();

    usersTable = new JTable(tableModel);

    // Configure the table
    usersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ListSelectionModel rowSM = usersTable.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Only the final selection is acted on; intermediate events during a drag are ignored.
        if (e.getValueIsAdjusting()) return;

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // An empty selection leaves the Remove button as it was.
        if (!lsm.isSelectionEmpty()) {
          int selectedRow = lsm.getMinSelectionIndex();
          UserProfile user = tableModel.getUser(selectedRow);
          // The logged-in user cannot be removed, so Remove is disabled while that user's row is
          // selected.
          if (currentUserName.equals(user.getUserName())) {
            btnRemove.setEnabled(false);
          } else {
            btnRemove.setEnabled(true);
          }
        }

      }
    });

    return usersTable;
  }


  /**
   * Add a user to the users list.
   */
  private void actionAddUser() {
    ConfigUserDlg dlg = new ConfigUserDlg(rootFrame, null, true);
    dlg.show();

    if (dlg.okPressed()) {
      UserProfile profile = dlg.getUserProfile();

      // User names must be unique. A duplicate is reported and nothing is added.
      if (tableModel.containsUser(profile.getUserName())) {
        // user already exists: flag to user
        JOptionPane.showMessageDialog(this.getOwner(), Messages.getString("ConfigureUsersDlg.Sorry_this_user_already_exists_10")); //$NON-NLS-1$
      } else {
        tableModel.addUser(dlg.getUserProfile());
        tableModel.fireTableDataChanged();
      }
    }
  }

  /**
   * Removes the selected user from the list
   */
  private void actionRemoveUser() {
    int selectedRow = usersTable.getSelectedRow();

    // With no row selected getSelectedRow returns -1, so nothing is removed.
    if (selectedRow >= 0) {
      tableModel.removeUser(selectedRow);
      tableModel.fireTableDataChanged();
    }
  }

  /**
   * Show the selected user's properties.
   *
   */
  private void actionUserProperties() {
    int selectedRow = usersTable.getSelectedRow();
    if (selectedRow < 0) return;

    UserProfile profile = tableModel.getUser(selectedRow);

    // The dialog edits a new UserProfile built from the row's profile, not the row's object, so
    // Cancel leaves the table entry as it was.
    ConfigUserDlg dlg = new ConfigUserDlg(rootFrame, new UserProfile(profile), true);
    dlg.show();

    if (dlg.okPressed()) {
      UserProfile updatedUser = dlg.getUserProfile();
      // handle the case that we're updating the current user's settings - notify host window
      if (profile.getUserName().equals(currentUserName)) {
        currentUserSettingsChanged = true;

        appState.setCurrentUser(updatedUser);
      }

      // update the user
      tableModel.setUser(updatedUser);
      tableModel.fireTableDataChanged();
    }
  }


  /**
   * Button pressed
   * @param e
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == btnOK) {
      // Only OK writes the table to RemoteUIDB. Cancel just hides the dialog, but any appState
      // change made through Properties remains.
      RemoteUIDB.getInstance().setUIConfigurationSettings(tableModel.getUIConfigSettings());
      okPressed = true;
      this.setVisible(false);
    } else if (e.getSource() == btnCancel) {
      okPressed = false;
      this.setVisible(false);
    } else if (e.getSource() == btnAdd) {
      actionAddUser();
    } else if (e.getSource() == btnRemove) {
      actionRemoveUser();
    } else if (e.getSource() == btnProperties) {
      actionUserProperties();
    }
  }



  public UIConfigurationSettings getUIConfigurationSettings() {
    return tableModel.getUIConfigSettings();
  }

  /**
   * False until OK is pressed, and false again after Cancel.
   */
  public boolean isOK() {
    return okPressed;
  }
}
