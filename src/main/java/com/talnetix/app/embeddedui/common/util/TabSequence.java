/*
 * Moves keyboard focus through an ordered list of components, wrapping past either end and
 * stepping over disabled ones. tabDown and tabUp find the focused member and then pick its
 * neighbour. A focused JTable keeps focus while its selected row is not at the edge, and a table
 * being entered gets its lead selection set to its first or last row. When no member has focus,
 * both methods fall back to tabToFirst. tabToOkCancel jumps to an OK SwButton, or to the Cancel
 * one when OK is absent or already focused.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.SwButton;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;

public class TabSequence {

    private Vector list;

    private boolean reachTableLimit = false;

    public TabSequence() {
        list = new Vector();

    }

    /**
     * Null components are ignored, so list positions count only non-null members.
     */
    public void add(Component c) {
        if (c != null)
            list.add(c);
    }

    /**
     * Members are matched by identity; a component not in the list yields false even if it has
     * focus.
     */
    public boolean hasFocus(Component c) {
        for (int i = 0; i < list.size(); i++) {
            if (c == (Component) list.get(i)) {
                return c.hasFocus();
            }
        }
        return false;
    }

    public Component getFocusedComponent() {
        for (int i = 0; i < list.size(); i++) {
            if (((Component) list.get(i)).hasFocus()) {
                return (Component) list.get(i);
            }
        }
        return null;
    }

    /**
     * Needs a non-empty list, because Vector.get(0) throws otherwise.
     */
    public void tabToFirst() {
        ((Component) list.get(0)).requestFocusInWindow();

    }

    public void tabToLast() {
        ((Component) list.get(list.size() - 1)).requestFocusInWindow();

    }

    public void tabDown() {
        boolean findNextEnabledComponent = false;
        for (int i = 0; i < list.size(); i++) {
            Component c = (Component) list.get(i);
            // Once set, the flag makes the next member act as the current one, so a run of
            // disabled neighbours is skipped one at a time.
            if (c.hasFocus() || findNextEnabledComponent) {
                // Setting i to -1 makes the neighbour list.get(0), and the loop's i++ then
                // continues the scan from the start.
                if (i == list.size() - 1) { // we're at the last component in
                    // the list
                    i = -1;
                }
                Component nextComponent = (Component) list.get(i + 1);
                if (nextComponent.isEnabled()) {

                    if (c instanceof JTable) {
                        JTable tbl = (JTable) c;
                        int selection = tbl.getSelectedRow();

                        // Focus stays in the table unless its selected row is the last. With 5
                        // rows and row 4 selected, 4 == 4 clears the selection and moves on, while
                        // row 2 returns with focus left on the table. With no rows, getSelectedRow
                        // is -1, which also equals getRowCount() - 1.
                        if (selection < tbl.getRowCount()) {

                            tbl.getSelectionModel().setLeadSelectionIndex(
                                    selection);
                            if (selection == tbl.getRowCount() - 1) {
                                System.out
                                        .println("reach the end of the table");
                                tbl.getSelectionModel().clearSelection();
                                nextComponent.requestFocusInWindow();
                            }
                            return;
                        } else {
                            tbl.getSelectionModel().clearSelection();
                        }
                    }
                    nextComponent.requestFocusInWindow();
                    if (nextComponent instanceof JTable) {

                        JTable tbl = (JTable) nextComponent;
                        // A table being entered from above starts with its lead selection on row
                        // 0.
                        tbl.getSelectionModel().setLeadSelectionIndex(0);

                    }
                    return;
                } else {
                    findNextEnabledComponent = true;
                }
            }
        }
        tabToFirst();
    }

    public void tabUp() {
        boolean findNextEnabledComponent = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            Component c = (Component) list.get(i);
            if (c.hasFocus() || findNextEnabledComponent) {
                // Setting i to the size makes the neighbour the last member; the loop's i-- then
                // resumes the scan from that end.
                if (i == 0) { // we're at the first component in the list
                    i = list.size();

                }

                // Unlike tabDown, the table check comes before the neighbour's enabled check: a
                // table whose selected row is above the first keeps focus, and otherwise its
                // selection is cleared.
                if (c instanceof JTable) {
                    JTable tbl = (JTable) c;
                    int selection = tbl.getSelectedRow();

                    if (selection > 0) {

                        tbl.getSelectionModel().setLeadSelectionIndex(selection);
                        return;
                    } else {
                        tbl.getSelectionModel().clearSelection();
                    }
                }

                Component nextComponent = (Component) list.get(i - 1);

                if (nextComponent.isEnabled()) {
                    nextComponent.requestFocusInWindow();

                    if (nextComponent instanceof JTable) {
                        JTable tbl = (JTable) nextComponent;
                        tbl.getSelectionModel().setLeadSelectionIndex(
                                tbl.getRowCount() - 1);
                    }
                    return;
                } else {
                    findNextEnabledComponent = true;
                }
            }
        }
        tabToFirst();
    }

    public void tabToOkCancel() {
        if (!tabToButton(true)) {
            // If the OK button either doesn't exist or already has focus then
            // try to tab to the Cancel button.
            tabToButton(false);
        }
    }

    private boolean tabToButton(boolean okOrCancel) {
        // Scans from the end, so the last matching button in the list is the one used.
        for (int i = list.size() - 1; i >= 0; i--) {

            Component c = (Component) list.get(i);
            if (c instanceof SwButton) {
                SwButton b = (SwButton) c;

                if (okOrCancel && b.isOkButton()
                        || (!okOrCancel && b.isCancelButton())) {
                    if (c.hasFocus()) {
                        // If the correct button is already focused, don't do
                        // anything.
                        return false;
                    } else {
                        c.requestFocusInWindow();
                        return true;
                    }
                }

            }
        }
        return false;
    }

}
