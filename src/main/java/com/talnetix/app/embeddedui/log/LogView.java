/*
 * Builds the log screen: a call-list table in a scroll pane without scrollbars, above a bottom
 * strip of three labels for call position, playback or monitoring status, and disk usage. The
 * constructor sets column widths from the model and fills the labels once. After that, LogControl
 * calls the refresh and status methods and reaches the table, scroll pane and center label through
 * the getters.
 */
package com.talnetix.app.embeddedui.log;

import com.talnetix.app.embeddedui.common.BaseView;
import com.talnetix.app.embeddedui.common.table.SwCallListTable;
import com.talnetix.app.embeddedui.common.table.SwRecentCallListModel;
import com.talnetix.app.embeddedui.common.table.SwScrollPane;
import com.talnetix.app.embeddedui.common.table.SwTable;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class LogView extends BaseView {

    private SwCallListTable table; // table showing recordings

    private JTextArea txtNotes; // text for displaying recording notes

    private JLabel lblLeft; // left label in bottom row (call count)

    private JLabel lblCenter; // center label in bottom row (playback and monitoring status)

    private JLabel lblRight; // right label in bottom row (disk usage)

    private SwScrollPane scrollPane;

    public LogView(SwRecentCallListModel model, String title) {

        super("LogView", title);

        table = new SwCallListTable();

        table.setModel(model);
        table.setFont(LabelGenerator.TABLE_TEXT_FONT);
        table.getTableHeader().setFont(LabelGenerator.TABLE_HEADING_FONT);

        // Preferred column widths come from the model, so columns and widths stay aligned by
        // index.
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(model.getColumnWidth(i));

        }

        scrollPane = new SwScrollPane(table);

        // With no scrollbars, the visible part of the table moves only through scroll calls such
        // as the scrollRectToVisible call in LogControl.
        scrollPane
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        scrollPane
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        txtNotes = LabelGenerator.createJTextArea("", this.getBackground());

        txtNotes.setRows(2);
        txtNotes.setColumns(40);
        txtNotes.setEditable(false);
        txtNotes.setBorder(BorderFactory.createEtchedBorder());
        txtNotes.setFont(LabelGenerator.SIZE11);

        lblLeft = new JLabel();
        lblLeft.setFont(LabelGenerator.SIZE11BOLD);

        lblRight = new JLabel();
        lblRight.setFont(LabelGenerator.SIZE11BOLD);

        lblCenter = new JLabel();
        lblCenter.setHorizontalAlignment(SwingConstants.CENTER);

        // create a panel for positioning the three bottommost labels
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(lblLeft, BorderLayout.WEST);
        bottomPanel.add(lblCenter, BorderLayout.CENTER);
        bottomPanel.add(lblRight, BorderLayout.EAST);

        // setup the main frame layout
        JPanel viewContentPane = getContentPane();
        viewContentPane.setLayout(new BorderLayout());
        viewContentPane.add(scrollPane, BorderLayout.CENTER);
        viewContentPane.add(bottomPanel, BorderLayout.SOUTH);

        // Sets the initial label contents, which would otherwise stay empty until the first timer
        // tick or the first minute.
        setMonitoring(false);
        refreshCallCount();
        refreshDiskUsage();
    }

    public SwTable getTable() {
        return table;
    }
    
    public SwScrollPane getScrollPane() {
        return scrollPane;
    }

    public JLabel getProgressLabel() {
        return lblCenter;
    }

    /**
     * Shows the selected position, the loaded row count and the recorder's total. For example, row
     * 4 selected, 50 rows and 1200 recordings give 5, 50 and 1200. With no selection the rank is
     * -1 + 1 = 0, and it is forced to 0 when the recorder reports no recordings.
     */
    public void refreshCallCount() {
        long nRecordings = RecorderStatusMgr.getNumberOfRecordings();
        int selectedCallRank = 0;
        if (nRecordings > 0) {
            selectedCallRank = table.getSelectedRow() + 1;
        }

        int nActualRecords = table.getModel().getRowCount();

        lblLeft.setText(StringUtils.printf(Messages.getString("LogView.Call"), selectedCallRank, //$NON-NLS-1$
                nActualRecords, nRecordings));

    }

    public void refreshDiskUsage() {
        int percentageDiskUsed = RecorderStatusMgr.getAdjustedDiskPercentage();
        // Usage of 100 percent or more is shown in red, anything lower in black.
        if (percentageDiskUsed >= 100) {
            lblRight.setForeground(Color.RED);
        } else {
            lblRight.setForeground(Color.BLACK);
        }
        lblRight.setText(StringUtils.printf(Messages.getString("LogView.Used___%d%_2"), //$NON-NLS-1$
                percentageDiskUsed));
    }

    /**
     * The selected row is repainted as well, so its rendering picks up the new monitoring state.
     */
    public void setMonitoring(boolean state) {
        lblCenter.setText(state ? Messages.getString("LogView.[Monitoring]_3") : ""); //$NON-NLS-1$ //$NON-NLS-2$
        refreshSelectedTableRow();
    }

    public void setPlayback(int progressPercentage) {
        lblCenter.setText("|------------->>-----------|"); //$NON-NLS-1$
    }

    public void setNotes(String notes) {
        txtNotes.setText(notes);
    }

    public void clearStatus() {
        lblCenter.setText(""); //$NON-NLS-1$
    }

    /**
     * Repaints only the selected row and does nothing when no row is selected.
     */
    public void refreshSelectedTableRow() {
        int selectedRow = table.getSelectedRow();
        if (selectedRow >= 0) {
            SwRecentCallListModel logModel = (SwRecentCallListModel) table
                    .getModel();
            logModel.fireTableRowsUpdated(selectedRow, selectedRow);
        }
    }

    public void setDefaultFocus() {
        table.grabFocus();
    }

    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.log");

}
