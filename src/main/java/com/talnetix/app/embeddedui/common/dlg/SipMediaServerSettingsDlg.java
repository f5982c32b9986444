/*
 * A modal-style settings dialog that edits the SIP media server part of the recording service
 * provider settings stored in EmbeddedDB. The constructor lays out a two-column form, loads the
 * stored values and the licensed VoIP channel count through retrieveSettings, then enables or
 * disables the fields from the Enable checkbox. Navigation keys arrive in trKeyPressed and move
 * focus along a TabSequence, and the select key on OK calls storeSettings before closing. Whenever
 * a port field loses focus, both port fields are normalized against the stored values and the RTP
 * range label is recomputed. sipMsSettings and rtpPortCnt are set in retrieveSettings and read
 * later by focusLost, the range helpers and storeSettings.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.tech.util.Messages;
import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwAnyNumberField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.RecordingServiceProviderSettings;
import com.talnetix.base.settings.SipMediaServerSettings;
import com.talnetix.base.settings.EmbeddedDB;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Registers itself as the key, focus and item listener of its own controls, so all event handling
 * stays inside this class.
 */
public class SipMediaServerSettingsDlg extends SwDlg implements TRKeyListener, FocusListener, ItemListener
{
  private static final long serialVersionUID = -5510704098265569172L;

  private JLabel lblSipIpAddress;
  private JLabel lblSipUdpPort;
  private JLabel lblRtpIpAddress;
  private JLabel lblRtpBasePort;
  private JLabel lblRtpPortRange;

  private SwCheckbox chkEnabled;
  private SwTextField txtSipIpAddress;
  private SwAnyNumberField txtSipUdpPort;
  private SwTextField txtRtpIpAddress;
  private SwAnyNumberField txtRtpBasePort;
  private SwCheckbox chkTraceSignalling;
  private JLabel txtRtpPortRange;

  private SwButton btnOk, btnCancel;
  private TabSequence tabSequence;

  private Frame owner;

  /**
   * Loaded in retrieveSettings. focusLost uses it for fallback port values, and storeSettings
   * fills it and writes it back.
   */
  private SipMediaServerSettings sipMsSettings;
  /**
   * Licensed VoIP channel count. Each channel uses two RTP ports, so this sets the width of the
   * displayed RTP range.
   */
  private int rtpPortCnt;

