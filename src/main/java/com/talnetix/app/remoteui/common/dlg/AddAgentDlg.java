package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.tech.util.Messages;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for a new agent of the record-on-demand clients: name, password and language.
 */
public class AddAgentDlg extends TalnetixFormDlg {

	private JTextField txtAgentName;
	private JPasswordField txtAgentPassword;
	private JComboBox cboLanguage;
	private String[] supportedLanguages;

	public AddAgentDlg(TRLanApplicationControl control) {
		super(control.getRootFrame(), true, Messages.getString("AgentView.AddAgent")); //$NON-NLS-1$
		txtAgentName = new JTextField(15);
		txtAgentPassword = new JPasswordField(15);
		supportedLanguages = LanguageBundle.getInstance().getSupportedLanguages();
		String[] displayLanguages = new String[supportedLanguages.length];
		for (int i = 0; i < supportedLanguages.length; i++) {
			displayLanguages[i] = LanguageBundle.getInstance().getLanguageName(supportedLanguages[i]);
		}
		cboLanguage = new JComboBox(displayLanguages);

		addOKAndCancelButtons();
		setColumns(2);
		addComponentLine("AddAgentDlg.AgentName", txtAgentName); //$NON-NLS-1$
		addComponentLine("AddAgentDlg.Password", txtAgentPassword); //$NON-NLS-1$
		addComponentLine("AddAgentDlg.Language", cboLanguage); //$NON-NLS-1$
		addBorder(10, 10, 10, 10);
		finishedAddingComponents(false);
	}

	public boolean isOK() {
		return isOKButtonPressed();
	}

	public String getAgentName() {
		return txtAgentName.getText().trim();
	}

	public String getAgentPassword() {
		return new String(txtAgentPassword.getPassword());
	}

	/** The language's name as LanguageType knows it. */
	public String getSelectedLanguage() {
		return supportedLanguages[cboLanguage.getSelectedIndex()];
	}
}
