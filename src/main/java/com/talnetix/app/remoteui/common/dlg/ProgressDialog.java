/*
 * Modal dialog showing a task label with an hourglass icon and, on request, a Cancel button. Every
 * constructor funnels into init. The caller changes the message later through setText, which hands
 * the label update to the Swing event thread.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressDialog extends TalnetixDlg {

    private JProgressBar progressBar;
    private JLabel taskDescription;
    private String text;
    private boolean allowCancel;
    private JButton cancelButton;

    /**
     * Uses the base class's no-argument constructor, so no owner frame is passed and, with
     * allowCancel false, no Cancel button is built.
     */
    public ProgressDialog(String task)
    {
       init(task);
    }

    public ProgressDialog(JFrame frame, String task)
    {
       super(frame, true);
       init(task);
    }

    public ProgressDialog(JFrame frame, String task, boolean allowCancel)
    {
       super(frame, true);
       // Must be set before init, since init reads it to decide whether to build the Cancel
       // button.
       this.allowCancel = allowCancel;
       init(task);
    }

    /**
     * Null unless the dialog was created with allowCancel true; this class attaches no listener,
     * so the caller must add its own.
     */
    public JButton getCancelButton()
    {
       return cancelButton;
    }

    public void setText(String string)
    {
        // The runnable reads the field only when it runs, so if several calls arrive before it
        // runs, the label shows the latest text.
        text = string;
        SwingUtilities.invokeLater(new Runnable()
                                   {
                                      public void run()
                                      {
                                         taskDescription.setText(text);
                                      }
                                   });
    }


    private void init(String task)
    {
        taskDescription = new JLabel(task);
        // ImageIcon with a plain file name resolves the path against the working directory.
        taskDescription.setIcon(new ImageIcon("images" + File.separator + "hourGlass.gif"));
        setSize(350,100);
        setTitle(task);

        Container pane = getContentPane();
        pane.setLayout(new BorderLayout());
        pane.add(taskDescription, BorderLayout.CENTER);

        if (allowCancel)
        {
           JPanel btnPanel = new JPanel();
           cancelButton = new JButton(Messages.getString("ProgressDialog.Cancel")); //$NON-NLS-1$
           btnPanel.add(cancelButton);
           pane.add(btnPanel, BorderLayout.SOUTH);
        }
        super.setModal(true);
    }


}
