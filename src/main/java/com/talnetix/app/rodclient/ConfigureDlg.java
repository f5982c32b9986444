/*
 * Modal dialog where the user enters the server address, extension, PIN and port base, tries a
 * login with them, and on success saves them to the shared RODModel. init builds the layout and
 * fills the fields from the model, and the second constructor then overwrites them with the values
 * it is given. Pressing OK sets error to NO_ERROR and starts a SwingWorker whose construct runs
 * doUpdateConfiguration and whose finished runs doneUpdateConfiguration. doUpdateConfiguration
 * records any failure in error, and doneUpdateConfiguration reads it to either report the failure
 * or save, restart the call status monitor and close. Callers read isOK or isCancel once the
 * dialog is hidden.
 */
package com.talnetix.app.rodclient;

import com.talnetix.app.common.property.Environment;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.FixedNumericDocument;
import com.talnetix.app.remoteui.common.IPFields;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.tech.util.Messages;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.base.security.TalnetixSecurityException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Shows the environmental configuration dialog
 */
public class ConfigureDlg extends JDialog implements ActionListener {
	/**
	 * Result codes held in error; doUpdateConfiguration only ever moves it away from NO_ERROR, and
	 * only when login throws.
	 */
	private static final int CONNECT_ERROR = 1;
	private static final int SECURITY_ERROR = 2;
	private static final int NO_ERROR = 3;

	private Color DarkGreen = new Color(0, 150, 0);

	// Private member variables
	private JButton btnOk;

	private JButton btnCancel;

	private JLabel ipAddressLbl;

	private IPFields ipAddressField;

	private JLabel channelLbl;

	private JTextField extensionFld;

	private JLabel pinLbl;

	private JPasswordField pinField;

	private JLabel statusLbl;

	private JLabel portBaseLbl;

	private JLabel versionLbl1;

	private JTextField versionLbl2;

	private IntegerField portBaseField;

	/**
	 * Written by the worker's login step and read by doneUpdateConfiguration, so it must be reset
	 * before each attempt.
	 */
	private int error;

	private boolean ok;

	private boolean cancel;