  public SipMediaServerSettingsDlg(Frame owner)
  {
    super(owner, Messages.getTitleString("SipMediaServerSettingsDlg.SIP_media_server_settings"));
    setSize(360, 320);
    this.owner = owner;

    chkEnabled = new SwCheckbox(Messages.getString("SipMediaServerSettingsDlg.Enable"));
    chkEnabled.addItemListener(this);

    lblSipIpAddress = LabelGenerator.createJHeading(Messages.getString("SipMediaServerSettingsDlg.SIP_IP_address"));
    lblSipIpAddress.setFocusable(false);
    txtSipIpAddress = new SwTextField(EmbedConstants.getIP_ADDRESSES());

    lblSipUdpPort = LabelGenerator.createJHeading(Messages.getString("SipMediaServerSettingsDlg.SIP_UDP_port"));
    lblSipUdpPort.setFocusable(false);
    txtSipUdpPort = new SwAnyNumberField(5);
    txtSipUdpPort.setClearOnFirstkeyStroke(true);
    // Both port fields share this listener. Leaving either one re-checks both fields.
    txtSipUdpPort.addFocusListener(this);

    lblRtpIpAddress = LabelGenerator.createJHeading(Messages.getString("SipMediaServerSettingsDlg.RTP_IP_address"));
    lblRtpIpAddress.setFocusable(false);
    txtRtpIpAddress = new SwTextField(EmbedConstants.getIP_ADDRESSES());

    lblRtpBasePort = LabelGenerator.createJHeading(Messages.getString("SipMediaServerSettingsDlg.RTP_base_port"));
    lblRtpBasePort.setFocusable(false);
    txtRtpBasePort = new SwAnyNumberField(5);
    txtRtpBasePort.setClearOnFirstkeyStroke(true);
    txtRtpBasePort.addFocusListener(this);

    lblRtpPortRange = LabelGenerator.createJHeading(Messages.getString("SipMediaServerSettingsDlg.RTP_port_range"));
    lblRtpPortRange.setFocusable(false);
    // A plain label computed from the base port and channel count. It is not in the tab sequence
    // and is never stored.
    txtRtpPortRange = LabelGenerator.createJValue("");

    chkTraceSignalling = new SwCheckbox(Messages.getString("SipMediaServerSettingsDlg.Trace_signalling"));

    // Add components to parameters panel
    FormPanel paramsPanel = new FormPanel(15, 15, 15, 15);
    paramsPanel.setColumns(2);
    // A blank label fills the first column so the checkbox lines up with the input column.
    paramsPanel.addComponentLine(new JLabel(" "), chkEnabled);
    paramsPanel.addComponentLine(lblSipIpAddress, txtSipIpAddress);
    paramsPanel.addComponentLine(lblSipUdpPort, txtSipUdpPort);
    paramsPanel.addComponentLine(lblRtpIpAddress, txtRtpIpAddress);
    paramsPanel.addComponentLine(lblRtpBasePort, txtRtpBasePort);
    paramsPanel.addComponentLine(lblRtpPortRange, txtRtpPortRange);
    paramsPanel.addComponentLine(new JLabel(" "), chkTraceSignalling);
    paramsPanel.finishedAddingComponents(true);

    // Add all to dialog
    getContentPane().setLayout(new BorderLayout(5, 5));
    getContentPane().add(paramsPanel, BorderLayout.CENTER);

    btnOk = makeButton(Messages.getString("SipMediaServerSettingsDlg.OK"));
    btnOk.setOkButton(true);
    btnCancel = makeButton(Messages.getString("SipMediaServerSettingsDlg.Cancel"));
    btnCancel.setCancelButton(true);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add(btnOk);
    buttonPanel.add(btnCancel);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    // Routes navigation keys to trKeyPressed.
    addNavigateListener(this);
    // Focus order follows the visual order of the form. The range label is skipped because it is
    // display only.
    tabSequence = new TabSequence();
    tabSequence.add(chkEnabled);
    tabSequence.add(txtSipIpAddress);
    tabSequence.add(txtSipUdpPort);
    tabSequence.add(txtRtpIpAddress);
    tabSequence.add(txtRtpBasePort);
    tabSequence.add(chkTraceSignalling);
    tabSequence.add(btnOk);
    tabSequence.add(btnCancel);

    // This must run before any focus event, because focusLost dereferences sipMsSettings.
    // updateEnabling then applies the loaded Enable state.
    retrieveSettings();
    updateEnabling();
  }

  protected void setDefaultFocus()
  {
    // The checkbox is first in the tab sequence, so focus starts at the top of the form.
    chkEnabled.requestFocus();
  }

  public void trKeyPressed(TRKeyEvent ne)
  {
    // The select key acts only when a button has focus. On OK the values are saved before the
    // dialog is disposed.
    if(ne.isSelectKey())
    {
      if(btnOk.hasFocus())
      {
        storeSettings();
        dispose();
      }
      else if(btnCancel.hasFocus())
      {
        dispose();
      }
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
      // The menu key jumps straight to the OK/Cancel buttons.
      tabSequence.tabToOkCancel();
    }
  }

  public void focusGained(FocusEvent e)
  {
  }

