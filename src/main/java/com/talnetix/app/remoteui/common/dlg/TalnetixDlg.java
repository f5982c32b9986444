package com.talnetix.app.remoteui.common.dlg;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The base of the remote manager's dialogs: a dialog that opens over its owner, unless it was given a place,
 * and that calls onOpen each time it is shown (e.g. to give a field the focus).
 */
public class TalnetixDlg extends JDialog {

    private boolean placed = false;

    public TalnetixDlg() {
        super();
        init();
    }

    public TalnetixDlg(JFrame owner, boolean modal) {
        super(owner, modal);
        init();
    }

    public TalnetixDlg(JDialog owner, boolean modal) {
        super(owner, modal);
        init();
    }

    public TalnetixDlg(JDialog owner) {
        this(owner, true);
    }

    private void init() {
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                onOpen();
            }
        });
    }

    /** Both setVisible(true) and the older show() open the dialog here. */
    public void show() {
        if (!placed)
            setLocationRelativeTo(getOwner());
        super.show();
    }

    public void setLocation(int x, int y) {
        placed = true;
        super.setLocation(x, y);
    }

    /** Called when the dialog is shown. */
    protected void onOpen() {
    }
}