	/**
	 * Creates a new ConfigureDlg object.
	 * 
	 * @param parent
	 *            Frame.
	 * @param modal
	 *            boolean Whether the dialog is modal or not
	 */
	public ConfigureDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		init();
	}

	/**
	 * Runs init first, which loads from the model, so the arguments given here replace those model
	 * values in the fields.
	 */
	public ConfigureDlg(JFrame parent, boolean modal, String ipAddress, String extension, int portBase) {
		super(parent, modal);
		init();
		System.out.println("Loading in Old Values!" + ipAddress);
		ipAddressField.setAddress(ipAddress);
		extensionFld.setText(extension);
		portBaseField.setIntValue(portBase);
	}

	/**
	 * Initialize the dialog.
	 */
	private void init() {
		// Create the OK, and Cancel buttons
		btnOk = new JButton("OK");
		btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(this);
		btnOk.addActionListener(this);
		btnOk.setEnabled(true);
		btnOk.setDefaultCapable(true);
		JPanel jpnButtons = new JPanel();
		jpnButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jpnButtons.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		jpnButtons.add(btnOk);
		jpnButtons.add(btnCancel);

		JPanel mainPanel = new JPanel(); 
		mainPanel.setLayout(new SpringLayout());
		versionLbl1 = new JLabel(com.talnetix.tech.util.Messages.getString("ConfigureDlg.Version"));
		versionLbl2 = new JTextField(Environment.getVersion());
		versionLbl2.setEditable(false);
		
		ipAddressLbl = new JLabel(com.talnetix.tech.util.Messages.getString("ConfigureDlg.TRIPAddress"));
		channelLbl = new JLabel(com.talnetix.tech.util.Messages.getString("ConfigureDlg.TRExtension"));
		pinLbl = new JLabel(com.talnetix.tech.util.Messages.getString("ConfigureDlg.TRPIN"));
		
		ipAddressField = new IPFields();
		extensionFld = new JTextField();
		// The PIN field is 8 columns wide and takes its input rules from FixedNumericDocument.
		pinField = new JPasswordField(new FixedNumericDocument(8, true), "", 8);
		portBaseLbl = new JLabel(com.talnetix.tech.util.Messages.getString("ConfigureDlg.TRPortBase"));
		portBaseField = new IntegerField(6);
		
		statusLbl = new JLabel(" ");
		statusLbl.setForeground(DarkGreen);
		JPanel statusPanel = new JPanel();
		statusPanel.setBorder(BorderFactory.createEtchedBorder());
		statusPanel.add(statusLbl);

		mainPanel.add(ipAddressLbl);
		mainPanel.add(ipAddressField);
		mainPanel.add(channelLbl);
		mainPanel.add(extensionFld);
		mainPanel.add(pinLbl);
		mainPanel.add(pinField);
		mainPanel.add(portBaseLbl);
		mainPanel.add(portBaseField);
		mainPanel.add(versionLbl1);
		mainPanel.add(versionLbl2);
		mainPanel.add(new JLabel(" "));
		mainPanel.add(statusPanel);
		
		// The twelve components added above fill 6 rows of 2 columns in label and field pairs, so
		// adding or removing a row also means changing the row count here.
		SpringUtilities.makeCompactGrid(mainPanel, 6, 2, 15, 10, 15, 3);
		
		// Create the main dialog panel
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		p.setLayout(new BorderLayout());
		p.add(mainPanel, BorderLayout.CENTER);
		p.add(jpnButtons, BorderLayout.SOUTH);

		// Set up the dialog
		this.setTitle("Configuration");
		this.getContentPane().removeAll();
		this.getContentPane().add(p);
		this.setSize(370, 266);
		this.setModal(true);
		// Fills the fields last, after every field above has been created.
		this.loadFromModel();
	}

	/**
	 * Display this dialog.
	 */
	public void show() {
		// Assumes the parent is a Window; the constructors always pass a JFrame.
		Window parent = (Window) this.getParent();
		// Center the dialog on the parent window
		Dimension dim = parent.getSize();
		Point loc;
		// getLocationOnScreen throws when the parent is not showing, and the catch then centres on
		// the whole screen; for example, on a 1920x1080 screen a 370x266 dialog goes to (775,
		// 407).
		try {
			loc = parent.getLocationOnScreen();
		} catch (IllegalComponentStateException e) {
			// Parent not on screen: center on the screen instead
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension s = this.getSize();
			int x = (d.width / 2) - (s.width / 2);
			int y = (d.height / 2) - (s.height / 2);
			this.setLocation(x, y);
			super.show();
			return;
		}
		Dimension size = this.getSize();
		// Centres on the parent; for example, a parent at (100, 100) sized 800x600 puts this
		// 370x266 dialog at (315, 267).
		loc.x += (dim.width - size.width) / 2;
		loc.y += (dim.height - size.height) / 2;
		// Clamps to the top left first, then shrinks the size to the screen and pulls the far
		// edges back, so the whole dialog stays visible.
		if (loc.x < 0)
			loc.x = 0;
		if (loc.y < 0)
			loc.y = 0;
		Dimension screen = getToolkit().getScreenSize();
		if (size.width > screen.width)
			size.width = screen.width;
		if (size.height > screen.height)
			size.height = screen.height;
		if (loc.x + size.width > screen.width)
			loc.x = screen.width - size.width;
		if (loc.y + size.height > screen.height)
			loc.y = screen.height - size.height;
		this.setBounds(loc.x, loc.y, size.width, size.height);
		super.show();
	}

	/**
	 * Returns whether the user hit cancel
	 * 
	 * @return boolean result
	 */
	public boolean isCancel() {
		return this.cancel;
	}

	public boolean isOK() {
		return this.ok;
	}

	/**
	 * Load all values from the model
	 * 
	 */
	public void loadFromModel() {
		this.ipAddressField.setAddress(RODModel.getInstance().getIpAddress());
		this.extensionFld.setText(RODModel.getInstance().getExtension());
		this.portBaseField.setIntValue(RODModel.getInstance().getPortBase());
	}

	public String getIPAddress() {
		return this.ipAddressField.getAddress();
	}

	public String getExtension() {
		return this.extensionFld.getText();
	}

	public int getPortBase() {
		return portBaseField.getIntValue();
	}

	/**
	 * Copies every field, including the PIN, into the model before saveModel, which comes last so
	 * that it sees all four values.
	 */
	public void saveToModel() {
		System.out.println("Saving Model IPAddress="+ipAddressField.getAddress());
		RODModel.getInstance().setIpAddress(ipAddressField.getAddress());
		RODModel.getInstance().setExtension(this.extensionFld.getText());
		RODModel.getInstance().setPortBase(portBaseField.getIntValue());
		RODModel.getInstance().setPin(getPin());
		RODModel.getInstance().saveModel();
	}

	/**
	 * Builds a String from the password field's char array for the model and the login call.
	 */
	private String getPin() {
		return new String(pinField.getPassword());
	}

	/**
	 * Kick off thread to log in with the entered settings and update the configuration.
	 */
	public void actionPerformed(ActionEvent e) {
		// The OK path does not close the dialog; closing happens in doneUpdateConfiguration, and
		// only on success.
		if (e.getSource() == btnOk) {
			cancel = false;
			// Status text and error are both reset before the worker starts, so a retry after a
			// failure begins clean.
			statusLbl.setText(com.talnetix.tech.util.Messages.getString("ConfigureDlg.Connecting"));
			error = NO_ERROR;
			SwingWorker worker = new SwingWorker(null) {
				public Object construct() {
					ConfigureDlg.this.doUpdateConfiguration();
					return null;
				}

				public void finished() {
					ConfigureDlg.this.doneUpdateConfiguration();
				}
			};
			worker.start();
		} else if (e.getSource() == btnCancel) {
			// Cancel hides the dialog without touching the model or ok.
			cancel = true;
			setVisible(false);
		}
	}

	/**
	 * Process the results of the update.
	 */
	private void doneUpdateConfiguration() {
		// Both error cases set ok to false and leave the dialog open so the user can edit and
		// retry.
		switch (error) {
		case CONNECT_ERROR:
			statusLbl.setForeground(Color.RED);
			statusLbl.setText(com.talnetix.tech.util.Messages.getString("ConfigureDlg.ConnectionFailed"));
			JOptionPane.showMessageDialog(this, com.talnetix.tech.util.Messages.getString("ConfigureDlg.UnableToContactTR"), com.talnetix.tech.util.Messages.getString("ConfigureDlg.ConnectionFailed1"), JOptionPane.ERROR_MESSAGE);
			ok = false;
			break;
		case SECURITY_ERROR:
			statusLbl.setForeground(Color.RED);
			statusLbl.setText(com.talnetix.tech.util.Messages.getString("ConfigureDlg.IncorrectPin"));
			// Focuses the PIN and selects its text so the user can retype it straight away.
			pinField.requestFocusInWindow();
			pinField.selectAll();
			JOptionPane.showMessageDialog(this, com.talnetix.tech.util.Messages.getString("ConfigureDlg.PINgivenIsIncorrect"), com.talnetix.tech.util.Messages.getString("ConfigureDlg.IncorrectPin1"), JOptionPane.ERROR_MESSAGE);
			ok = false;
			break;
		case NO_ERROR:
			statusLbl.setForeground(DarkGreen);
			statusLbl.setText(com.talnetix.tech.util.Messages.getString("ConfigureDlg.OK"));
			// Success saves the entered values, restarts the call status monitor and sets ok
			// before hiding, so a caller that resumes after setVisible(false) already sees ok
			// true.
			saveToModel();
			TRController.getInstance().restartCallStatusMonitor();
			ok = true;
			this.setVisible(false);
			break;
		}
	}

	private void doUpdateConfiguration() {
		try {
			String currentAgent = RODModel.getInstance().getCurrentAgent();
			System.out.println("Attempt to login to "+ipAddressField.getAddress());
			// Resets the connection status before the login attempt.
			RODTRConnection.getInstance().setConnectionStatus(0);
			// Logs in with the values currently typed, not the saved model values, together with
			// the model's current agent.
			RODTRConnection.getInstance().login(ipAddressField.getAddress(), portBaseField.getIntValue(), getPin(), currentAgent, this.extensionFld.getText());
		} catch (RemoteException e1) {
			e1.printStackTrace();
			error = CONNECT_ERROR;
		} catch (TalnetixSecurityException e1) {
			e1.printStackTrace();
			error = SECURITY_ERROR;
		}
	}
}
