/*
 * A Swing panel that collects a user name and password, with Login and Cancel buttons and a bold
 * red message line above the fields. The caller registers one listener for both buttons, shows
 * errors with setMessage and reads the entered values through getUserName and getPassword. The
 * panel listens to focus on both fields, so focusing either one clears whatever message is
 * showing.
 */
package com.talnetix.app.remoteui;

import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class TRLanLoginPanel extends JPanel implements FocusListener
{

    protected JButton btnLogin;
    protected JButton btnCancel;

    private JTextField txtUserName = new JTextField();
    private JPasswordField txtPassword = new JPasswordField();

    private JLabel lblMessage;

    /**
     * A single space rather than an empty string keeps the label one text line tall, so the form
     * does not shift when a message appears or clears.
     */
    private static final String BLANK_MESSAGE = " ";

    public TRLanLoginPanel()
    {

        btnLogin = new JButton(Messages.getString("TRLanLoginPanel.Login_2")); //$NON-NLS-1$
        btnCancel = new JButton(Messages.getString("TRLanLoginPanel.Cancel_3")); //$NON-NLS-1$

        lblMessage = new JLabel(BLANK_MESSAGE);
        lblMessage.setForeground(Color.red);
        lblMessage.setFont(new Font("Dialog", Font.BOLD, 16));
        lblMessage.setAlignmentX(JLabel.CENTER_ALIGNMENT);

        // Registering this panel on both fields is what makes focusing either field blank the
        // message.
        txtUserName.addFocusListener(this);
        txtPassword.addFocusListener(this);

        txtUserName.setText(Messages.getString("TRLanLoginPanel.talnetix_5"));
        txtPassword.setText(Messages.getString("TRLanLoginPanel.talnetix_6"));

        // center panel.
        JPanel fieldsPanel = new JPanel();
        // Two rows by two columns pairs each caption with its field, filled row by row in the
        // order added below.
        fieldsPanel.setLayout(new GridLayout(2, 2));

        fieldsPanel.add(new JLabel(Messages.getString("TRLanLoginPanel.User_Name__7"))); //$NON-NLS-1$
        fieldsPanel.add(txtUserName);
        fieldsPanel.add(new JLabel(Messages.getString("TRLanLoginPanel.Password__8"))); //$NON-NLS-1$
        fieldsPanel.add(txtPassword);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(btnLogin);
        buttonPanel.add(btnCancel);

        // content pane
        JPanel contentPanel = new JPanel();
        // The empty border insets the form 180 pixels from the top and 200 on each side; adding
        // contentPanel at NORTH keeps it at its preferred height instead of stretching.
        contentPanel.setBorder(BorderFactory.createEmptyBorder(180, 200, 0, 200));
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(lblMessage, BorderLayout.NORTH);
        contentPanel.add(fieldsPanel, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        add(contentPanel, BorderLayout.NORTH);

    }

    public String getUserName()
    {
        return txtUserName.getText();
    }

    public String getPassword()
    {
        // Builds a new String from the field's character array on every call.
        return new String(txtPassword.getPassword());
    }

    public void focusGained(FocusEvent fe)
    {
        lblMessage.setText(BLANK_MESSAGE);
    }

    public void focusLost(FocusEvent fe)
    {
    }

    /**
     * Both buttons report to the same listener, which must tell them apart, for example by
     * comparing the event source with btnLogin and btnCancel.
     */
    public void addActionListener(ActionListener al)
    {
        btnLogin.addActionListener(al);
        btnCancel.addActionListener(al);
    }

    /**
     * The text stays until either field gains focus or this is called again.
     */
    public void setMessage(String msg)
    {
        lblMessage.setText(msg);
    }
}
