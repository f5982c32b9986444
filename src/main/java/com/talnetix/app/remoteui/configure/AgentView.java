/*
 * Lets a user edit a list of agent accounts (name, password, language) in a Swing list and send it
 * over a connection. setConfig fills the list model with new AgentSettings objects built from the
 * given configuration and keeps that configuration for handleRestore. actionPerformed handles the
 * buttons that add, remove or edit entries, and it changes only the list model. Nothing reaches
 * the connection until handleApply packs the model into a new AgentConfiguration and sends it with
 * the connection's security key.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.dlg.AddAgentDlg;
import com.talnetix.app.remoteui.common.dlg.ChangePasswordDialog;
import com.talnetix.app.remoteui.common.dlg.PickLanguageDlg;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AgentSettings;
import com.talnetix.base.settings.LanguageType;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

public class AgentView extends BaseView implements ActionListener
{
    /**
     * Every method casts getModel() to DefaultListModel, the type set in the constructor, so
     * giving the list a model of another type would make those casts fail.
     */
    JList agentList;
    JButton addAgentBtn;
    JButton removeAgentBtn;
    JButton removeAllBtn;
    JButton changePasswordBtn;
    JButton changeLanguageBtn;

    /**
     * Used to restore the original configuration settings when
     * cancel is pressed.
     */
    AgentConfiguration oldConfig;

    public AgentView(TRLanApplicationControl control) {
        super(control);

        agentList = new JList(new DefaultListModel());

        addAgentBtn = new JButton(Messages.getString("AgentView.AddAgent"));
        removeAgentBtn = new JButton(Messages.getString("AgentView.RemoveAgent"));
        removeAllBtn = new JButton(Messages.getString("AgentView.RemoveAll"));
        changePasswordBtn = new JButton(Messages.getString("AgentView.ChangePassword"));
        changeLanguageBtn = new JButton(Messages.getString("AgentView.ChangeLanguage"));

        // All five buttons share this object as their listener, and actionPerformed tells them
        // apart by event source.
        addAgentBtn.addActionListener(this);
        removeAgentBtn.addActionListener(this);
        removeAllBtn.addActionListener(this);
        changePasswordBtn.addActionListener(this);
        changeLanguageBtn.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new SpringLayout());
        buttonPanel.add(addAgentBtn);
        buttonPanel.add(removeAgentBtn);
        buttonPanel.add(removeAllBtn);
        buttonPanel.add(changePasswordBtn);
        buttonPanel.add(changeLanguageBtn);

        // The 5 by 1 grid matches the five buttons added above, so adding or removing a button
        // means changing this count.
        SpringUtilities.makeCompactGrid(buttonPanel, 5, 1, 30, 10, 25, 3);


        JScrollPane agentListPane = new JScrollPane(agentList);
        agentListPane.setPreferredSize(new Dimension(200, 400));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(agentListPane, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.EAST);

        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 20));

        // thePanel comes from BaseView, and this view's content goes in its center.
        thePanel.setLayout(new BorderLayout());
        thePanel.add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Disabling also disables the list, so the user can't change the selection while disabled, but
     * the entries stay.
     */
    public void enableView(boolean enable) {
        addAgentBtn.setEnabled(enable);
        removeAgentBtn.setEnabled(enable);
        removeAllBtn.setEnabled(enable);
        changePasswordBtn.setEnabled(enable);
        changeLanguageBtn.setEnabled(enable);
        agentList.setEnabled(enable);
    }

    public void setConfig(AgentConfiguration aConfig, TRProfile aProfile) {

        // A null configuration is ignored: the list keeps its current entries and oldConfig is not
        // replaced.
        if (aConfig == null) {
            return;
        }

        oldConfig = aConfig;

        DefaultListModel model = (DefaultListModel)agentList.getModel();
        model.removeAllElements();

        AgentSettings[] agents = aConfig.getAgents();
        for (int i = 0; i < agents.length; i++) {
            // Each entry is a new AgentSettings built from the stored one. Password or language
            // edits made through the buttons change only these objects, so oldConfig still holds
            // the values handleRestore reloads.
            model.addElement(new AgentSettings(agents[i].getAgentName(), agents[i].getAgentPassword(),
                                               agents[i].getLanguage()));
        }
        allowUpdate(true);
    }

    /**
     * Builds the configuration from whatever the list holds now, in list order. An empty list
     * yields a zero-length agents array. The array holds the same objects the list shows, and the
     * method returns 0 whenever the send succeeds.
     */
    int handleApply(Connection con, final String[] lines) throws TalnetixSecurityException, RemoteException, ConnectionException {
        System.out.println("AgentVew handleApply");
        DefaultListModel model = (DefaultListModel)agentList.getModel();
        AgentSettings[] agents = new AgentSettings[model.size()];
        model.copyInto(agents);


        AgentConfiguration agentConfiguration = new AgentConfiguration();
        agentConfiguration.setAgents(agents);

        // Sends the whole agent set in one call with the connection's security key. A remote or
        // security failure propagates to the caller and skips the return below.
        con.getEmbeddedSettings().setAgentConfiguration(con.getSecurityKey(), agentConfiguration);
        return 0;
    }

    /**
     * Rebuilds the list from the configuration last passed to setConfig and discards every add,
     * remove and edit made since then. If setConfig never received a non-null configuration,
     * nothing happens.
     */
    void handleRestore() {
        if (oldConfig != null) {
            setConfig(oldConfig, null);
        }
    }

    public void actionPerformed(ActionEvent e) {
        // BaseView's own handling runs first, and then the source is matched against this view's
        // buttons.
        super.actionPerformed(e);

        if (e.getSource() == addAgentBtn) {
            AddAgentDlg dlg = new AddAgentDlg(control);
            dlg.setVisible(true);
            // The new agent is appended only when the dialog reports OK. Its language string
            // becomes a LanguageType through LanguageType.lookup.
            if (dlg.isOK()) {
                AgentSettings agentSettings = new AgentSettings(dlg.getAgentName(),
                                                                dlg.getAgentPassword(),
                                                                LanguageType.lookup
                                                                  (dlg.getSelectedLanguage()));
                ((DefaultListModel)agentList.getModel()).addElement(agentSettings);
            }
        }
        else if (e.getSource() == removeAgentBtn) {
            // getSelectedIndex returns -1 when nothing is selected, so this guard makes Remove do
            // nothing in that case.
            if (agentList.getSelectedIndex() >= 0) {
                ((DefaultListModel)agentList.getModel()).remove(agentList.getSelectedIndex());
            }
        }
        else if (e.getSource() == removeAllBtn) {
            ((DefaultListModel)agentList.getModel()).removeAllElements();
        }
        else if (e.getSource() == changePasswordBtn) {
            // Changing a password or a language needs a selected agent, so without one the handler
            // returns early.
            if (agentList.getSelectedIndex() < 0) {
                return;
            }
            ChangePasswordDialog dlg = new ChangePasswordDialog(control.getRootFrame(), false, false);
            dlg.setVisible(true);
            if (dlg.isConfirmed()) {
                System.out.println("updating password");
                DefaultListModel model = (DefaultListModel) agentList.getModel();
                AgentSettings settings = (AgentSettings) model.get(agentList.getSelectedIndex());
                // The AgentSettings held by the list is changed in place, and nothing is sent
                // until handleApply.
                settings.setAgentPassword(dlg.getPassword());
            }
        }
        else if (e.getSource() == changeLanguageBtn) {
            if (agentList.getSelectedIndex() < 0) {
                return;
            }
            DefaultListModel model = (DefaultListModel) agentList.getModel();
            AgentSettings settings = (AgentSettings) model.get(agentList.getSelectedIndex());
            LanguageType initialLangugage = settings.getLanguage();

            PickLanguageDlg dlg = new PickLanguageDlg(control.getRootFrame(),
                                                      initialLangugage);
            dlg.setVisible(true);
            // The language the dialog reports is looked up and stored on the selected agent, again
            // only in the list model.
            String language = dlg.getSelectedLanguage();
            settings.setLanguage(LanguageType.lookup(language));
        }
    }

}
