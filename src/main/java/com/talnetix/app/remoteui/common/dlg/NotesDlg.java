/*
 * Modal dialog for editing a short note. The constructor puts the given text, cut to at most 80
 * characters, in a text area with Clear, OK and Cancel buttons, and makes OK the default button.
 * OK and Cancel only hide the dialog and record which one was pressed. The caller then checks
 * okPressed and reads the trimmed text with getNotes.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.LimitedTextArea;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class NotesDlg extends TalnetixDlg implements ActionListener  {

    private JButton btnOk, btnCancel, btnClear;
    private JTextArea txtNotes;
    /**
     * Starts false and only the OK button sets it true.
     */
    private boolean ok = false;

    public NotesDlg(JFrame root, String notes)
    {
        super(root, true);
        setTitle(Messages.getString("NotesDlg.Add_note_dialog_1")); //$NON-NLS-1$

        btnOk = new JButton(Messages.getString("NotesDlg.OK")); //$NON-NLS-1$
        btnCancel = new JButton(Messages.getString("NotesDlg.Cancel_3")); //$NON-NLS-1$
        btnClear = new JButton(Messages.getString("NotesDlg.Clear_4")); //$NON-NLS-1$
        txtNotes = new LimitedTextArea(80, '\'');
        // Example: a 100-character note keeps its first 80 characters, while a 30-character note
        // is kept whole; notes must not be null.
        int length = notes.length() < 80 ? notes.length() : 80;
        txtNotes.setText(notes.substring(0, length));

        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        btnClear.addActionListener(this);

        JPanel p1 = new JPanel();
        p1.setLayout(new FlowLayout(FlowLayout.RIGHT));
        p1.add(btnClear);
        p1.add(btnOk);
        p1.add(btnCancel);

        JPanel p  = new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.setLayout(new BorderLayout());
        p.add(txtNotes, BorderLayout.CENTER);
        p.add(p1, BorderLayout.SOUTH);

        setSize(270, 140);
        setResizable(true);
        setContentPane(p);
        setModal(true);
        btnOk.setDefaultCapable(true);
        getRootPane().setDefaultButton(btnOk);
    }

    public String getNotes()
    {
        // trim blanks
        return txtNotes.getText().trim();
    }

    public void actionPerformed(ActionEvent e)
    {
        // OK and Cancel hide rather than dispose the dialog, so the caller can still read getNotes
        // and okPressed afterwards.
        if (e.getSource() == btnOk) {
            ok = true;
            setVisible(false);
        }
        else if (e.getSource() == btnCancel) {
            ok = false;
            setVisible(false);
        }
        else if (e.getSource() == btnClear) {
            // Clear empties the text but leaves the dialog open and the ok flag unchanged.
            txtNotes.setText("");
        }
    }

    public boolean okPressed() {
        return ok;
    }
}
