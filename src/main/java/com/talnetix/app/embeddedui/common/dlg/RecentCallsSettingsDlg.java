/*
 * Shows a two-field dialog for the recent-calls settings: how often the list updates and how many
 * records it shows. The constructor builds the form and the OK/Cancel buttons, registers the
 * dialog as its own softkey listener, fixes the focus order and then loads the current values from
 * the embedded settings store. Softkeys move focus or close the dialog, and the values are written
 * back only when select is pressed while OK has focus. The update period is held in milliseconds
 * in the store but edited in seconds.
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
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.RecentCallsSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog box to configure the recent calls settings.
 */
public class RecentCallsSettingsDlg extends SwDlg implements TRKeyListener
{
  private SwTextField txtUpdatePeriod;
  private SwAnyNumberField txtRecordsToShow;
  private SwButton btnOk;
  private SwButton btnCancel;
  /**
   * Focus order for the up, down and menu softkeys: update period, records to show, OK, Cancel.
   */
  private TabSequence tabSequence;

  /**
   * Constructor.
   * @param owner parent <code>Frame</code>.
   */
  public RecentCallsSettingsDlg(Frame owner)
  {
    super(owner, Messages.getTitleString("RecentCallsSettingsDlg.Recent_Calls_Settings"));//NON-NLS
    getContentPane().setLayout(new BorderLayout(5, 5));
    setSize(280, 160);

    JLabel lblUpdatePeriod = LabelGenerator.createJHeading(Messages.getString("RecentCallsSettingsDlg.Update_Period"));//NON-NLS
    txtUpdatePeriod = new SwTextField(EmbedConstants.getRECENT_CALLS_UPDATE_PERIOD());
    txtUpdatePeriod.setNumberKeySize(2);

    JLabel lblRecordsToShow = LabelGenerator.createJHeading(Messages.getString("RecentCallsSettingsDlg.Records_to_Show"));//NON-NLS
    txtRecordsToShow = new SwAnyNumberField(3);

    FormPanel paramsPanel = new FormPanel(15, 15, 15, 15);
    paramsPanel.setColumns(2);
    paramsPanel.setHorizontalPadding(15);
    paramsPanel.addComponentLine(lblUpdatePeriod, txtUpdatePeriod);
    paramsPanel.addComponentLine(lblRecordsToShow, txtRecordsToShow);
    paramsPanel.finishedAddingComponents(false);
    getContentPane().add(paramsPanel, BorderLayout.NORTH);

    btnOk = new SwButton(Messages.getString("RecentCallsSettingsDlg.OK"));//NON-NLS
    btnOk.setPreferredSize(new Dimension(90, 25));
    btnOk.setOkButton(true);
    btnCancel = new SwButton(Messages.getString("RecentCallsSettingsDlg.Cancel"));//NON-NLS
    btnCancel.setPreferredSize(new Dimension(90, 25));
    btnCancel.setCancelButton(true);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add(btnOk);
    buttonPanel.add(btnCancel);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    addNavigateListener(this);

    tabSequence = new TabSequence();
    tabSequence.add(txtUpdatePeriod);
    tabSequence.add(txtRecordsToShow);
    tabSequence.add(btnOk);
    tabSequence.add(btnCancel);
    // Loading runs last because it writes into the text fields, which must already exist.
    retrieveSettings();
  }

  /**
   * Handles key presses on the softkeys.
   * @param ne key pressed.
   */
  public void trKeyPressed(TRKeyEvent ne)
  {
    // Select acts only when a button has focus; on either field it does nothing. Cancel disposes
    // without storing, so any edits are dropped.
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

    protected void onOpen()
    {
        // Puts focus on the first field so the softkeys start at the top of the tab sequence.
        txtUpdatePeriod.requestFocusInWindow();
    }

    private void retrieveSettings()
  {
    RecentCallsSettings rcs = EmbeddedDB.getInstance().getRecentCallsSettings();
    // The stored period is in milliseconds and is shown in seconds; for example, 30000 ms becomes
    // 30, and a part second such as 30500 ms is cut to 30 by the long division.
    txtUpdatePeriod.setTextByValue((int)(rcs.getUpdatePeriod() / 1000L));
    txtRecordsToShow.setText(Integer.toString(rcs.getRecordsToShow()));
  }

  private void storeSettings()
  {
    // Fetches the settings object again, updates it in place and passes it back to the store.
    RecentCallsSettings rcs = EmbeddedDB.getInstance().getRecentCallsSettings();
    // Turns the seconds shown back into milliseconds; for example, 30 becomes 30000.
    rcs.setUpdatePeriod(txtUpdatePeriod.getActualIntValue() * 1000);
    rcs.setRecordsToShow(txtRecordsToShow.getNumber());
    EmbeddedDB.getInstance().setRecentCallsSettings(rcs);
  }
}
