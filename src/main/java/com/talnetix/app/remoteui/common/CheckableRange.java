/*
 * Pairs a call-length checkbox with a button that is visible only while the box is checked. The
 * button opens CallLengthDlg with the current min and max, and on OK it stores the new bounds and
 * relabels itself. Bounds are kept as strings, with the localized not-set text marking an open
 * end, and getMinRange and getMaxRange turn that marker into null.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.dlg.CallLengthDlg;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.ComponentOrientation;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class CheckableRange extends JPanel implements ItemListener, ActionListener {
	private JCheckBox check;
	private TalnetixButton btnRange;
	private ImageIcon imgLength = ImageLoader.getIcon("length.gif");
	private JPanel togglePanel;
	private JFrame parent;
	private String NOT_APPLY = Messages.getString("CallLengthDlg.not_set__1");
	private String UNIT = Messages.getString("CallLengthDlg._mins_2");
	/**
	 * Both ends start at the not-set marker, so an untouched range reports null for both getters.
	 */
	private String min = NOT_APPLY;
	private String max = NOT_APPLY;

	public CheckableRange(JFrame parent, JPanel panel) {
		super();
		this.parent = parent;

		String lbl = LanguageBundle.getInstance().getText("call_length");

		check = new JCheckBox(lbl);
		check.addItemListener(this);

		btnRange = new TalnetixButton(imgLength);
		btnRange.addActionListener(this);

		togglePanel = new JPanel();
		togglePanel.setLayout(new GridLayout(1, 2));
		togglePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
		togglePanel.add(btnRange);

		// Two equal grid cells; in right-to-left mode the button cell is added first, so the
		// checkbox sits on the right.
		setLayout(new GridLayout(1, 2));
		setBackground(ApplicationColor.getBackground());
		if(LanguageBundle.getInstance().isRightToLeft()) {
			add(togglePanel);
			add(check);
			check.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		} else {
			add(check);
			add(togglePanel);
		}

		togglePanel.setVisible(false);
	}

	public void setIcon(ImageIcon icon) {
		btnRange.setIcon(icon);
	}

	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == btnRange) {
			CallLengthDlg dlg = new CallLengthDlg(parent, min, max);
			dlg.show();

			if(dlg.okPressed()) {
				min = dlg.getMinTime();
				max = dlg.getMaxTime();
				// With neither bound set, the button falls back to its icon. Otherwise the icon is
				// dropped and the text describes the range. Example: min not set and max "5" picks
				// the "under" format, filled with max and UNIT.
				if(NOT_APPLY.equals(min) && NOT_APPLY.equals(max)) {
					btnRange.setIcon(imgLength);
					btnRange.setText("");
				} else {
					btnRange.setIcon(null);
					if(NOT_APPLY.equals(min))
						btnRange.setText(StringUtils.printf(Messages.getString("CheckableRange.under_%s%s_3"), max, UNIT)); //$NON-NLS-1$
					else if(NOT_APPLY.equals(max))
						btnRange.setText(StringUtils.printf(Messages.getString("CheckableRange.over_%s%s_4"), min, UNIT)); //$NON-NLS-1$
					else
						btnRange.setText(StringUtils.printf(Messages.getString("CheckableRange.%s%s_-_%s%s_5"), min, UNIT, max, UNIT)); //$NON-NLS-1$
				}
			}
		}
	}

	public String getMinRange() {
		if(NOT_APPLY.equals(min))
			return null;
		return min;
	}

	public String getMaxRange() {
		if(NOT_APPLY.equals(max))
			return null;
		return max;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			togglePanel.setVisible(true);
		} else {
			togglePanel.setVisible(false);
		}
		// Revalidates so the layout accounts for the button cell appearing or disappearing.
		validate();
	}

	public boolean isChecked() { return check.isSelected(); }
}
