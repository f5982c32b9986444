/*
 * Builds the monitoring screen as a split pane with a tree on the left. The right side is a banner
 * panel that stacks three parts top to bottom: the active-extensions panel, a row with the stop
 * button and the notes area, and the single-TR monitor panel. Callers wire the behavior through
 * the getters for the child panels and the notes button. The notes controls start disabled until
 * enableNotes(true).
 */
package com.talnetix.app.remoteui.monitor;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixBannerPanel;
import com.talnetix.app.remoteui.common.TalnetixSplitPane;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.LimitedTextArea;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

public class MonitorPanel extends TalnetixSplitPane {
	private static final String HEADING_ICON = "monitor.gif"; //$NON-NLS-1$
	private ImageIcon imgStopMonitor = ImageLoader.getIcon("stopMonitor.gif"); //$NON-NLS-1$
	
	TalnetixTree tree;
	SingleTRMonitorPanel trMonitorPanel;
	ActiveExtensionsPanel extensionsPanel;

	JButton stopMonitoringButton;
	JButton addNotesBtn;
	LimitedTextArea txtNotes;

	public MonitorPanel (TRLanApplicationControl control) {
		super(Messages.getString("monitor_description")); //$NON-NLS-1$
		control.getState().getCurrentUser();
		trMonitorPanel = new SingleTRMonitorPanel();
		extensionsPanel = new ActiveExtensionsPanel();
		JPanel extensionsOuterPanel = new JPanel(new BorderLayout());
		extensionsOuterPanel.add(extensionsPanel, BorderLayout.CENTER);
		// Indents the extensions table 40 pixels on the left and right.
		extensionsOuterPanel.setBorder(BorderFactory.createEmptyBorder(0,40,0,40));
		
		stopMonitoringButton = new JButton(Messages.getString("MonitorPanel.Stop_Monitoring_1")); //$NON-NLS-1$
		stopMonitoringButton.setPreferredSize(new Dimension(135,25));
		stopMonitoringButton.setIcon(imgStopMonitor);
		JPanel stopButtonPanel = new JPanel(new BorderLayout());
		stopButtonPanel.add(stopMonitoringButton, BorderLayout.CENTER);
		stopButtonPanel.setBorder(BorderFactory.createEmptyBorder(20,8,15,8));
		JPanel buttonPanel = new JPanel(new BorderLayout());
		// In WEST, the stop button keeps its preferred 135-pixel width while the notes panel in
		// CENTER takes the remaining width.
		buttonPanel.add(stopButtonPanel,BorderLayout.WEST);
		buttonPanel.add(createNotesPanel(),BorderLayout.CENTER);

		
		JPanel p = new JPanel();
		// Y_AXIS stacks the children vertically in the order they are added below.
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		

		
		p.add(extensionsOuterPanel);
		p.add (buttonPanel);
		p.add(trMonitorPanel);
		tree = new TalnetixTree();
		setLeftComponent(new JScrollPane(tree));
		String heading = Messages.getString("monitor_heading"); //$NON-NLS-1$
		TalnetixBannerPanel contentPanel = new TalnetixBannerPanel(HEADING_ICON, heading, p);	
		contentPanel.setMinimumSize(new Dimension(100,100));
		setRightComponent(contentPanel);
		// Places the divider 180 pixels from the left, giving the tree that width.
		this.setDividerLocation(180);

	}

	private JPanel createNotesPanel () {

		addNotesBtn = new JButton(Messages.getString("CallInfoView.Add_Note_10")); //$NON-NLS-1$
		// The notes area and its button stay disabled until enableNotes(true) is called.
		addNotesBtn.setEnabled(false);
		txtNotes = new LimitedTextArea(80, '\'');
		txtNotes.setEditable(true);
		txtNotes.setEnabled(false);
		txtNotes.setPreferredSize(new Dimension(250,40));
		txtNotes.setMinimumSize(new Dimension(250,40));
		txtNotes.setBackground(new Color(255,255,188));
		txtNotes.setWrapStyleWord(true);
		txtNotes.setLineWrap(true);
		// Both Arabic language settings lay out the notes text right to left; every other language
		// uses left to right.
		if (LanguageBundle.getInstance().getLanguage().equals(LanguageBundle.ARABIC_ISLAMIC)
			|| LanguageBundle.getInstance().getLanguage().equals(LanguageBundle.ARABIC_GREGORIAN)) {
			txtNotes.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		} else {
			txtNotes.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}

		JPanel txtNotesPanel = new JPanel(new BorderLayout());
		txtNotesPanel.add(txtNotes, BorderLayout.CENTER);
		txtNotesPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		
		JPanel notesPanel = new JPanel();
		notesPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		notesPanel.setLayout(new SpringLayout());
		notesPanel.add(txtNotesPanel);
		notesPanel.add(addNotesBtn);
		
		// Arranges the text area and the button as a single row of two cells.
		SpringUtilities.makeCompactGrid(notesPanel, 1, 2, 10, 0, 10, 3);
		// This titled border replaces the empty border set above.
		notesPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("MonitorPanel.AddNotes"))); //$NON-NLS-1$
		return notesPanel;
	}


	public SingleTRMonitorPanel getTRMonitorPanel() {
		return trMonitorPanel;
	}

	public ActiveExtensionsPanel getActiveExtensionsPanel() {
		return extensionsPanel;
	}

	public JButton getBtnAddNotes() {
		return addNotesBtn;
	}

	public void setNoteText ( String text) {
		txtNotes.setText(text);
	}

	public String getNoteText() {
		return txtNotes.getText();
	}

	/**
	 * Forwards only to the two child panels; the tree, the notes and the stop button are left
	 * unchanged.
	 */
	public void setEnabled (boolean enabled) {
		trMonitorPanel.setEnabled(enabled);
		extensionsPanel.setEnabled(enabled);
	}


	public void enableNotes (boolean enable) {
		txtNotes.setEnabled(enable);
		addNotesBtn.setEnabled(enable);
		// Disabling also discards any unsaved note text.
		if(!enable)
			txtNotes.setText("");
	}
}