  /**
   * This runs for whichever field lost focus and always validates both port fields.
   */
  public void focusLost(FocusEvent e)
  {
    // Check SIP Port
    String str = txtSipUdpPort.getText();
    // An emptied field gets its stored value back instead of being left blank.
    if((str == null) || (str.length() == 0))
    {
      txtSipUdpPort.setText(Integer.toString(sipMsSettings.getSipUdpPort()));
    }
    else
    {
      int port = txtSipUdpPort.getNumber();
      // Clamps the SIP port to 1025..65535. For example, 80 becomes 1025 and 70000 becomes 65535.
      if(port > 65535)
      {
        port = 65535;
      }
      else if(port <= 1024)
      {
        port = 1025;
      }
      txtSipUdpPort.setText(Integer.toString(port));
    }

    // Check RTP Base Port
    str = txtRtpBasePort.getText();
    if((str == null) || (str.length() == 0))
    {
      txtRtpBasePort.setText(Integer.toString(sipMsSettings.getRtpBasePort()));
    }
    else
    {
      int port = txtRtpBasePort.getNumber();
      // Too high reverts to the stored base. 1024 or below becomes 1026, and an odd value is
      // lowered to even, so 5001 becomes 5000. The base port is therefore always even.
      if(port > 65534)
      {
        port = sipMsSettings.getRtpBasePort();
      }
      else if(port <= 1024)
      {
        port = 1026;
      }
      else if((port & 1) != 0)
      {
        port--;
      }
      txtRtpBasePort.setText(Integer.toString(port));

      // Reverts to the stored base if the whole range would pass 65534. With 30 channels, base
      // 65500 gives 65558 and is rejected, while base 65000 gives 65058 and is kept.
      port = getMaxRtpPort(port);
      if(port > 65534)
      {
        txtRtpBasePort.setText(Integer.toString(sipMsSettings.getRtpBasePort()));
      }
    }

    // Refreshes the label after both fields have been normalized.
    updateRtpPortRange();
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Only chkEnabled registers this listener, so any change to it re-applies the enabling.
    updateEnabling();
  }

  private void updateEnabling()
  {
    boolean isEnabled = chkEnabled.isSelected();

    txtSipIpAddress.setEnabled(isEnabled);
    txtSipUdpPort.setEnabled(isEnabled);
    txtRtpIpAddress.setEnabled(isEnabled);
    txtRtpBasePort.setEnabled(isEnabled);
    chkTraceSignalling.setEnabled(isEnabled);

    // The range label is dimmed along with the fields it depends on.
    txtRtpPortRange.setEnabled(isEnabled);
  }

  // Each channel takes two ports
  private int getMaxRtpPort(int basePort)
  {
    // The last port is the base plus two per extra channel. For example, base 5000 with 8 channels
    // gives 5000 + 2*7 = 5014.
    return basePort + 2 * (rtpPortCnt - 1);
  }

  private void updateRtpPortRange()
  {
    // Reads the current field value, which focusLost has already normalized when it calls this.
    int basePort = txtRtpBasePort.getNumber();
    int maxPort = getMaxRtpPort(basePort);

    txtRtpPortRange.setText(" " + basePort + " - " + maxPort);
  }

  private void retrieveSettings()
  {
    // Get number of voip licenses
    LicenseSettings ls = EmbeddedDB.getInstance().getLicenseSettings();
    // The VoIP channel count is taken from the license built from the stored channel license key.
    License myLicense = new License(ls.getChannelLicenseKey());
    rtpPortCnt = myLicense.getVoipChannels();

    RecordingServiceProviderSettings rsps = EmbeddedDB.getInstance().getRecordingServiceProviderSettings();
    sipMsSettings = rsps.getSipMediaServer();

    chkEnabled.setSelected(sipMsSettings.isEnabled());
    txtSipIpAddress.setTextByText(sipMsSettings.getSipIpAddress());
    txtSipUdpPort.setText(Integer.toString(sipMsSettings.getSipUdpPort()));
    txtRtpIpAddress.setTextByText(sipMsSettings.getRtpIpAddress());
    txtRtpBasePort.setText(Integer.toString(sipMsSettings.getRtpBasePort()));
    chkTraceSignalling.setSelected(sipMsSettings.isTraceSignalling());

    // Shows the range for the stored base port as soon as the dialog opens.
    updateRtpPortRange();
  }

  private void storeSettings()
  {
    sipMsSettings.setEnabled(chkEnabled.isSelected());
    sipMsSettings.setSipIpAddress(txtSipIpAddress.getDisplayText());
    sipMsSettings.setSipUdpPort(txtSipUdpPort.getNumber());
    sipMsSettings.setRtpIpAddress(txtRtpIpAddress.getDisplayText());
    sipMsSettings.setRtpBasePort(txtRtpBasePort.getNumber());
    sipMsSettings.setTraceSignalling(chkTraceSignalling.isSelected());

    // Fetches the provider settings again, replaces only the SIP media server part and writes the
    // whole object back.
    RecordingServiceProviderSettings rsps = EmbeddedDB.getInstance().getRecordingServiceProviderSettings();
    rsps.setSipMediaServer(sipMsSettings);
    EmbeddedDB.getInstance().setRecordingServiceProviderSettings(rsps);
  }
}
