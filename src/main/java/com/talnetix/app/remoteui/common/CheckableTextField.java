/*
 * Shows a checkbox in a two-cell grid and adds a text-field cell beside it only while the box is
 * checked, removing it again when the box is cleared. In right-to-left mode a blank label holds
 * the first cell while the box is unchecked and is swapped for the field on checking, so the
 * checkbox keeps the right-hand cell. An optional parent panel is revalidated after each swap.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.common.property.LanguageBundle;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Collection of checkbox and textfield.
 */
public class CheckableTextField extends JPanel implements ItemListener {
	private JCheckBox check;
	private JTextField text;
	private JPanel parent;
	private JPanel textPanel;
	/**
	 * Placeholder that fills the left cell in right-to-left mode while the field is hidden.
	 */
	private JLabel dummy = new JLabel(" ");

	public CheckableTextField(String label, int size) {
		super();

		setLayout(new GridLayout(1, 2));
		setBackground(ApplicationColor.getBackground());

		check = new JCheckBox(label);
		check.addItemListener(this);
		check.setBackground(ApplicationColor.getBackground());

		text = new JTextField(size);
		text.setColumns(size);
		textPanel = new JPanel();
		textPanel.setBackground(ApplicationColor.getBackground());
		textPanel.setLayout(new BorderLayout());
		textPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
		textPanel.add(text);

		if(LanguageBundle.getInstance().isRightToLeft()) {
			add(dummy);
			text.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			check.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

		add(check);
	}

	public CheckableTextField(String label, int size, JPanel parent) {
		this(label, size);
		this.parent = parent;
	}

	/**
	 * Item events fire only on an actual selection change, so add and remove calls alternate and
	 * the field is never added twice.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if(LanguageBundle.getInstance().isRightToLeft()) {
				remove(dummy);
				add(textPanel, 0);
			} else
				add(textPanel);
		} else {
			if(LanguageBundle.getInstance().isRightToLeft()) {
				add(dummy, 0);
				remove(textPanel);
			} else
				remove(textPanel);
		}
		validate();
		// The parent is revalidated too, because this panel's preferred size changes when the
		// field cell appears or goes.
		if(parent != null)
			parent.validate();
		repaint();
	}

	public String getText()			{ return text.getText();    }
	public void setValue(String val) { text.setText(val); }

	/**
	 * Setting a different value fires itemStateChanged, which shows or hides the field just as a
	 * click would.
	 */
	public void setCheck(boolean flag) { check.setSelected(flag); }

	public boolean isChecked() { return check.isSelected(); }
}
