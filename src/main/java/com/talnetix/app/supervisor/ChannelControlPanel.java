package com.talnetix.app.supervisor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;


/**
 * The GUI class implementation for representing a entity consisting of a channel's recording/monitoring
 * control station and a textual display of the channel id.
 */

public class ChannelControlPanel extends JPanel implements ActionListener {

	// Various constants for customizing the GUI look
	private final static int btnIconMargin = 6;

	// Button icon images
	private final static String imagesDir = "images/";
	private final static Icon imgicoRecordOn = new ImageIcon(imagesDir+"RecordOn.jpg");
	private final static Icon imgicoRecordOff = new ImageIcon(imagesDir+"RecordOff.jpg");
	private final static Icon imgicoMonitorOn = new ImageIcon(imagesDir+"MonitorOn.jpg");
	private final static Icon imgicoMonitorOff = new ImageIcon(imagesDir+"MonitorOff.jpg");
	private final static Icon imgicoNote = new ImageIcon(imagesDir+"Note.jpg");

	// GUI elements
	private JLabel lblChannelId = null;
	private JButton btnRecord = null;
	private JButton btnMonitor = null;
	private JButton btnNote = null;
	private JTextField txtExtension = null;

	// Controller for this entity acquired during initialization from the
	// controller for the whole package
	private ChannelControlController channelControlController;

	// Inter-class messaging data items
	private int channelId = 0;
	private String extension = "";
	private boolean monitoringOn = false;
	private boolean recordingOn = false;

	/**
	 * Initialize GUI elements of the class and all layout.
	 * This method is called from within the constructor to
	 * initialize the entity.
	 */

	private void initialize() {

		// Initialize channel id label
		lblChannelId  = new JLabel(Integer.toString(channelId));
		lblChannelId.setPreferredSize(new Dimension(15,10));

		// Initialize recording button and Icon
		btnRecord = new JButton();
		setBtnRecordOffIcon();
		btnRecord.addActionListener(this);

		// Initialize monitoring button and Icon
		btnMonitor = new JButton();
		btnMonitor.setEnabled(false);
		setBtnMonitorOffIcon();
		btnMonitor.addActionListener(this);

		// Initialize note making button and Icon
		btnNote = new JButton();
		btnNote.setEnabled(false);
		setIcoBtnNote();
		btnNote.addActionListener(this);

		// Initialize channel extension text
		txtExtension = new JTextField(extension, 20);
		txtExtension.setEditable(false);

		// Now assign a flow layout to this panel and add the various components
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setPreferredSize(new Dimension(340, 30));

		add(lblChannelId);
		add(btnRecord);
		add(btnMonitor);
		add(btnNote);
		add(txtExtension);

		// Cause this class to perform a relayout and repaint
		this.validate();
	}


	private void setBtnRecordOnIcon() {

		btnRecord.setIcon(imgicoRecordOn);
		Dimension dim = new Dimension(imgicoRecordOn.getIconWidth() + btnIconMargin,
			imgicoRecordOn.getIconHeight() + btnIconMargin);
		btnRecord.setPreferredSize(dim);
	}


	private void setBtnRecordOffIcon() {

		btnRecord.setIcon(imgicoRecordOff);
		Dimension dim = new Dimension(imgicoRecordOff.getIconWidth() + btnIconMargin,
			imgicoRecordOff.getIconHeight() + btnIconMargin);
		btnRecord.setPreferredSize(dim);
	}


	private void setBtnMonitorOnIcon() {

		btnMonitor.setIcon(imgicoMonitorOn);
		Dimension dim = new Dimension(imgicoMonitorOn.getIconWidth() + btnIconMargin,
			imgicoMonitorOn.getIconHeight() + btnIconMargin);
		btnMonitor.setPreferredSize(dim);
	}


	private void setBtnMonitorOffIcon() {

		btnMonitor.setIcon(imgicoMonitorOff);
		Dimension dim = new Dimension(imgicoMonitorOff.getIconWidth() + btnIconMargin,
			imgicoMonitorOff.getIconHeight() + btnIconMargin);
		btnMonitor.setPreferredSize(dim);
	}


	private void setIcoBtnNote() {

		btnNote.setIcon(imgicoNote);
		Dimension dim = new Dimension(imgicoNote.getIconWidth() + btnIconMargin,
			imgicoNote.getIconHeight() + btnIconMargin);
		btnNote.setPreferredSize(dim);
	}


	private void setBtnRecordOff() {

		setBtnRecordOffIcon();
		setBtnMonitorOffIcon();
		monitoringOn = false;
		btnMonitor.setEnabled(false);
		btnNote.setEnabled(false);
	}


	private void setBtnRecordOn() {

		setBtnRecordOnIcon();
		btnMonitor.setEnabled(true);
		btnNote.setEnabled(true);
	}


	private void setBtnMonitorOff() {

		setBtnMonitorOffIcon();
	}


	private void setBtnMonitorOn() {

		setBtnMonitorOnIcon();
	}


	private void btnRecord_actionPerformed(ActionEvent e) {

		channelControlController.toggleRecording(this);
	}


	private void btnMonitor_actionPerformed(ActionEvent e) {

		channelControlController.toggleMonitoring(this);
	}


	private void btnNotes_actionPerformed(ActionEvent e) {

		channelControlController.addNote(this);
	}


	/**
	 * The explicit value constructor that is responsible for
	 * building up the visual component of the GUI class
	 */

	public ChannelControlPanel(ChannelControlController channelControlController,
		int channelId, String extension) {

		this.channelControlController = channelControlController;
		this.channelId = channelId;
		this.extension = extension;
		initialize();
	}


	public void actionPerformed(ActionEvent e) {

		if(e.getSource() == btnRecord)
			btnRecord_actionPerformed(e);
		else if(e.getSource() == btnMonitor)
			btnMonitor_actionPerformed(e);
		else if(e.getSource() == btnNote)
			btnNotes_actionPerformed(e);
	}


	/**
	 * Allow the parent container to query id for this ChannelControlPanel
	 */

	public int getChannelId() {

		return channelId;
	}


	public boolean isMonitoringOn() {

		return monitoringOn;
	}


	public boolean isRecordingOn() {

		return recordingOn;
	}
	
	/**
	 * Disable the ChannelControlPanel. All buttons are disabled
	 * and reset to their default icons.
	 */
	public void disable() {
		
		btnRecord.setEnabled(false);
		setBtnRecordOffIcon();
		btnMonitor.setEnabled(false);
		setBtnMonitorOffIcon();
		btnNote.setEnabled(false);
		setIcoBtnNote();
	}
	
	
	/**
	 * Enable the ChannelControlPanel. Only the recording button
	 * is enabled; all buttons are reset to their default icons.
	 */
	public void enable() {
		
		btnRecord.setEnabled(true);
		setBtnRecordOffIcon();
		btnMonitor.setEnabled(false);
		setBtnMonitorOffIcon();
		btnNote.setEnabled(false);
		setIcoBtnNote();
	}

	
	public void toggleRecordControl() {

		if(!recordingOn) {
			setBtnRecordOn();
			recordingOn = true;
		}
		else {
			setBtnRecordOff();
			recordingOn = false;
		}
	}


	public void toggleMonitorControl() {

		if(!monitoringOn) {
			setBtnMonitorOn();
			monitoringOn = true;
		}
		else {
			setBtnMonitorOff();
			monitoringOn = false;
		}
	}
}
