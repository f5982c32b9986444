/*
 * Shows a modal dialog that asks for the password of one named agent and checks it through the
 * shared TRController instance. OK passes the agent name and the typed password to isValidAgent. A
 * match hides the dialog with ok set to true, while a mismatch keeps it open and shows a red
 * message. Cancel hides it with ok false. Callers read the outcome from isOK after the modal
 * dialog returns, and can read or clear the typed text through getPassword and clearPassword.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.app.rodclient.TRController;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class EnterPasswordDlg extends TalnetixDlg implements ActionListener
{
    private JLabel lblMessage;
    private JPasswordField txtPassword;
    private JButton btnOk;
    private JButton btnCancel;
    boolean ok;
    private String agentName;
    
    /**
     * Both constructors make the dialog modal over a frame or another dialog, and store the agent
     * name before init builds the controls that actionPerformed reads.
     */
    public EnterPasswordDlg(JFrame parentFrame, String agentName)
    {
        super(parentFrame, true);

        this.agentName = agentName;
        init();
    }
    
    public EnterPasswordDlg(TalnetixDlg dlg, String agentName)
    {
        super(dlg, true);
        
        this.agentName = agentName;
        init();
    }
    
    @Override
    protected void onOpen()
    {
        txtPassword.grabFocus();
    }
    
    private void init()
    {
        // createLoginPanel runs first because it creates txtPassword and lblMessage, which the
        // rest of init and the other methods use.
        JPanel panel = createLoginPanel();
        
        JPanel pHeading = null;
        
        pHeading = PanelFactory.getLabelPanel("users.gif", Messages.getString("EnterPasswordDlg2.EnterPassword"), Messages.getString("EnterPasswordDlg2.PleaseEnterYourPassword"));  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$

        btnOk = new JButton(Messages.getString("EnterPasswordDlg2.OK")); //$NON-NLS-1$
        btnCancel = new JButton(Messages.getString("EnterPasswordDlg2.Cancel")); //$NON-NLS-1$
    
        btnCancel.addActionListener(this);
        btnOk.addActionListener(this);
            
        btnOk.setEnabled(true);
        btnOk.setDefaultCapable(true);

        JPanel jpnButtons = new JPanel();
        jpnButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
        jpnButtons.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
        
        jpnButtons.add(btnOk);
        jpnButtons.add(btnCancel);
        
        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
        p.setLayout(new BorderLayout());
    
        p.add(pHeading, BorderLayout.NORTH);
        p.add(panel, BorderLayout.CENTER);
        p.add(jpnButtons, BorderLayout.SOUTH);
        
        setTitle(Messages.getString("EnterPasswordDlg2.EnterPassword2")); //$NON-NLS-1$
        getContentPane().add(p);

        setSize(350,210);
        setLocation(150, 150);
        setResizable(false);
        setModal(true);
        // With OK as the default button, pressing Enter in the password field fires
        // actionPerformed with btnOk as the source.
        getRootPane().setDefaultButton(btnOk);

        txtPassword.requestFocusInWindow();
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == btnOk)
        {
            // getPassword returns a char array, so it is turned into a String for the controller
            // check.
            boolean validAgent = TRController.getInstance().isValidAgent(agentName, new String(txtPassword.getPassword()));
            

            // The error check runs before the validity check. If isValidAgent returned false, the
            // dialog is hidden and the message is also set. If it returned true, the next branch
            // sets ok back to true.
            if(TRController.getInstance().isError())
            {
                ok = false;
                setVisible(false);
            }
            
            if(validAgent)
            {
                ok = true;
                setVisible(false);
            }
            else
            {
                // The dialog stays open after a wrong password so the user can retry, and the
                // typed text is left in the field.
                lblMessage.setText(Messages.getString("EnterPasswordDlg2.IncorrectPleaseEnterPassword")); //$NON-NLS-1$
            }
        }
        else
        if(e.getSource() == btnCancel)
        {
            ok = false;
            setVisible(false);
        }
    }

    public boolean isOK()
    {
        return ok;
    }

    private JPanel createLoginPanel()
    {
        lblMessage = new JLabel();
        lblMessage.setForeground(Color.red);

        txtPassword = new JPasswordField(4);

        FormPanel p = new FormPanel();
        p.addComponentLine(new JLabel(Messages.getString("EnterPasswordDlg2.Password")), txtPassword); //$NON-NLS-1$
        // The single-space label gives the message row a label cell, like the password row above
        // it.
        p.addComponentLine(new JLabel(" "), lblMessage); //$NON-NLS-1$
        p.finishedAddingComponents(false);

        p.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        JPanel p2 = new JPanel();
        p2.setLayout(new BorderLayout());
        p2.add(p, BorderLayout.NORTH);
        return p2;
    }
    
    public String getPassword()
    {
        return new String(txtPassword.getPassword());
    }
    
    public void clearPassword()
    {
        txtPassword.setText(""); //$NON-NLS-1$
    }
}
