/*
 * Panel for choosing an agent from a combo box and sending login, logout and refresh requests to a
 * single outside listener. The combo starts empty and is filled by setAgentHistory. Login first
 * requires a selected agent and a password confirmed in EnterPasswordDlg, and keeps that password
 * for getPassword. Only then is the event passed on; logout and refresh events pass straight
 * through. setEnabled switches which buttons are usable.
 */
package com.talnetix.app.rodclient;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.dlg.EnterPasswordDlg;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AgentSettings;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class LoginPanel extends JPanel implements ActionListener {
	private JLabel agentNameLbl;

	private JComboBox agentNameCbo;

	private JButton loginAgentBtn;

	private JButton logoutAgentBtn;

	private JButton refreshAgentsBtn;

	/**
	 * Replaced in the constructor by the model's history and again by setAgentHistory; the combo
	 * itself is filled only by setAgentHistory.
	 */
	private AgentConfiguration comboHistory = new AgentConfiguration();

	private ActionListener listener;

	private JFrame frame;
	
	/**
	 * Set only by a confirmed login, so it keeps the previous value after a cancelled or refused
	 * one.
	 */
	private String password;


	public LoginPanel(JFrame frame) {
		super();
		this.frame = frame;
		agentNameLbl = new JLabel(com.talnetix.tech.util.Messages.getString("LoginPanel.AgentName"));
		comboHistory = RODModel.getInstance().getAgentHistory();
		agentNameCbo = new JComboBox();
		agentNameCbo.setMaximumSize(new Dimension(250, 25));
		agentNameCbo.setEditable(false);
		
		this.setLayout(new SpringLayout());
		
		loginAgentBtn = new JButton(com.talnetix.tech.util.Messages.getString("LoginPanel.Login"));
		loginAgentBtn.setToolTipText(com.talnetix.tech.util.Messages.getString("LoginPanel.LoginToTR"));
		loginAgentBtn.addActionListener(this);
		loginAgentBtn.setMaximumSize(new Dimension(250, 25));
		logoutAgentBtn = new JButton(com.talnetix.tech.util.Messages.getString("LoginPanel.Logout"));
		logoutAgentBtn.setToolTipText(com.talnetix.tech.util.Messages.getString("LoginPanel.LogoutFromTR"));
		logoutAgentBtn.setMaximumSize(new Dimension(250, 25));
		logoutAgentBtn.addActionListener(this);
		
		refreshAgentsBtn = new JButton(com.talnetix.tech.util.Messages.getString("LoginPanel.Refresh"));
		refreshAgentsBtn.setToolTipText(com.talnetix.tech.util.Messages.getString("LoginPanel.RefreshAgentList"));
		refreshAgentsBtn.addActionListener(this);
		refreshAgentsBtn.setMaximumSize(new Dimension(250, 25));
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new SpringLayout());
		buttonPanel.add(loginAgentBtn);
		buttonPanel.add(logoutAgentBtn);
		buttonPanel.add(refreshAgentsBtn);
		// The Spanish layout uses a 2x2 grid, and the blank label fills its fourth cell because
		// only three buttons exist.
		if (LanguageBundle.getInstance().isSpanish()) {
			buttonPanel.add(new JLabel(" "));
			SpringUtilities.makeCompactGrid(buttonPanel, 2, 2, 3, 0, 3, 0);
		} else {
			SpringUtilities.makeCompactGrid(buttonPanel, 1, 3, 3, 0, 3, 0);
		}
					
		this.add(agentNameLbl);
		this.add(agentNameCbo);
		this.add(buttonPanel);
		// Agent label, combo box and button panel are stacked in 3 rows of 1 column.
		SpringUtilities.makeCompactGrid(this,3,1, 10,5, 10,5);
		this.setBorder(BorderFactory.createEtchedBorder());
	}

	public void setAgentHistory(AgentConfiguration conf) {
		// The cast holds because a JComboBox built with no arguments uses a DefaultComboBoxModel.
		DefaultComboBoxModel model = (DefaultComboBoxModel) agentNameCbo
				.getModel();
		// Clears the list first, so calling this again replaces the agents rather than adding to
		// them.
		model.removeAllElements();

		for (int i = 0; i < conf.getAgents().length; i++) {
			model.addElement(conf.getAgents()[i]);
		}
		this.comboHistory = conf;
	}

	public AgentSettings getSelectedAgentSettings() {
		// Returns null when nothing is selected.
		return (AgentSettings) agentNameCbo.getSelectedItem();
	}

	public String getSelectedAgent() {
		if (agentNameCbo.getSelectedIndex() < 0)
			return null;
		// Uses the item's toString, whereas setSelectedAgent(String) matches on getAgentName.
		return agentNameCbo.getSelectedItem().toString();
	}

	public void setSelectedAgent(String agent) {
		if (agent == null)
			return;
		AgentSettings selectedAgentSettings = null;
		DefaultComboBoxModel model = (DefaultComboBoxModel) agentNameCbo
				.getModel();
		// Scans every item, so if names repeat the last match is selected; with no match the
		// current selection stays as it is.
		for (int i = 0; i < model.getSize(); i++) {
			if (((AgentSettings) model.getElementAt(i)).getAgentName().equals(agent)) {
				selectedAgentSettings = (AgentSettings) model.getElementAt(i);
			}
		}

		if (selectedAgentSettings != null) {
			setSelectedAgent(selectedAgentSettings);
		}
	}

	public void setSelectedAgent(AgentSettings agentSettings) {
		agentNameCbo.setSelectedItem(agentSettings);
	}

	public void addActionListener(ActionListener listener) {
		// Keeps only one listener, so a second call replaces the first.
		this.listener = listener;
	}

	public JButton getLoginButton() {
		return loginAgentBtn;
	}

	public JButton getRefreshButton() {
		return refreshAgentsBtn;
	}

	public JButton getLogoutButton() {
		return logoutAgentBtn;
	}

	public String getPassword() {
		return password;
	}

	public void actionPerformed(ActionEvent e) {

		//if Login button pressed, we need to check we have a selected agent.
		if (e.getSource() == loginAgentBtn) {
			if (getSelectedAgent() == null) {
				JOptionPane.showMessageDialog(this, com.talnetix.tech.util.Messages.getString("LoginPanel.SelectAgentBeforeLogin"), com.talnetix.tech.util.Messages.getString("LoginPanel.SelectedAgent"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			//Ask the user for the agent's password before passing the action on
			EnterPasswordDlg dlg = new EnterPasswordDlg(frame,getSelectedAgent());
			dlg.setVisible(true);
			// A cancelled password dialog stops the action here, so the listener never sees that
			// login.
			if (!dlg.isOK())
				return;
			password = dlg.getPassword();
		}
		
		
		if (listener != null)
			listener.actionPerformed(e);
	}

	/**
	 * True enables only logout and false enables login and refresh; the panel's own enabled state
	 * and the combo box are not changed.
	 */
	public void setEnabled(boolean b) {
		if (b) {
			logoutAgentBtn.setEnabled(true);
			loginAgentBtn.setEnabled(false);
			refreshAgentsBtn.setEnabled(false);
		} else {
			logoutAgentBtn.setEnabled(false);
			loginAgentBtn.setEnabled(true);
			refreshAgentsBtn.setEnabled(true);
		}
	}
}
