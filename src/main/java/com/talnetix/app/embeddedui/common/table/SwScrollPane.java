/*
 * Works as a scroll pane whose plain up and down arrow bindings can be switched off and back on.
 * The constructor saves the action keys those arrows map to, and enableArrowKeys either restores
 * them or maps both arrows to "none". The saved keys are captured before any call can replace
 * them.
 */
package com.talnetix.app.embeddedui.common.table;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class SwScrollPane extends JScrollPane {

	private Object upArrowActionMapKey;
	private Object downArrowActionMapKey;
	
	public SwScrollPane(Component view) {
		super(view);
		
		// Reads the bindings from the map used when a descendant has focus, before enableArrowKeys
		// can overwrite them.
		upArrowActionMapKey = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
		downArrowActionMapKey = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
	}

	public void enableArrowKeys(boolean enable) {
		if (enable) {
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), 
					upArrowActionMapKey);
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
					downArrowActionMapKey);
		}
		else {
			// "none" is used as a key with no matching action, so the arrow press is consumed
			// without scrolling the pane.
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none"); //$NON-NLS-1$
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none"); //$NON-NLS-1$
		}
	}
}
