/*
 * Shows a modal dialog listing one check box per table column and reports which ones the user left
 * checked. The caller fills the list with setColumnList, shows the dialog, then reads okPressed
 * and getSelection. The bit positions in the returned BitSet follow the order in which the check
 * boxes were added.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog that lets the user choose which table columns
 * are displayed.
 *
 */
public class CustomiseSelectionDlg extends TalnetixDlg implements ActionListener {

    /**
     * Action commands set on the buttons; actionPerformed tells the buttons apart by source, not
     * by these strings.
     */
    public static final String ACTION_OK = "ACTION_OK"; //$NON-NLS-1$
    public static final String ACTION_CANCEL = "ACTION_CANCEL"; //$NON-NLS-1$

    private JButton btnOk = new JButton(Messages.getString("CustomiseSelectionDlg.OK_3")); //$NON-NLS-1$
    private JButton btnCancel;

    private JPanel pSelectionList;
    private boolean okPressed;


    public CustomiseSelectionDlg(JFrame parent) {
        super(parent, true);

        btnOk.setActionCommand(ACTION_OK);
        btnCancel = new JButton(Messages.getString("CustomiseSelectionDlg.Cancel_4")); //$NON-NLS-1$
        btnCancel.setActionCommand(ACTION_CANCEL);

        btnOk.addActionListener(this);

        btnCancel.addActionListener(this);


        JPanel pTitle = PanelFactory.getLabelPanel("table.gif",   //$NON-NLS-1$
                                                   Messages.getString("CustomiseSelectionDlg.Customise_Display_JapTable_6"), //$NON-NLS-1$
                                                   Messages.getString("CustomiseSelectionDlg.Check_the_column_names_for_display._7")); //$NON-NLS-1$

        // Holds only the check boxes added by setColumnList, stacked vertically; getSelection
        // casts every child to JCheckBox.
        pSelectionList = new JPanel();
        pSelectionList.setLayout(new BoxLayout(pSelectionList, BoxLayout.Y_AXIS));
        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder(5, 50, 5, 50));
        p.setLayout(new BorderLayout());
        p.add(new JScrollPane(pSelectionList));

        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        p2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p2.add(btnOk);
        p2.add(btnCancel);

        setSize(450, 400);
        setResizable(false);
        setModal(true);


        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pTitle, BorderLayout.NORTH);
        getContentPane().add(p, BorderLayout.CENTER);
        getContentPane().add(p2, BorderLayout.SOUTH);
    }

    /**
     * Appends a check box for each name, checked where the matching bit is set. For columns
     * {"A","B","C"} and bits {0, 2}, A and C start checked and B unchecked. Bits beyond the array
     * are ignored, and missing bits read as unset.
     */
    public void setColumnList(String[] columns, BitSet columnEnabler) {
        for (int i = 0; i < columns.length; ++i) {
            if (columnEnabler.get(i) == true) {
                pSelectionList.add(new JCheckBox(columns[i], true));
            } else {
                pSelectionList.add(new JCheckBox(columns[i], false));
            }
        }
    }


    /**
     * Returns the checked state of each column as a BitSet.
     * @return A set bit for each checked column
     */
    public BitSet getSelection() {
        HashMap map = new HashMap();

        // Bit j reflects the j-th check box, so if the user unchecks A in the example above the
        // result is {2}. With nothing checked the BitSet is empty.
        Component[] checks = pSelectionList.getComponents();
        BitSet bs = new BitSet(checks.length);
        for (int j = 0; j < checks.length; ++j) {
            JCheckBox checkBox = (JCheckBox)checks[j];
            if (checkBox.isSelected() == true) {
                bs.set(j, true);
                map.put(checkBox.getText(), checkBox.getText());
            } else {
                bs.set(j, false);
            }
            System.out.println("SETTING " + j + " = " + bs.get(j)); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return bs;
    }

    public boolean okPressed() {
        return okPressed;
    }

    ///ACTION LISTENER METHOD
    /**
     * Records which button was pressed and hides the dialog.
     * @param ae
     */
    public void actionPerformed(ActionEvent ae) {
        // okPressed is true only after OK and Cancel sets it false. Either way the dialog is
        // hidden, so the modal show returns to the caller.
        if (ae.getSource() == btnOk) {
            okPressed = true;
        } else if (ae.getSource() == btnCancel) {
            okPressed = false;
        }

        this.setVisible(false);
    }

}
