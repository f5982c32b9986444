/*
 * Modal dialog that lets the user choose one of the languages reported by LanguageBundle. init
 * builds a combo of display names whose indices line up with the supportedLanguages array of
 * language codes, so a selection maps back to its code by index. Two constructors then preselect a
 * language, either the one passed in or the bundle's current one, by comparing strings against the
 * codes. The JDialog constructor preselects nothing. OK and Cancel hide the dialog and set the
 * flag read by okPressed, after which the caller reads getSelectedLanguage.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.base.settings.LanguageType;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PickLanguageDlg extends TalnetixDlg implements ActionListener  {

    private JButton btnOk, btnCancel;
    private JLabel  lblTitle;
    private JComboBox cboLanguage;
    /**
     * Language codes in combo order; position i here matches display name i in cboLanguage.
     */
    private String[] supportedLanguages;
    private boolean ok = false;

    /*
     *  Preselects the given language.
     */
    public PickLanguageDlg(JFrame root, LanguageType initialLanguage)
    {
        super(root, true);
        init();
        String initLanguageStr = initialLanguage.toString();
        // Compares the language's toString with each code; if several match the last one wins, and
        // if none match the combo keeps its default selection.
        for(int i=0; i < supportedLanguages.length; i++) {
            if(initLanguageStr.equals(supportedLanguages[i])) {
                cboLanguage.setSelectedIndex(i);
            }
        }
    }

    /*
     *  Preselects the current language of the LanguageBundle.
     */
    public PickLanguageDlg(JFrame root)
    {
        super(root, true);
        init();
        String initLanguageStr = LanguageBundle.getInstance().getLanguage();
        // Same matching as the other constructor, against the bundle's current language string.
        for(int i=0; i < supportedLanguages.length; i++) {
            if(initLanguageStr.equals(supportedLanguages[i])) {
                cboLanguage.setSelectedIndex(i);
            }
        }
    }

    public PickLanguageDlg(JDialog dlg)
    {
        super(dlg, true);
        init();
    }

    /**
     * Every constructor calls this first, because the preselection loops need supportedLanguages
     * and cboLanguage to exist.
     */
    public void init()
    {
        setTitle(Messages.getString("PickLanguageDlg.Title")); //$NON-NLS-1$
        btnOk = new JButton(Messages.getString("NotesDlg.OK")); //$NON-NLS-1$
        btnCancel = new JButton(Messages.getString("NotesDlg.Cancel_3")); //$NON-NLS-1$
        lblTitle = new JLabel(Messages.getString("PickLanguageDlg.Heading")); //$NON-NLS-1$
        supportedLanguages = LanguageBundle.getInstance().getSupportedLanguages();
        // Display names are looked up code by code, keeping both arrays the same length and order.
        String[] displayLanguages = new String[supportedLanguages.length];
        for(int i=0; i < supportedLanguages.length; i++) {
            displayLanguages[i] = LanguageBundle.getInstance().getLanguageName(supportedLanguages[i]);
        }
        cboLanguage = new JComboBox(displayLanguages);

        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);

        JPanel p1 = new JPanel();
        p1.setLayout(new FlowLayout(FlowLayout.RIGHT));
        p1.add(btnOk);
        p1.add(btnCancel);

        JPanel p  = new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.setLayout(new BorderLayout());
        p.add(lblTitle, BorderLayout.NORTH);
        p.add(cboLanguage, BorderLayout.CENTER);
        p.add(p1, BorderLayout.SOUTH);

        setSize(270, 120);
        setResizable(true);
        setContentPane(p);
        setModal(true);
        btnOk.setDefaultCapable(true);
        getRootPane().setDefaultButton(btnOk);
    }

    public String getSelectedLanguage()
    {
        // Relies on the index pairing; with no selection getSelectedIndex gives -1 and the array
        // access throws.
        return supportedLanguages[cboLanguage.getSelectedIndex()];
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == btnOk) {
            ok = true;
            setVisible(false);
        }
        else if (e.getSource() == btnCancel) {
            ok = false;
            setVisible(false);
        }
    }

    public boolean okPressed() {
        return ok;
    }
}
