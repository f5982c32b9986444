/*
 * Lists the analog channel settings from the embedded settings database in a table. Through
 * ChannelSettingEditDlg the user can edit one row or copy one row's values to every row. Each
 * accepted change is put into the model, redrawn and saved straight away by updateSettings, so the
 * single OK button only hides the dialog. Navigation keys go through a TabSequence of the table
 * and OK, and select on the table opens the editor for the selected row.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwPanel;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.table.SwChannelSettingTable;
import com.talnetix.app.embeddedui.common.table.SwChannelSettingTableModel;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;

public class ChannelSettingDlg extends SwDlg implements TRKeyListener {
    private SwButton btnOk;
    private TabSequence tabSequence;

    /**
     * Package-visible; the model holds the AnalogChannelSettings list that updateSettings writes
     * back into the configuration.
     */
    SwChannelSettingTable table;
    SwChannelSettingTableModel model;

    public ChannelSettingDlg(JFrame owner) {
        super(owner, Messages.getTitleString("ChannelSettingDlg.Line_Settings_1")); //$NON-NLS-1$
        setSize(420, 300);

        ChannelConfiguration channelConfiguration = null; 
        channelConfiguration = EmbeddedDB.getInstance().getChannelConfiguration();
        // With zero analog channels the model is built with null instead of the configuration's
        // list.
        if (channelConfiguration.getAnalogChannelCount() > 0) {
            model = new SwChannelSettingTableModel(channelConfiguration.getAnalogChannelSettings());
        } else {
            model = new SwChannelSettingTableModel(null);
        }

        table = new SwChannelSettingTable();
        table.setModel(model);

        table.setFont(LabelGenerator.TABLE_TEXT_FONT);
        table.getTableHeader().setFont(LabelGenerator.TABLE_HEADING_FONT);

        // Column widths come from the model, so each column's width index matches its column
        // position.
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(model.getColumnWidth(i));
        }

        JScrollPane scroller = new JScrollPane(table);
        // With both scroll bars off, the 420 by 300 dialog size bounds how much of the table can
        // be seen.
        scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        SwPanel buttonPanel = new SwPanel();
        buttonPanel.setLayout(new FlowLayout());
        btnOk = new SwButton(Messages.getString("ChannelSettingDlg.OK_2")); //$NON-NLS-1$
        btnOk.setPreferredSize(new Dimension(90, 25));
        btnOk.setOkButton(true);
        buttonPanel.add(btnOk);

        // Tab order is just the table and OK.
        tabSequence = new TabSequence();
        tabSequence.add(table);
        tabSequence.add(btnOk);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroller, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        addNavigateListener(this);
    }

    protected void onOpen() {
        table.requestFocusInWindow();
        // Selecting row 0 ensures trKeyPressed has a selected row to read the first time select is
        // pressed.
        table.changeSelection(0, 0, false, false);
    }

    public void trKeyPressed(TRKeyEvent keyEvent) {
        // OK only hides the dialog because edits were already saved when they were accepted.
        if (keyEvent.isSelectKey() && btnOk.hasFocus()) {
            setVisible(false);
        } else if (keyEvent.isSelectKey() && table.hasFocus()) {
            int row = table.getSelectedRow();
            AnalogChannelSettings rowCs = model.getChannelSettings(row);
            // The id is passed as a string; a null trigger, beep level or extension is passed as
            // null instead of being converted.
            ChannelSettingEditDlg dlg = new ChannelSettingEditDlg(this, String.valueOf(rowCs.getId()), rowCs
                    .getTrigger() == null ? null : rowCs.getTrigger().toString(), rowCs.getBeepLevel() == null ? null
                    : rowCs.getBeepLevel().toString(), rowCs.getDetectDtmf(), rowCs.getExtension() == null ? null : rowCs.getExtension());
            dlg.setVisible(true);
            // An OK from the editor changes only this row, including its extension, then refreshes
            // that one row and saves the whole list.
            if (dlg.isOkPressed()) {
                rowCs.setTrigger(dlg.getTriggerType());
                rowCs.setBeepLevel(dlg.getBeepType());
                rowCs.setDetectDtmf(dlg.getDetectDtmf());
                rowCs.setExtension(dlg.getExtension());
                model.updateChannelSettings(row, rowCs);
                model.fireTableRowsUpdated(row, row);
                updateSettings();
            } else if (dlg.isApplyAllPressed()) {
                MessageOKCancelDlg confirmDlg = new MessageOKCancelDlg(this);
                confirmDlg.setHeading(Messages.getString("ChannelSettingDlg.Confirm_1")); //$NON-NLS-1$
                String msg = StringUtils.printf(Messages.getString("ChannelSettingDlg.Change_all_channel_settings"), rowCs //$NON-NLS-1$
                        .getType().toString());
                confirmDlg.setMessage(msg);
                confirmDlg.setVisible(true);
                if (confirmDlg.isOK()) {
                    rowCs.setTrigger(dlg.getTriggerType());
                    rowCs.setBeepLevel(dlg.getBeepType());
                    // Every row receives the editor's trigger, beep level and DTMF flag; each
                    // channel keeps its own extension.
                    List settingsList = model.getChannelSettings();
                    for (int i = 0; i < settingsList.size(); i++) {
                        AnalogChannelSettings cs = (AnalogChannelSettings)settingsList.get(i);
                        cs.setTrigger(dlg.getTriggerType());
                        cs.setBeepLevel(dlg.getBeepType());
                        cs.setDetectDtmf(dlg.getDetectDtmf());
                        settingsList.set(i, cs);
                    }
                    // The whole table is refreshed because any row may have changed.
                    model.fireTableDataChanged();
                    updateSettings();
                }
            }
            // Reselects the edited row after the editor closes, since a full data change clears
            // the JTable selection and later presses read getSelectedRow.
            table.changeSelection(row, 0, false, false);
        } else if (keyEvent.isUpKey()) {
            tabSequence.tabUp();
        } else if (keyEvent.isDownKey()) {
            tabSequence.tabDown();
        } else if (keyEvent.isMenuKey()) {
            tabSequence.tabToOkCancel();
        }
    }

    private void updateSettings(){
        // Re-reads the stored configuration and replaces only its analog settings list, so the
        // other parts are written back as stored.
        ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
        cc.setAnalogChannelSettings(model.getChannelSettings());
        EmbeddedDB.getInstance().setChannelConfiguration(cc);
    }

}
