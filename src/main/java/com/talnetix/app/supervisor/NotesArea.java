package com.talnetix.app.supervisor;

import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;


/**
 * The GUI class implementation for representing a text area
 * where the user can type their notes during an ongoing recording.
 */

public class NotesArea extends JPanel implements ActionListener, KeyListener {

	// GUI elements
	private JTextArea txtNotes = null;
	private JButton btnClear = null;
	private static final int MAX_CHARS = 256;


	private void initialize() {

		// Text area for the user's notes
		txtNotes = new JTextArea();
		txtNotes.setRows(4);
		txtNotes.setLineWrap(true);
		txtNotes.setWrapStyleWord(true);
		txtNotes.setBackground(new Color(255, 255, 180));
		txtNotes.setBorder(BorderFactory.createLoweredBevelBorder());
		// Register a KeyListener
		txtNotes.addKeyListener(this);
		((AbstractDocument) txtNotes.getDocument()).setDocumentFilter(new DocumentFilter() {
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

		// Now add the clear button
		btnClear = new JButton(Messages.getString("SupervisorNotesArea.Clear_Button"));
		btnClear.setPreferredSize(new Dimension(90, 25));
		// Register ActionListener
		btnClear.addActionListener(this);

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		btnPanel.add(btnClear);

		// Configure this panel for its layout and frame
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
			Messages.getString("SupervisorNotesArea.Title"),
			TitledBorder.LEFT, TitledBorder.TOP, Font.getFont("Aharoni"), Color.BLUE));

		// Add the various components
		this.add("Center", txtNotes);
		this.add("South", btnPanel);

		// Cause this class to perform a relayout and repaint
		this.validate();
	}


	private void btnClear_actionPerformed(ActionEvent e) {

		txtNotes.setText("");
		txtNotes.requestFocus();
	}


	/**
	 * The constructor that is responsible for building up the 
	 * visual component of the GUI class
	 */

	public NotesArea() {

		initialize();
	}


	public String getText() {

		return txtNotes.getText();
	}


	public void actionPerformed(ActionEvent e) {

		if(e.getSource() == btnClear)
			btnClear_actionPerformed(e);
	}


	public void keyPressed(KeyEvent ke) {

		// Limit amount text to just 256 characters!
		if(txtNotes.getText().length() > MAX_CHARS)
			txtNotes.setText(txtNotes.getText().substring(0, MAX_CHARS));
	}


	/**
	 * Though defining these methods, they are of no use
	 * to our class so long as they serve their purpose to
	 * ensure syntax compliance
	 */
	
	public void keyReleased(KeyEvent ke) {
	}

	
	public void keyTyped(KeyEvent ke) {
	}
}
