/*
 * Builds a login dialog with an icon heading, a one-tab form for user name and password with a red
 * message line, and Login and Exit buttons. Caret listeners on both fields enable Login only while
 * both hold text. Pressing Login checks again and hides the dialog, leaving the caller to read
 * getUserName and getPassword. Exit ends the whole process. Before showing the dialog again, the
 * caller can use setMessage and clearPassword to report a failed attempt.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.PanelFactory;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class LoginDlg extends TalnetixDlg implements ActionListener , CaretListener{
	
	private JLabel lblMessage;
	private JTextField txtUserName;
	private JPasswordField txtPassword;
	private JButton btnOk,btnCancel;
	/** Creates new form LoginDlg */
	public LoginDlg(JFrame rootFrame, String lastUser){
		super(rootFrame, true);
		// The tab pane holds a single tab, whose panel comes from createLoginPanel.
		JTabbedPane tab=new JTabbedPane();		
		
		tab.addTab(Messages.getString("LoginDlg.Login_1"),createLoginPanel());
		
		tab.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
		
		JPanel pHeading=PanelFactory.getLabelPanel("users.gif",Messages.getString("LoginDlg.Login_3"),Messages.getString("LoginDlg.Please_provide_username_and_password_to_access_application._4"));
		
		
		btnOk=new JButton(Messages.getString("LoginDlg.Login_5"));
		btnCancel=new JButton(Messages.getString("LoginDlg.Exit_6"));
		
		btnCancel.addActionListener(this);
		btnOk.addActionListener(this);
		
		// Starts disabled. caretUpdate enables it once both fields are non-empty.
		btnOk.setEnabled(false);
		btnOk.setDefaultCapable(true);
		
		JPanel jpnButtons= new JPanel();
		jpnButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jpnButtons.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
		jpnButtons.add(btnOk);
		jpnButtons.add(btnCancel);
		

		
		JPanel p=new JPanel();
		p.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
		p.setLayout(new BorderLayout());
		p.add(pHeading,BorderLayout.NORTH);
		p.add(tab,BorderLayout.CENTER);
		p.add(jpnButtons,BorderLayout.SOUTH);		
		setTitle(Messages.getString("LoginDlg.User_Login_7"));
		getContentPane().add(p);
		setSize(400,480);
		setLocation(150,150);
		setResizable(false);
		setModal(true);
		// Enter in either field presses Login, but only while caretUpdate has it enabled.
		getRootPane().setDefaultButton(btnOk);	

		// Must come after createLoginPanel, which creates txtUserName. A non-empty lastUser also
		// makes onOpen focus the password field.
		txtUserName.setText(lastUser);
	}

	public void actionPerformed(ActionEvent e){		
		if(e.getSource() == btnOk){
			
			// The checks repeat on press. An empty name also wipes any typed password, and each
			// failure shows its reason in the red label and keeps the dialog open.
			if(txtUserName.getText().length()==0){
				txtPassword.setText("");
				lblMessage.setText(Messages.getString("LoginDlg.Must_provide_a_user_name._9"));
				return;
			}
			
			if(txtPassword.getPassword().length==0){
				lblMessage.setText(Messages.getString("LoginDlg.Must_provide_a_password._10"));
				return;
			}
			
			// Only hides the dialog; the entered values stay in the fields for the caller's
			// getters.
			setVisible(false);

		}
		else if(e.getSource() == btnCancel){
			// Exit stops the JVM rather than just closing the dialog, so a caller never resumes
			// after this button.
			System.exit(0);
		}
	}
	
	/**
	 * With a user name already filled in, for example from lastUser, focus goes to the password;
	 * otherwise it goes to the user name.
	 */
	protected void onOpen(){
		if(txtUserName.getText().length() !=0) {
			txtPassword.requestFocusInWindow();
		}
		else {
			txtUserName.requestFocusInWindow();
		}
	}
	public void caretUpdate(CaretEvent e){
		if(e.getSource()==txtUserName || e.getSource()==txtPassword){
			// Caret events fire on each edit, so the button follows the content: name "ab" with an
			// empty password leaves Login disabled, and typing one password character enables it.
			if(txtUserName.getText().length()>0 && txtPassword.getPassword().length>0)
				btnOk.setEnabled(true);
			else
				btnOk.setEnabled(false);
		}
	}
	private JPanel createLoginPanel(){		
		lblMessage = new JLabel();
		lblMessage.setForeground(Color.red);

		txtUserName = new JTextField();
		txtPassword = new JPasswordField();
	
		txtUserName.addCaretListener(this);
		txtPassword.addCaretListener(this);	

		FormPanel p=new FormPanel();
		p.addComponentLine(new JLabel(Messages.getString("TRLanLoginPanel.User_Name__7")),txtUserName);
		p.addComponentLine(new JLabel(Messages.getString("LoginDlg.Password___12")),txtPassword);
		// The blank label keeps the message in the value column, under the two inputs.
		p.addComponentLine(new JLabel(""),lblMessage);
		p.finishedAddingComponents(true);
		p.setBorder(BorderFactory.createEmptyBorder(10,20,10,20));
		JPanel p2=new JPanel();
		p2.setLayout(new BorderLayout());

		p2.add(p,BorderLayout.NORTH);
		return p2;
	}
	public void setMessage(String msg){
		lblMessage.setText(msg);
	}
	public String getUserName(){
		return txtUserName.getText();
	}
	public String getPassword(){
		// Builds a String from the char array that JPasswordField returns.
		return new String(txtPassword.getPassword());
	}
	public void clearPassword(){		
		// Moves the caret to the start before the text is removed; setText(null) then empties the
		// field.
		txtPassword.setCaretPosition(0);
		txtPassword.setText(null);
		
	}
}
