package com.talnetix.app.embeddedui.search;

import com.talnetix.app.embeddedui.common.BaseView;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.table.SwCallListTable;
import com.talnetix.app.embeddedui.common.table.SwScrollPane;
import com.talnetix.app.embeddedui.common.table.SwSearchCallListModel;
import com.talnetix.app.embeddedui.common.table.SwTable;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * The SEARCH screen: the search, tag all, archive and recent calls buttons
 * above the list of the calls found, the agent name and notes of the selected
 * call, and a bottom row with the call count and the playback status.
 * SearchControl is its controller.
 */
public class SearchView extends BaseView implements ListSelectionListener {

    private SwCallListTable table; // table showing the calls found

    private SwSearchCallListModel model;

    private SwScrollPane scrollPane;

    private SwButton btnSearch;

    private SwButton btnTagAll;

    private SwButton btnArchive;

    private SwButton btnRecentCalls;

    private JTextArea txtNotes; // agent name and notes of the selected call

    private JLabel lblLeft; // left label in bottom row (call count)

    private JLabel lblCenter; // center label in bottom row (playback status)

    private boolean taggingOn; // true: Tag All tags the calls, false: untags them

    public SearchView(SwSearchCallListModel model, String title) {

        super("SearchView", title); //$NON-NLS-1$

        this.model = model;

        btnSearch = new SwButton(Messages.getString("SearchView.Search")); //$NON-NLS-1$
        btnTagAll = new SwButton(Messages.getString("SearchView.Tag_All")); //$NON-NLS-1$
        btnArchive = new SwButton(Messages.getString("SearchView.Archive")); //$NON-NLS-1$
        btnRecentCalls = new SwButton(Messages.getString("SearchView.Recent_Calls")); //$NON-NLS-1$
        btnSearch.setFont(LabelGenerator.BUTTON_FONT);
        btnTagAll.setFont(LabelGenerator.BUTTON_FONT);
        btnArchive.setFont(LabelGenerator.BUTTON_FONT);
        btnRecentCalls.setFont(LabelGenerator.BUTTON_FONT);
        taggingOn = true;

        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        buttonPanel.setLayout(new GridLayout(1, 4, 5, 5));
        buttonPanel.add(btnSearch);
        buttonPanel.add(btnTagAll);
        buttonPanel.add(btnArchive);
        buttonPanel.add(btnRecentCalls);

        table = new SwCallListTable();

        table.setModel(model);
        table.setFont(LabelGenerator.TABLE_TEXT_FONT);
        table.getTableHeader().setFont(LabelGenerator.TABLE_HEADING_FONT);

        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(model.getColumnWidth(i));
        }
        table.getSelectionModel().addListSelectionListener(this);

        scrollPane = new SwScrollPane(table);

        scrollPane
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        scrollPane
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        txtNotes = LabelGenerator.createJTextArea("", this.getBackground()); //$NON-NLS-1$

        txtNotes.setRows(2);
        txtNotes.setColumns(40);
        txtNotes.setEditable(false);
        txtNotes.setBorder(BorderFactory.createEtchedBorder());
        txtNotes.setFont(LabelGenerator.SIZE11);

        lblLeft = new JLabel();
        lblLeft.setFont(LabelGenerator.SIZE11BOLD);

        lblCenter = new JLabel();
        lblCenter.setHorizontalAlignment(SwingConstants.CENTER);

        // create a panel for positioning the bottommost labels
        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new BorderLayout());
        statusPanel.add(lblLeft, BorderLayout.WEST);
        statusPanel.add(lblCenter, BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(txtNotes, BorderLayout.CENTER);
        bottomPanel.add(statusPanel, BorderLayout.SOUTH);

        // setup the main frame layout
        JPanel viewContentPane = getContentPane();
        viewContentPane.setLayout(new BorderLayout());
        viewContentPane.add(buttonPanel, BorderLayout.NORTH);
        viewContentPane.add(scrollPane, BorderLayout.CENTER);
        viewContentPane.add(bottomPanel, BorderLayout.SOUTH);

        refreshCallCount();
    }

    public SwTable getTable() {
        return table;
    }

    public SwScrollPane getScrollPane() {
        return scrollPane;
    }

    public SwButton getBtnSearch() {
        return btnSearch;
    }

    public SwButton getBtnTagAll() {
        return btnTagAll;
    }

    public SwButton getBtnArchive() {
        return btnArchive;
    }

    public SwButton getBtnRecentCalls() {
        return btnRecentCalls;
    }

    public JLabel getProgressLabel() {
        return lblCenter;
    }

    public void setNotes(String notes) {
        txtNotes.setText(notes);
    }

    public boolean isTaggingOn() {
        return taggingOn;
    }

    /**
     * @param on true when Tag All is to tag the calls found, false when it is
     *            to untag them
     */
    public void setTaggingOn(boolean on) {
        taggingOn = on;
        btnTagAll.setText(on ? Messages.getString("SearchView.Tag_All") //$NON-NLS-1$
                : Messages.getString("SearchView.Untag_All")); //$NON-NLS-1$
    }

    public void refreshSelectedTableRow() {
        int selectedRow = table.getSelectedRow();
        if (selectedRow >= 0) {
            model.fireTableRowsUpdated(selectedRow, selectedRow);
        }
    }

    /**
     * The selection or the list changed: show which call of the list is
     * selected.
     */
    public void valueChanged(ListSelectionEvent e) {
        refreshCallCount();
    }

    private void refreshCallCount() {
        int nRows = model.getRowCount();
        int selectedCallRank = 0;
        if (nRows > 0) {
            selectedCallRank = table.getSelectedRow() + 1;
        }
        lblLeft.setText(StringUtils.printf(Messages.getString("SearchView.Call_%d_of_%d"), //$NON-NLS-1$
                selectedCallRank, nRows));
    }

    public void setDefaultFocus() {
        btnSearch.grabFocus();
    }
}
