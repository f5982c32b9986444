package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Asks for a rule of the internal dial plan: a regular expression that the numbers of internal calls match.
 */
public class AddInternalDialPlanRuleDlg extends TalnetixFormDlg {

	private JTextField ruleFld;

	public AddInternalDialPlanRuleDlg(JFrame owner) {
		super(owner, true, Messages.getString("InternalDialPlanView.InternalDialPlan")); //$NON-NLS-1$
		ruleFld = new JTextField(20);

		addOKAndCancelButtons();
		setColumns(2);
		addComponentLine("AddInternalDialPlanRuleDlg.InternalDialPlanRule", ruleFld); //$NON-NLS-1$
		addBorder(10, 10, 10, 10);
		finishedAddingComponents(false);
	}

	protected void handleOKButton() {
		try {
			Pattern.compile(getInternalRule());
		} catch (PatternSyntaxException e) {
			JOptionPane.showMessageDialog(this, StringUtils.printf(Messages.getString("SignallingIDMappingView.InvalidMatchExpression1"), e.getMessage()), //$NON-NLS-1$
					Messages.getString("SignallingIDMappingView.InvalidMatchExpression2"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			return;
		}
		super.handleOKButton();
	}

	public String getInternalRule() {
		return ruleFld.getText();
	}
}
