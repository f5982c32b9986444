/*
 * Edits the remote manager settings: a dialup check box, an IP address choice, a base port, a
 * read-only host name, the maximum number of sessions and the session duration. The constructor
 * builds the form, registers the dialog for both softkeys and check-box changes, and builds a
 * focus order that depends on the model type. It then loads the stored settings and sets which
 * controls are enabled. Ticking dialup swaps the address choices and the base port for a fixed
 * dialup pair and remembers the last network address. Unticking restores that address and the
 * stored port. The settings object loaded in retrieveSettings is shared by itemStateChanged and
 * storeSettings, so loading must come first.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwAnyNumberField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwNumberField;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog box to configure the remote manager settings.
 */
public class RemoteManagerSettingDlg extends SwDlg implements TRKeyListener, ItemListener
{
  private SwCheckbox chkUseDialup;
  private JLabel lblIpAddress;
  private SwTextField txtIpAddress;
  private JLabel lblBasePort;
  private SwAnyNumberField txtBasePort;
  private JLabel lblHostName;
  private JLabel txtHostName;
  private JLabel lblMaxSessions;
  private SwNumberField txtMaxSessions;
  private JLabel lblSessionDuration;
  private SwTextField txtSessionDuration;
  private SwButton btnOk;
  private SwButton btnCancel;
  private TabSequence tabSequence;
  private RemoteManagerSettings rmSettings;
  /**
   * Choice lists for the address field: the network addresses from the constants, or a single
   * fixed dialup entry. The field shows whichever list matches the check box.
   */
  private String[][] inetAddressList, dialupAddressList;
  private int dialupBasePort;
  /**
   * Network address to put back when dialup is unticked. It is captured when dialup is ticked, or
   * taken from the stored settings when they load with dialup off.
   */
  private String lastInetAddress;

  /**
   * Constructor.
   * @param owner parent <code>Frame</code>.
   */
  public RemoteManagerSettingDlg(Frame owner)
  {
    super(owner, Messages.getTitleString("RemoteManagerSettingDlg.Remote_manager_settings"));//NON-NLS
    getContentPane().setLayout(new BorderLayout(5, 5));
    setSize(360, 260);
    lastInetAddress = null;
    inetAddressList = EmbedConstants.getIP_ADDRESSES();
    dialupAddressList = new String[][]{{"0","10.0.1.206"}};
    // Written into the base port field while dialup is ticked, so pressing OK in that state stores
    // this port.
    dialupBasePort = 10010;

    chkUseDialup = new SwCheckbox(Messages.getString("RemoteManagerSettingDlg.Use_dialup"));//NON-NLS
    lblIpAddress = LabelGenerator.createJHeading(Messages.getString("RemoteManagerSettingDlg.IP_address"));//NON-NLS
    txtIpAddress = new SwTextField(inetAddressList);
    lblBasePort = LabelGenerator.createJHeading(Messages.getString("RemoteManagerSettingDlg.Base_port"));//NON-NLS
    txtBasePort = new SwAnyNumberField(5);
    lblHostName = LabelGenerator.createJHeading(Messages.getString("RemoteManagerSettingDlg.Host_name"));//NON-NLS
    txtHostName = LabelGenerator.createJValue("");
    lblMaxSessions = LabelGenerator.createJHeading(Messages.getString("RemoteManagerSettingDlg.Max_sessions"));//NON-NLS
    txtMaxSessions = new SwNumberField(EmbedConstants.getMAX_SESSION(), 2);
    lblSessionDuration = LabelGenerator.createJHeading(Messages.getString("RemoteManagerSettingDlg.Session_duration"));//NON-NLS
    txtSessionDuration = new SwTextField(EmbedConstants.getSESSION_DURATION());

    FormPanel paramsPanel = new FormPanel(15, 15, 15, 15);
    paramsPanel.setColumns(2);
    paramsPanel.setHorizontalPadding(15);
    paramsPanel.addComponentLine(chkUseDialup, new JLabel(" "));//NON-NLS
    paramsPanel.addComponentLine(lblIpAddress, txtIpAddress);
    paramsPanel.addComponentLine(lblBasePort, txtBasePort);
    paramsPanel.addComponentLine(lblHostName, txtHostName);
    paramsPanel.addComponentLine(new JLabel(" "), new JLabel(" "));//NON-NLS
    paramsPanel.addComponentLine(lblMaxSessions, txtMaxSessions);
    paramsPanel.addComponentLine(lblSessionDuration, txtSessionDuration);
    paramsPanel.finishedAddingComponents(true);
    getContentPane().add(paramsPanel, BorderLayout.CENTER);

    btnOk = new SwButton(Messages.getString("RemoteManagerSettingDlg.OK"));//NON-NLS
    btnOk.setPreferredSize(new Dimension(90, 25));
    btnOk.setOkButton(true);
    btnCancel = new SwButton(Messages.getString("RemoteManagerSettingDlg.Cancel"));//NON-NLS
    btnCancel.setPreferredSize(new Dimension(90, 25));
    btnCancel.setCancelButton(true);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add(btnOk);
    buttonPanel.add(btnCancel);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    addNavigateListener(this);
    // This dialog reacts to the check box itself, swapping lists and enabling through
    // itemStateChanged.
    chkUseDialup.addItemListener(this);

    int modelType = EmbeddedDB.getInstance().getGeneralSettings().getModelType();

    tabSequence = new TabSequence();
    tabSequence.add(chkUseDialup);
    // the IP address can only be chosen on models other than type 0
    if (modelType != 0)
    {
        // Without this entry, the up and down keys skip the address field, but it is still shown
        // and still stored.
        tabSequence.add(txtIpAddress);
    }

    tabSequence.add(txtBasePort);
    tabSequence.add(txtMaxSessions);
    tabSequence.add(txtSessionDuration);
    tabSequence.add(btnOk);
    tabSequence.add(btnCancel);
    retrieveSettings();
    // Runs after loading so the enabled state matches the check-box value that was just loaded.
    updateEnabling();
  }

