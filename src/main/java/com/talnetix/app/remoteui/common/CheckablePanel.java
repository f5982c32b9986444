/*
 * Wraps a caller-supplied panel under a checkbox header and keeps the wrapped panel's direct
 * children enabled only while the checkbox is selected and this panel itself is enabled. Checkbox
 * changes reach updateState through stateChanged, while setEnabled applies the same rule when
 * called from outside.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.common.property.LanguageBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CheckablePanel extends JPanel implements ChangeListener {
	private JCheckBox check;
	private JPanel childPanel;

	public CheckablePanel(String name, JPanel internalPanel) {
		super();
		childPanel = internalPanel;

		check = new JCheckBox(name);
		// ChangeListener fires on every button-model change, including rollover and press, not
		// only on selection; updateState recomputes from the current selection, so the repeated
		// calls do no harm.
		check.addChangeListener(this);

		if(LanguageBundle.getInstance().isRightToLeft())
			check.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		// indent the inner panel with an empty border
		internalPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 20));

		setLayout(new BorderLayout());
		add(check, BorderLayout.NORTH);
		add(internalPanel, BorderLayout.CENTER);
	}

	public JCheckBox getCheckBox() { return check; }
	public boolean isChecked() { return check.isSelected(); }
	public void check(boolean flag) { check.setSelected(flag); }

	public void stateChanged(ChangeEvent e) { updateState(); }

	/**
	 * Only direct children of childPanel are toggled; nested components keep their own state.
	 * Example: setEnabled(true) with the box cleared leaves the children disabled but the box
	 * clickable.
	 */
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);

		Component[] list = childPanel.getComponents();
		for(int i = 0; i < list.length; i++) {
			Component comp = list[i];
			comp.setEnabled(enable && check.isSelected());
		}

		check.setEnabled(enable);
	}

	private void updateState() {
		// When this panel is disabled, setEnabled(false) disables the checkbox and every child,
		// whatever the selection.
		if(isEnabled()) {
			Component[] list = childPanel.getComponents();
			for(int i = 0; i < list.length; i++) {
				Component comp = list[i];
				comp.setEnabled(check.isSelected());
			}
		} else
			setEnabled(false);
	}
}
