package com.talnetix.app.rodclient;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.tech.util.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Note Panel in the RoDClient App
 */
public class NotesPanel extends JPanel implements ActionListener, KeyListener {

	private JTextArea noteTxtArea;
	private JButton addNoteButton;
	private JButton clearNoteButton;
	private ActionListener listener = null;
	private static final int MAX_CHARS = 256;
	
	/**
	 * Constructor
	 * @param frame - The JFrame that owns this panel
	 */
	public NotesPanel(JFrame frame) {
		
		noteTxtArea = new JTextArea();
		noteTxtArea.setWrapStyleWord(true);
		noteTxtArea.setLineWrap(true);
		noteTxtArea.setRows(20);
		noteTxtArea.setBackground(new Color(0xFF, 0xFF, 0xBC));
		noteTxtArea.setBorder(BorderFactory.createEtchedBorder());
		noteTxtArea.addKeyListener(this);
		((AbstractDocument) noteTxtArea.getDocument()).setDocumentFilter(new DocumentFilter() {
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
				replace(fb, offset, 0, text, attr);
			}
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
				int room = MAX_CHARS - (fb.getDocument().getLength() - length);
				if (text != null && text.length() > room)
					text = text.substring(0, Math.max(room, 0));
				super.replace(fb, offset, length, text, attrs);
			}
		});
		
		// Put the TextArea in a scroll panel
		JScrollPane scrollPane = new JScrollPane(noteTxtArea);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		addNoteButton = new JButton(Messages.getString("RODFrame.AddNote"));
		addNoteButton.setToolTipText(Messages.getString("RODFrame.AddsANote"));
		addNoteButton.setMaximumSize(new Dimension(250,25));
		addNoteButton.addActionListener(this);
		
		clearNoteButton = new JButton(Messages.getString("RODFrame.ClearNote"));
		clearNoteButton.setToolTipText(Messages.getString("RODFrame.ClearsANote"));
		clearNoteButton.setMaximumSize(new Dimension(250,25));
		clearNoteButton.addActionListener(this);

		// Layout the Panel
		setLayout(new SpringLayout());
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new SpringLayout());
		buttonPanel.add(addNoteButton);
		buttonPanel.add(clearNoteButton);
		if (LanguageBundle.getInstance().isSpanish()) 
			SpringUtilities.makeCompactGrid(buttonPanel, 1, 2, 3, 0, 3, 0);
		
		else SpringUtilities.makeCompactGrid(buttonPanel, 1, 2, 3, 0, 3, 0);
		
		add(scrollPane);
		add(buttonPanel);
		
		SpringUtilities.makeCompactGrid(this, 2, 1, 
				10, 5,
				10, 5);

		setBorder(BorderFactory.createEtchedBorder());
		
		
	}
	
	/**
	 * Process button presses
	 */
	public void actionPerformed(ActionEvent e) {
		
		if (listener != null)
			listener.actionPerformed(e);

		if (e.getSource() == addNoteButton) {
				noteTxtArea.grabFocus();
			}
		else if (e.getSource() == clearNoteButton) {
			noteTxtArea.setText("");
			noteTxtArea.grabFocus();
		}
	}
	
	
	/**
	 * Prevent the notes field exceeding the max allowed size
	 */
	public void keyPressed(KeyEvent ke) {
		if (noteTxtArea.getText().length() > MAX_CHARS) {
			noteTxtArea.setText(noteTxtArea.getText().substring(0, MAX_CHARS));
		}
	}
	
	public void keyReleased(KeyEvent ke) {
		
	}
	
	public void keyTyped(KeyEvent ke) {
		
	}
	
	public void setEnabled(boolean b) {
		noteTxtArea.setEditable(b);
		addNoteButton.setEnabled(b);
		clearNoteButton.setEnabled(b);
		
	}

	/**
	 * Get the JTextArea 
	 * @return the JTextArea
	 */
	public JTextArea getNoteTxtArea() {
		return noteTxtArea;
	}

	/**
	 * Set the JTextArea
	 * @param noteTxtArea the JTextArea to set
	 */
	public void setNoteTxtArea(JTextArea noteTxtArea) {
		this.noteTxtArea = noteTxtArea;
	}

	/**
	 * Get the JButton for the Add Note button
	 * @return the JButton for the Add Note button
	 */
	public JButton getAddNoteButton() {
		return addNoteButton;
	}

	/**
	 * Set the JButton for the Add Note button
	 * @param addNoteButton The JButton to set for the Add Note button
	 */
	public void setAddNoteButton(JButton addNoteButton) {
		this.addNoteButton = addNoteButton;
	}

	/**
	 * Get the JButton for the Clear Note button
	 * @return the JButton for the Clear Note button
	 */
	public JButton getClearNoteButton() {
		return clearNoteButton;
	}

	/**
	 * Set the JButton for the Clear Note button
	 * @param clearNoteButton The JButton to set for the Clear Note button
	 */
	public void setClearNoteButton(JButton clearNoteButton) {
		this.clearNoteButton = clearNoteButton;
	}
	
	public void addActionListener(ActionListener listener) {
		this.listener = listener;
	}
}