  /**
   * Handles key presses on the softkeys.
   * @param ne key pressed.
   */
  public void trKeyPressed(TRKeyEvent ne)
  {
    // Select on OK stores and closes, select on Cancel closes without storing, and select on any
    // other control is ignored.
    if(ne.isSelectKey())
    {
      if(btnOk.hasFocus())
      {
        storeSettings();
        dispose();
      }
      else if(btnCancel.hasFocus())
        dispose();
    }
    else if(ne.isUpKey())
    {
      tabSequence.tabUp();
    }
    else if(ne.isDownKey())
    {
      tabSequence.tabDown();
    }
    else if(ne.isMenuKey())
    {
      tabSequence.tabToOkCancel();
    }
  }

  /**
   * Listens to the 'Use Dialup' check box changes.
   * @param e <code>ItemEvent</code> to process.
   */
  public void itemStateChanged(ItemEvent e)
  {
    if (!chkUseDialup.isSelected())
    {
      // Unticking goes back to the network list and the remembered address. The port is reset to
      // the value loaded from the store, not to any earlier edit.
      txtIpAddress.setValues(inetAddressList);
      txtIpAddress.setTextByText(lastInetAddress);
      txtBasePort.setText(Integer.toString(rmSettings.getPortBase()));
    }
    else
    {
      // This is read before setValues replaces the list, because afterwards the field shows a
      // dialup entry.
      lastInetAddress = txtIpAddress.getDisplayText();
      txtIpAddress.setValues(dialupAddressList);
      txtBasePort.setText(Integer.toString(dialupBasePort));
    }
    updateEnabling();
  }


    protected void onOpen()
    {
        chkUseDialup.requestFocusInWindow();
    }

    /**
     * Dialup disables only the address, port and host-name controls. Max sessions and session
     * duration stay editable in both modes.
     */
    private void updateEnabling()
  {
    if (!chkUseDialup.isSelected())
    {
      lblIpAddress.setEnabled(true);
      txtIpAddress.setEnabled(true);
      lblBasePort.setEnabled(true);
      txtBasePort.setEnabled(true);
      lblHostName.setEnabled(true);
      txtHostName.setEnabled(true);
    }
    else
    {
      lblIpAddress.setEnabled(false);
      txtIpAddress.setEnabled(false);
      lblBasePort.setEnabled(false);
      txtBasePort.setEnabled(false);
      lblHostName.setEnabled(false);
      txtHostName.setEnabled(false);
    }
  }

  private void retrieveSettings()
  {
    // Kept in a field because itemStateChanged reads its port and storeSettings updates and saves
    // this same object.
    rmSettings = EmbeddedDB.getInstance().getRemoteManagerSettings();
    chkUseDialup.setSelected(rmSettings.isDialupEnabled());
    if (rmSettings.isDialupEnabled())
    {
      txtIpAddress.setValues(dialupAddressList);
    }
    else
    {
      txtIpAddress.setValues(inetAddressList);
      // Only network mode seeds the remembered address from the store. In dialup mode it stays
      // unset until the box is ticked again.
      lastInetAddress = rmSettings.getIpAddress();
    }
    // The stored address is looked up in whichever list was just chosen.
    if(rmSettings.getIpAddress() != null)
      txtIpAddress.setTextByText(rmSettings.getIpAddress());
    txtBasePort.setText(Integer.toString(rmSettings.getPortBase()));
    if(rmSettings.getHostName()   != null)
      txtHostName.setText(rmSettings.getHostName());
    txtMaxSessions.setText(String.valueOf(rmSettings.getMaxRemoteSessions()));
    txtSessionDuration.setTextByValue(String.valueOf(rmSettings.getMaxSessionDuration()));
  }

  private void storeSettings()
  {
    rmSettings.setDialupEnabled(chkUseDialup.isSelected());
    rmSettings.setIpAddress(txtIpAddress.getDisplayText());
    // The interface name comes from the selected list position; for example, index 1 gives "eth1".
    rmSettings.setInetName( "eth" + txtIpAddress.getSelectedIndex());  //NON-NLS
    // Reads the field, so in dialup mode this saves the dialup base port rather than the network
    // port.
    rmSettings.setPortBase(txtBasePort.getNumber());
    rmSettings.setMaxRemoteSessions(txtMaxSessions.getNumber());
    rmSettings.setMaxSessionDuration(txtSessionDuration.getActualIntValue());
    // Hands the updated object back to the store; Cancel never reaches this, so the store keeps
    // its values.
    EmbeddedDB.getInstance().setRemoteManagerSettings(rmSettings);
  }
}
