/*
 * Displays log lines in a scrollable list that is driven by on-screen Up, Down and Cancel buttons
 * rather than by the list's own arrow keys. The constructor wraps long lines, builds the list and
 * buttons and focuses Down. trKeyPressed then moves the list selection one row per select press on
 * Up or Down, and hides the dialog when select is pressed on any other control.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwPanel;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class LogDisplayDlg extends SwDlg implements TRKeyListener {

    TabSequence tabSequence;
    JList logList;
    SwButton btnUp;
    SwButton btnDown;
    SwButton btnCancel;

    /**
     * Number of rows after wrapping, which can exceed data.length; the Down handler uses it as its
     * upper bound.
     */
    int listSize = 0;

    /**
     * Constructor.
     * 
     * @param owner Owner frame.
     */
    public LogDisplayDlg(Frame owner, String[] data) {
        super(owner, Messages.getTitleString("LogDisplayDlg.Log_1"));

        // Wrap the data.
        ArrayList wrappedData = new ArrayList(data.length);
        // Lines shorter than 90 characters are kept whole; longer ones are split once after 89
        // characters, the remainder indented by four spaces. A 120-character line becomes an
        // 89-character row plus a row of four spaces and the last 31 characters; a line over 178
        // characters still yields only two rows. Neither data nor its elements may be null.
        for (int i=0; i<data.length; i++) {
            if (data[i].length() < 90) {
                wrappedData.add(data[i]);
            } else {
                wrappedData.add(data[i].substring(0, 89));
                wrappedData.add("    " + data[i].substring(89, data[i].length()));
            }
        }

        logList = new JList(wrappedData.toArray());
        logList.setFont(LabelGenerator.SMALL_TEXT);

        // Removing the list's up and down bindings lets those keys reach trKeyPressed for button
        // navigation instead of moving the selection.
        disableListArrows();
        listSize = wrappedData.size();

        JScrollPane sPane = new JScrollPane();
        sPane.getViewport().setView(logList);

        JLabel lbl = new JLabel(Messages.getString("LogDisplayDlg.[Select]_to_close_log._2"));
        lbl.setAlignmentX(Component.RIGHT_ALIGNMENT);

        btnUp = makeButton(Messages.getString("LogDisplayDlg.Up_3"));
        btnDown = makeButton(Messages.getString("LogDisplayDlg.Down_4"));
        btnCancel = makeButton(Messages.getString("LogDisplayDlg.Cancel_5"));

        SwPanel buttonPanel = new SwPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(btnDown);
        buttonPanel.add(btnUp);
        buttonPanel.add(btnCancel);
        
        Container pane = getContentPane();
        pane.setLayout(new BorderLayout());
        pane.add(buttonPanel, BorderLayout.SOUTH);
        pane.add(sPane, BorderLayout.CENTER);

        addNavigateListener(this);

        // The first row is selected so Down has a position to step from; empty data leaves nothing
        // selected.
        if (data.length > 0) {
            logList.setSelectedIndex(0);
        }

        tabSequence = new TabSequence();
        tabSequence.add(btnDown);
        tabSequence.add(btnUp);
        tabSequence.add(btnCancel);
        // Down is focused first, so a select press right after opening moves one row down.
        tabSequence.tabToFirst();
        btnDown.grabFocus();

        setSize(600, 350);
    }

    public void trKeyPressed(TRKeyEvent event) {
        if (event.isSelectKey()) {
            if (btnUp.hasFocus()) {
                int selectedIndex = logList.getSelectedIndex();
                // Already at the top, or nothing selected (-1): ignore.
                if (selectedIndex <= 0) {
                    return;
                }
                logList.setSelectedIndex(selectedIndex - 1);
                logList.ensureIndexIsVisible(selectedIndex-1);
            } else if (btnDown.hasFocus()) {
                int selectedIndex = logList.getSelectedIndex();
                // Stops at the last wrapped row, listSize - 1.
                if (selectedIndex >= (listSize-1)) {
                    return;
                }
                logList.setSelectedIndex(selectedIndex + 1);
                // Scrolls the viewport so the newly selected row is on screen.
                logList.ensureIndexIsVisible(selectedIndex+1);
            } else {
                // Cancel, or any control other than Up and Down, closes by hiding rather than
                // disposing, so the same instance can be shown again.
                setVisible(false);
            }
        } else if (event.isUpKey()) {
            tabSequence.tabUp();
        } else if (event.isDownKey()) {
            tabSequence.tabDown();
        }
    }
    
    private void disableListArrows() {
        logList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
        logList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");
    }
    
    /**
     * All three buttons share a 100 by 28 preferred size.
     */
    protected SwButton makeButton(String name) {
        SwButton button = new SwButton(name);
        button.setPreferredSize(new Dimension(100, 28));
        return button;
    }

}
