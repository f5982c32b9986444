package com.talnetix.app.rodclient;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.WindowConstants;

/**
 * ROD Client main window has a login, notes and record panels.
 */
public class RODFrame extends JFrame {
	
	// Panels
	private JLabel logoLbl;
	private LoginPanel loginPanel;
	private NotesPanel notesPanel;
	private RecordingButton recordingButton;
	private JButton configureButton;
	private JLabel statusLbl;
	private Color DarkGreen = new Color(0, 150, 0);

	private TRController controller;

	// Reference to the RecordThisCall Menu
	private JMenuItem recordMenuItem;

	private RODTray tray;

	/**
	 * Constructor 
	 */
	public RODFrame(JMenuItem recordMenuItem, RODTray tray) {
		// Set some defaults
		this.tray = tray;
		this.recordMenuItem = recordMenuItem;
		LanguageBundle.getInstance().setDefaultLanguage();
		
		// Initialize the panels
		this.initPanels();
		setLocationRelativeTo(null);

		// Disable all controls
		this.setDisable(true);
		
		// Disable the record menu item in the tray
		tray.disableRecordItem(true);
		
		// Create the business logic controller class
        controller = new TRController(this);

        // If no login data defaults are available, put up the ConfigureDialog.
        if (RODModel.getInstance().isUsingDefaults()) {
        	handleConfigureButton();
        }
        
        // Add the Record item handler
        recordMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				handleRecordMenuItemChanged();
			}
        	
        });
        
	}
	
	/**
	 * Initialize the Panels
	 */
	public void initPanels() {
		
		// Set the Title
		setTitle(Messages.getString("RODFrame.TRRod")); //$NON-NLS-1$
		
		ImageIcon logoIcon = new ImageIcon(RODTray.class.getResource("images/RodGraphic.jpg")); //$NON-NLS-1$
		logoLbl = new JLabel(logoIcon);
			
		// Login Panel
		loginPanel = new LoginPanel(this);
		loginPanel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Login
				if (e.getSource() == loginPanel.getLoginButton()) {
					handleLogin();
				}
				// Logout
				else if (e.getSource() == loginPanel.getLogoutButton()) {
					handleLogout();
				}
				// Refresh Agent History
				else if (e.getSource() == loginPanel.getRefreshButton()) {
					// Don't do anything if we're using default values
					if (RODModel.getInstance().isUsingDefaults()) {
						return;
					}
					TRController.getInstance().loadAgentHistoryAndLogout(RODModel.getInstance().getIpAddress(), RODModel.getInstance().getPortBase());
				}
			}
			
		});
		
		// Notes Panel
		notesPanel = new NotesPanel(this);
		notesPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Add Note
				if (e.getSource() == notesPanel.getAddNoteButton()) {
					handleAddNoteButton();
				}
			}
		});
		
		// Record On Demand
		recordingButton = new RecordingButton(Messages.getString("RODFrame.RecordOnDemand")); //$NON-NLS-1$
		recordingButton.addManualClickOnlyActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleRecordButton();
			}
		});
		
		// Programmatic click
		recordingButton.addProgrammaticClickOnlyActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleProgrammaticRecordButton();
			}
		});
		
		// Configure Button
		configureButton = new JButton(Messages.getString("RODFrame.Configure")); //$NON-NLS-1$
		configureButton.setToolTipText(Messages.getString("RODFrame.SetTheChannel")); //$NON-NLS-1$
		configureButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleConfigureButton();
			}
		});
		
		statusLbl = new JLabel(Messages.getString("RODFrame.PleaseLogin")); //$NON-NLS-1$
		statusLbl.setForeground(DarkGreen);
		JPanel statusPanel = new JPanel();
		statusPanel.setMaximumSize(new Dimension(290, 25));
		statusPanel.add(statusLbl);
		statusPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		
		// Put the Panels in a SpringForm
		getContentPane().setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		panel.setLayout(new SpringLayout());
		panel.add(loginPanel);
		panel.add(notesPanel);
		panel.add(recordingButton);
		panel.add(configureButton);
		panel.add(new JLabel(" ")); //$NON-NLS-1$
		panel.add(statusPanel);
		panel.setBorder(BorderFactory.createEmptyBorder(0,6,10,0));
		SpringUtilities.makeCompactGrid(panel, 
				6, 1, 
				8, 10, 
				25, 3);
				
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(logoLbl, BorderLayout.NORTH);

		pack();
		this.setFrameSize();
		
		setResizable(false);

		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

	}
	
	private void setFrameSize() {
		int sizeOffset = 0;
		if (LanguageBundle.getInstance().isArabicGregorian() || LanguageBundle.getInstance().isArabicIslamic() || LanguageBundle.getInstance().isSpanish()) sizeOffset = 40;
		if (LanguageBundle.getInstance().isJapanese()) sizeOffset = 20;
		
		setSize(270 + sizeOffset,455);
	}
	
	void setDisable(boolean disable) {
		if (disable) {
			loginPanel.setEnabled(false);
			notesPanel.setEnabled(false);
			recordingButton.setEnabled(false);
			configureButton.setEnabled(true);
		} else {
			loginPanel.setEnabled(true);
			notesPanel.setEnabled(true);
			recordingButton.setEnabled(true);
			configureButton.setEnabled(false);
		}

	}
		
	RODTray getTray() {
		return tray;
	}
	
	/**
	 * Get the Recording JButton
	 * @return the Recording JButton
	 */
	RecordingButton getRecordingButton() {
		return recordingButton;
	}
	
	JButton getAddNoteButton() {
		return notesPanel.getAddNoteButton();
	}
	
	JLabel getStatusLabel() {
		return statusLbl;
	}
	
	JTextArea getNotesTextArea() {
		return notesPanel.getNoteTxtArea();
	}
	
	LoginPanel getLoginPanel() {
		return this.loginPanel;
	}
	
	JMenuItem getRecordMenuItem() {
		return recordMenuItem;
	}
	
	void handleLanguageChange() {
		// Language has been changed. Redraw the Window.
		getContentPane().removeAll();
		this.setFrameSize();
		this.initPanels();
		
		// Have to reset agent history data
		getLoginPanel().setAgentHistory(RODModel.getInstance().getAgentHistory());
		getLoginPanel().setSelectedAgent(RODModel.getInstance().getLastAgentLoggedIn());

	}

	/**
	 * When Login Button Pressed
	 */
	private void handleLogin() {
		RODModel.getInstance().setCurrentAgentSettings(loginPanel.getSelectedAgentSettings());
		RODModel.getInstance().setCurrentAgent(loginPanel.getSelectedAgent());
		if (loginPanel.getSelectedAgent() != null) {
			RODModel.getInstance().setLastAgentLoggedIn(loginPanel.getSelectedAgent());
		}
		controller.frameLogin();
	}
	
	/**
	 * When Logout Button Pressed
	 */
	private void handleLogout() {
		
		controller.frameLogout();
		
	}
	
	/**
	 * Programmatic Record Button pressed
	 */
	private void handleProgrammaticRecordButton() {
		if (recordingButton.isSelected()) {
			getTray().setConnectionIcon(true, true);
			recordMenuItem.setText(Messages.getString("TRController.DontRecordThisCall")); //$NON-NLS-1$
		}
		else {
			getTray().setConnectionIcon(true, false);
			recordMenuItem.setText(Messages.getString("TRController.RecordThisCall")); //$NON-NLS-1$
		}
	}

	/**
	 * When the Record Button is pressed manually
	 */
	private void handleRecordButton() {
		// If this is a DISALLOW or ADD NOTES ONLY mode, nothing to do
		RODModeType mode = RODModel.getInstance().getRodMode();
		if ((mode != RODModeType.DISALLOW) && (mode != RODModeType.ADD_NOTES_ONLY)) {
			// Toggle the Recording status
			RODModel.getInstance().toggleRecording();
			if (RODModel.getInstance().isRecording()) {
				getTray().setConnectionIcon(true, true);
				recordMenuItem.setText(Messages.getString("TRController.DontRecordThisCall")); //$NON-NLS-1$
			}
			else {
				getTray().setConnectionIcon(true, false);
				recordMenuItem.setText(Messages.getString("TRController.RecordThisCall")); //$NON-NLS-1$
			}
			
			// Tell the business logic about the state change
			controller.setRecording(RODModel.getInstance().isRecording());
		}

	}
	
	/**
	 * Send Add Notes request to the controller
	 */
	private void handleAddNoteButton() {
		String note = getNotesTextArea().getText();
		
		controller.addNote(note);

	}

	/**
	 * 	Configure Button shows the Dialog box
	 */
	private void handleConfigureButton() {
		
		ConfigureDlg dlg = new ConfigureDlg(this, true);
		dlg.setVisible(true);
		
		// OK was pressed
		if (dlg.isOK()) {
			
			
			RODModel.getInstance().setUsingDefaults(false);
			
			// Load the history
			controller.loadAgentHistory(RODModel.getInstance().getIpAddress(), RODModel.getInstance().getPortBase());
			
		}
		
	}
	
	/**
	 * When the Record MenuItem is pressed. Click the Recording button
	 */
	private void handleRecordMenuItemChanged() {
		
		recordingButton.doClick();
	}

}
