/*
 * A Swing table that allows one selected row at a time, draws selected rows with a fixed colour,
 * and clears its selection whenever it loses focus. ENTER is unbound in both input maps. The
 * constructor saves the action keys that UP and DOWN already had, so enableArrowKeys can first
 * bind them to "none" and later put the saved keys back.
 */
package com.talnetix.app.embeddedui.common.table;

import com.talnetix.app.embeddedui.common.util.LabelGenerator;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Just provides a generic table that doesn't explicitly depend on how many
 * columns or rows.
 */
public class SwTable extends JTable implements FocusListener {
	/**
	 * Contructor for Table
	 */
	public SwTable() {
		super();

		Color tableColor = new Color(94, 83, 199);
		this.setSelectionBackground(tableColor);
		this.setSelectionForeground(Color.WHITE);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setFont(LabelGenerator.SIZE10);
		// With auto-resize off, columns keep the widths they are given instead of being squeezed
		// to fit the table's width.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.setBackground(Color.WHITE);
		this.setForeground(Color.BLACK);
		this.addFocusListener(this);

		// KEYBOARD CONTROL
		getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");

		// Stop ENTER from changing row and column selection
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");

		// The keys are read here, before any enableArrowKeys(false) call can have replaced them
		// with "none". If they were read later, re-enabling would restore "none".
		upArrowActionMapKey = getInputMap(
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
		downArrowActionMapKey = getInputMap(
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
	}

	/**
	 * These are the action-map keys from the ancestor input map for unmodified UP and DOWN. If a
	 * key had no binding, this is null, and putting null back removes the binding.
	 */
	private Object upArrowActionMapKey, downArrowActionMapKey;

	/**
	 * Pass false to block row changes by arrow keys, for example during playback, and true to
	 * restore the saved bindings.
	 */
	public void enableArrowKeys(boolean enable) {
		if (enable == true) {
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
					upArrowActionMapKey);
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
					downArrowActionMapKey);
		} else {
			// Disable arrow keys
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");
		}
	}

	public void focusGained(FocusEvent e) {
	}

	/**
	 * Any selected row is dropped as soon as focus moves to another component, so code that needs
	 * the selection must read it first.
	 */
	public void focusLost(FocusEvent e) {
		clearSelection();
	}
}
