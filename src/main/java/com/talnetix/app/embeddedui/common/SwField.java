package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.util.LabelGenerator;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * SwField works almost like an output-only text box. While focused it shows
 * white text on a black background; key presses are dispatched to handler
 * methods that subclasses can override.
 */
public class SwField extends JLabel implements KeyListener, FocusListener {
	
	private boolean clearOnEntry = false;
	private Color backgroundColour;
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common");

	public SwField() {
		this("");
	}

	public SwField(String txt) {
		super(txt);
		setFont( LabelGenerator.VALUE );
		addKeyListener(this);
		addFocusListener(this);

		this.setOpaque(true);
		this.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));

		backgroundColour = this.getBackground();
	}

	/**
	 * Field can provide multiple handlers which can get overriden for each one of the
	 * following keys pressed by a user.
	 */
	public void handleEnterKeyPressed() {
		logger.debug("handle enter key pressed.");
	}
	
	public void handleNumberKeyPressed(char c) {
		logger.debug("handle number keys pressed.");
	}

	public void handleSelectKeyPressed() {
		logger.debug("handle select key ('+') pressed.");		
	}

	public void handleSpaceKeyPressed() {
		logger.debug("handle space key pressed.");
	}

	public void handleAsterixPressed() {
		logger.debug("handle asterix pressed.");
	}
	
	public void handleFocusGained() {
		//override to do reaction for focus gained when user us manually focusing on this field
	}
	
	/**
	 * Implementation of KeyListener to allow entry via a keyboard.
	 */
	public void keyPressed(KeyEvent e) {

		if(SessionManager.getInstance().isSessionTimedOut())
			return;
		
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			handleEnterKeyPressed();			
		} else if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			handleSpaceKeyPressed();	
		} else if (e.getKeyCode() == KeyEvent.VK_MULTIPLY) {
			handleAsterixPressed();
		} else if (e.getKeyCode() == KeyEvent.VK_PLUS || e.getKeyCode() == KeyEvent.VK_ADD || e.getKeyChar() == '+'){
			handleSelectKeyPressed();
			
		} else if (
				(e.getKeyCode() >= KeyEvent.VK_0 && e.getKeyCode() <= KeyEvent.VK_9)
				|| (e.getKeyCode() >= KeyEvent.VK_NUMPAD0 && e.getKeyCode() <= KeyEvent.VK_NUMPAD9)) {
			
			handleNumberKeyPressed(e.getKeyChar());
		}
		
	}

	public void keyReleased(KeyEvent e) {
		
	}

	public void keyTyped(KeyEvent e) {
		
	}

	/**
	 * Implementation of FocusListener
	 */
	public void focusGained(FocusEvent e) {
	
		setBackground(Color.BLACK);
		setForeground(Color.WHITE);
		setFont(LabelGenerator.SIZE11);
		
		if(clearOnEntry)
			this.setText("");
		
		handleFocusGained();
		
		CursorHandler.getInstance().hideCursor(this);
	}

	/**
	 * Implementation of FocusListener
	 */
	public void focusLost(FocusEvent e) {

		setBackground(backgroundColour);
		setForeground(Color.BLACK);
		setFont(LabelGenerator.SIZE11);

	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	public void setEnabled(boolean yes) {
		
		if( yes ) {
			setFont(LabelGenerator.VALUE);
		}else{
			setFont( LabelGenerator.DISABLE_VALUE );
		}
		super.setEnabled(yes);
	}

	public void setClearOnEntry(boolean clearOnEntry) {
		this.clearOnEntry = clearOnEntry;
	}

}
