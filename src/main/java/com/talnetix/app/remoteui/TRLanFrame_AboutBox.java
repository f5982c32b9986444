package com.talnetix.app.remoteui;

import com.talnetix.app.remoteui.common.util.PanelGenerator;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The About box: logo, version and copyright.
 */
public class TRLanFrame_AboutBox extends JDialog implements ActionListener {

    private JButton btnOk = new JButton(Messages.getString("MessageOkDlg.Ok_5")); //$NON-NLS-1$

    public TRLanFrame_AboutBox(Frame parent) {
        super(parent);
        setTitle(Messages.getString("TRLanFrame.About_12")); //$NON-NLS-1$
        btnOk.addActionListener(this);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(btnOk);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(PanelGenerator.createVersionPanel(), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setResizable(false);
        pack();
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}
