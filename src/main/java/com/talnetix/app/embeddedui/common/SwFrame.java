package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Our base frame class: the main window of the front panel. Like SwDlg it
 * listens to the keys pressed on all its components and forwards the keypad's
 * keys as TRKeyEvents to its navigate listeners.
 */
public class SwFrame extends JFrame implements ContainerListener, KeyListener {

	// Listeners receiving the forwarded key events
	private Vector listenerList = new Vector();

	public SwFrame(String title) {
		super(title);
		addKeyListener(this);
		getContentPane().addContainerListener(this);
	}

	public void componentAdded(ContainerEvent e) {
		Component c = e.getChild();
		addKeyListenerForComponent(c);
	}

	public void addKeyListenerForComponent(Component c) {
		c.addKeyListener(this);
		if (c instanceof Container) {
			Container con = (Container) c;
			Component[] kids = con.getComponents();
			for (int i = 0; i < kids.length; i++) {
				addKeyListenerForComponent(kids[i]);
			}
		}
	}

	public void componentRemoved(ContainerEvent e) {

	}

	/**
	 * Registers a listener for the key events forwarded by this frame
	 */
	public void addNavigateListener(TRKeyListener nl) {
		listenerList.add(nl);
	}

	/**
	 * Removes a listener for the key events forwarded by this frame
	 */
	public void removeNavigateListener(TRKeyListener nl) {
		listenerList.remove(nl);
	}

	public void keyPressed(KeyEvent e) {
		try {
			if (!TRKeyEvent.isWantedKey(e.getKeyCode()))
				return;

			for (int i = 0; i < listenerList.size(); i++) {
				TRKeyListener nl = (TRKeyListener) listenerList.get(i);
				nl.trKeyPressed(new TRKeyEvent(this, e));
			}
		} catch (Exception e1) {
			logger.error("Error processing key press", e1);
		}
	}

	public void keyTyped(KeyEvent e) {

	}

	public void keyReleased(KeyEvent e) {

	}

	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common");
}
