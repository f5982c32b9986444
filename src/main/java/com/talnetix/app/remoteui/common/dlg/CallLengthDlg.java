package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.tech.util.Messages;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Picks the shortest and the longest call length to search for, in minutes; either may be left not set.
 */
public class CallLengthDlg extends TalnetixFormDlg {

	private static final String NOT_APPLY = Messages.getString("CallLengthDlg.not_set__1"); //$NON-NLS-1$
	private static final String[] LENGTHS = { NOT_APPLY, "1", "2", "5", "10", "15", "20", "30", "45", "60", "90", "120" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$

	private JComboBox cboMin;
	private JComboBox cboMax;

	public CallLengthDlg(JFrame owner, String min, String max) {
		super(owner, true, Messages.getString("CallLengthDlg.CallLength")); //$NON-NLS-1$
		cboMin = createLengthCombo(min);
		cboMax = createLengthCombo(max);

		addOKAndCancelButtons();
		setColumns(2);
		addComponentLine("CallLengthDlg.Longer_than", cboMin); //$NON-NLS-1$
		addComponentLine("CallLengthDlg.Shorter_than", cboMax); //$NON-NLS-1$
		addBorder(10, 10, 10, 10);
		finishedAddingComponents(false);
	}

	private JComboBox createLengthCombo(String length) {
		JComboBox combo = new JComboBox(LENGTHS);
		combo.setEditable(true);
		combo.setSelectedItem(length == null ? NOT_APPLY : length);
		return combo;
	}

	protected void handleOKButton() {
		String min = getMinTime();
		String max = getMaxTime();
		if ((!NOT_APPLY.equals(min) && !min.matches("[0-9]+")) || (!NOT_APPLY.equals(max) && !max.matches("[0-9]+")) //$NON-NLS-1$ //$NON-NLS-2$
				|| (!NOT_APPLY.equals(min) && !NOT_APPLY.equals(max) && Integer.parseInt(min) > Integer.parseInt(max))) {
			JOptionPane.showMessageDialog(this, Messages.getString("CallLengthDlg.Invalid"), //$NON-NLS-1$
					Messages.getString("CallLengthDlg.CallLength"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			return;
		}
		super.handleOKButton();
	}

	public boolean okPressed() {
		return isOKButtonPressed();
	}

	/** The shortest length in minutes, or the "not set" text. */
	public String getMinTime() {
		return cboMin.getSelectedItem().toString().trim();
	}

	/** The longest length in minutes, or the "not set" text. */
	public String getMaxTime() {
		return cboMax.getSelectedItem().toString().trim();
	}
}
