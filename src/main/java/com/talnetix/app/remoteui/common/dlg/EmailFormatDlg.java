/*
 * Shows a modal dialog where the user picks the audio format for an emailed call and confirms with
 * OK or Cancel. The combo box lists the formats in a fixed order so that its selected index
 * matches the TRC, MP3 and WAV constants. The OK and Cancel buttons set the ok flag and hide the
 * dialog. The caller then reads isOK or isCancel and either getFormat or one of the isXXX checks.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class EmailFormatDlg extends TalnetixDlg implements ActionListener
{
    private JButton btnOK;
    private JButton btnCancel;
    private JComboBox cboAudioFormat;
    /**
     * Only actionPerformed changes this private flag, so it stays false unless the OK button was
     * the event source.
     */
    private boolean ok = false;
    /**
     * The array order is the contract with the constants below: entry 0 is TRC, 1 is MP3 and 2 is
     * WAV, because each isXXX method compares the selected index against them.
     */
    private String[] AUDIO_FORMATS = { Messages.getString("EmailFormatDlg..TRC_TotalRecall_Compressed_Format_1"), Messages.getString("EmailFormatDlg..MP3_Compressed_Audio_Format_2"), Messages.getString("EmailFormatDlg..WAV_Uncompressed_Audio_Format_3")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    /**
     * These are combo box indexes, so they must stay equal to the positions in AUDIO_FORMATS.
     */
    public static final int TRC = 0;
    public static final int MP3 = 1;
    public static final int WAV = 2;
    
    /**
     * Constructor
     */
    public EmailFormatDlg()
    {
        btnOK = new JButton(Messages.getString("EmailFormatDlg.OK_4")); //$NON-NLS-1$
        btnCancel = new JButton(Messages.getString("EmailFormatDlg.Cancel_5")); //$NON-NLS-1$
        btnOK.addActionListener(this);
        btnCancel.addActionListener(this);
        JPanel pTitle = PanelFactory.getLabelPanel("cddrv.gif", Messages.getString("EmailFormatDlg.Select_Email_Format_7"), Messages.getString("EmailFormatDlg.Please_select_the_audio_format_for_your_call_8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        JPanel p1 = new JPanel();
        p1.setBorder(BorderFactory.createEmptyBorder(10,30,10,30));
        p1.setLayout(new GridLayout(1,1,30,0));
        
        // A JComboBox built from a non-empty array selects its first item, so TRC is the default
        // choice.
        cboAudioFormat = new JComboBox(AUDIO_FORMATS);
        p1.add(cboAudioFormat);

        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        p2.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        p2.add(btnOK);
        p2.add(btnCancel);
        JPanel p3 = new JPanel();
        p3.add(p1);

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(pTitle, BorderLayout.NORTH);
        p.add(p3, BorderLayout.CENTER);
        p.add(p2, BorderLayout.SOUTH);
        
        setSize(330,210);
        setResizable(false);
        setContentPane(p);
        // Because the dialog is modal, a setVisible(true) call blocks until a button hides it, and
        // only then are the results ready to read.
        setModal(true);
    }

    /**
     * Checks if is MP3.
     * 
     * @return true, if is MP3
     */
    public boolean isMP3()
    {
        return cboAudioFormat.getSelectedIndex() == MP3;
    }
    
    /**
     * Checks if is WAV.
     * 
     * @return true, if is WAV
     */
    public boolean isWAV()
    {
        return cboAudioFormat.getSelectedIndex() == WAV;
    }
    
    /**
     * Checks if is TRC.
     * 
     * @return true, if is TRC
     */
    public boolean isTRC()
    {
        return cboAudioFormat.getSelectedIndex() == TRC;
    }
    
    /**
     * Checks if is OK.
     * 
     * @return true, if is OK
     */
    public boolean isOK()
    {
        return ok;
    }

    /**
     * Gets the format.
     * 
     * @return the format
     */
    public int getFormat()
    {
        // Returns 0, 1 or 2, which can be compared with TRC, MP3 or WAV.
        return cboAudioFormat.getSelectedIndex();
    }
    
    /**
     * Checks if is Cancel.
     * 
     * @return true, if is Cancel
     */
    public boolean isCancel()
    {
        return !ok;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Both buttons share this listener, so the event source tells them apart.
        if(e.getSource() == btnCancel)
        {
            ok = false;
            setVisible(false);
        }
        else
        if(e.getSource() == btnOK)
        {
            ok = true;
            setVisible(false);
        }
    }
}
