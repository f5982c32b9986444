/*
 * Ties the configuration tree, the tabbed parameter panel and the remote connection layer
 * together. createConfigurePanel builds the panel, caches each settings view owned by its tab
 * panel, and registers this object for tree-selection, tree, tab-change and connection events.
 * Selecting a profile node shows a progress dialog; a one-shot Swing timer then connects to that
 * profile and pulls every settings block from the unit's embedded settings into the views.
 * Switching tabs refetches only the blocks of the newly shown tab. Shared fields track the last
 * selected profile, connection and tab, plus a count of selection events to swallow after the tree
 * is rebuilt in code; createConfigurePanel must run first because it assigns every view field.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionListener;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixControl;
import com.talnetix.app.remoteui.common.TalnetixTreeListener;
import com.talnetix.app.remoteui.common.CommonTreeObject;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.TROperationControl;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.event.ConfigChangeEvent;
import com.talnetix.app.remoteui.common.event.ConfigChangeListener;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.InternalDialPlan;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.RecentCallsSettings;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.SNMPSettings;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.base.settings.SessionSettings;
import com.talnetix.base.settings.SignallingIDMap;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * <p>Configure controller
 * <p>
 * @see         ConfigChangeEvent
 */
public class ConfigureControl extends TalnetixControl implements
        TreeSelectionListener, ConfigChangeListener, TalnetixTreeListener,
        ConnectionListener {

    /**
     * Tree taken from the ConfigurePanel in createConfigurePanel; its selection drives
     * valueChanged and is read back by handleTreeTRSelected.
     */
    ConfigureTreeView treeView;
    /**
     * DefaultTreeModel of the most recent ConfigureTreeModel; replaced by refreshTreeView,
     * reloaded on connection events and set back on the tree by configChanged.
     */
    private DefaultTreeModel treeModel;
    private GeneralSettingsView generalView;
    private CallSettingsView callView;
    private NetworkSettingsView networkView;
    private ArchiveSettingsView archiveView;
    private TimeDateSettingsView timeDateView;
    private AgentView agentView;
    private InternalDialPlanView internalDialPlanView;
    private SignallingIDMappingView signallingIDMappingView;
    private VoipSettingsView voipSettingsView;
    private ISDNSettingsView isdnSettingsView;
    private AnalogChannelView analogChannelView;
    private ExtensionConfigurationView extensionConfigurationView;
    private PBXView pbxView;
    private LicenseView licenseView;
    private SNMPSettingsView snmpSettingsView;
    private ConfigurePanel configurePanel;
    /**
     * Profile behind the last selected profile node, or null once a non-profile node is chosen;
     * handleTabChanged uses it to look up a connection, and the rebuild paths use it to reselect
     * the node.
     */
    private TRProfile lastSelectedProfile;
    /**
     * Line to reselect in configChanged together with the profile; -1 means no line, in which case
     * configChanged does not reselect.
     */
    private int lastSelectedLineID = -1;
    /**
     * Connection fetched in makeConnectionToSelectedProfile; null after a failed connect, which
     * makes handleTreeTRSelected grey all tabs.
     */
    private Connection lastSelectedConnection;
    /**
     * Dialog shown while a selected profile connects; the timer task clears this field only when
     * it still refers to that task's own dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Count of upcoming tree selection events that valueChanged drops without acting; raised
     * before rebuilding or reselecting the tree in code so those events do not start another
     * connect.
     */
    private int ignoreNextSelectionEvent = 0;
    /**
     * Index of the tab currently shown, -1 until the first tab change; handleLeavingTab reads it
     * to tell the outgoing view before handleTabChanged overwrites it.
     */
    private int lastSelectedTab = -1;
    /**
     * Profile passed to handleConnectionMade or handleConnectionFailed, held until the queued
     * runnable reads it on the event thread.
     */
    private TRProfile pendingProfile;

    /**
     * Only hands the application control to the base class; no views exist until
     * createConfigurePanel runs.
     */
    public ConfigureControl(TRLanApplicationControl control) {
        super(control);
    }

    /**
     * create ConfigurePanel
     * @return ConfigurePanel
     */
    public ConfigurePanel createConfigurePanel() {
        // The panel creates the tree view and the tab panel, so the model and every view reference
        // below are taken from this instance.
        configurePanel = new ConfigurePanel(this.getAppControl());
        UserProfile up = CurrentUser.getCurrentUser();
        treeView = configurePanel.treeView;
        // Builds the tree from the current user's profile; the DefaultTreeModel is kept separately
        // so reload can be called later without rebuilding.
        ConfigureTreeModel configureTreeModel = new ConfigureTreeModel(up);
        treeModel = configureTreeModel.getModel();
        treeView.setTalnetixModel(configureTreeModel);

        // Each view is owned by the tab panel; references are cached so allowUpdate,
        // handleLeavingTab and the setConfig calls can reach them directly.
        generalView = configurePanel.tabPanel
                .getGeneralSettingsView();
        callView = configurePanel.tabPanel
                .getCallSettingsView();
        extensionConfigurationView = configurePanel.tabPanel
                .getExtensionConfigurationView();
        networkView = configurePanel.tabPanel
                .getNetworkSettingsView();
        archiveView = configurePanel.tabPanel
                .getArchiveSettingsView();
        timeDateView = configurePanel.tabPanel
                .getTimeDateSettingsView();
        agentView = configurePanel.tabPanel
                .getAgentView();
        internalDialPlanView = configurePanel.tabPanel
                .getInternalDialPlanView();
        signallingIDMappingView = configurePanel.tabPanel
                .getSignallingIDMappingView();
        voipSettingsView = configurePanel.tabPanel
                .getVoipSettingsView();
        isdnSettingsView = configurePanel.tabPanel
                .getISDNSettingsView();
        analogChannelView = configurePanel.tabPanel
                .getAnalogChannelView();
        pbxView = configurePanel.tabPanel
                .getPBXView();
        licenseView = configurePanel.tabPanel
                .getLicenseView();
        snmpSettingsView = configurePanel.tabPanel
                .getSnmpSettingsView();

        // Node clicks now arrive in valueChanged, the entry point for connecting to a profile;
        // tree operations go to a separate TROperationControl.
        treeView.addTreeSelectionListener(this);
        treeView.addTalnetixTreeListener(this);
        treeView.addTROperationListener(new TROperationControl());

        final JTabbedPane tabControl = configurePanel.tabPanel
                .getTab();

        // Every tab switch is routed to handleTabChanged with the new index, which notifies the
        // old tab's view and loads the new tab's settings.
        tabControl.addChangeListener(new ChangeListener() {
           public void stateChanged(ChangeEvent e) {
               handleTabChanged(tabControl.getSelectedIndex());
             }
           }
        );


        // Views start with updates disallowed, since no profile is selected and no settings are
        // loaded yet.
        allowUpdate(false);
        // Registers with the ConnectionManager singleton so its connection events reach this
        // object's ConnectionListener methods.
        ConnectionManager.getInstance().addConnectionListener(this);
        return configurePanel;
    }

    /**
     * set allow field update
     * @param allow boolean
     */
    public void allowUpdate(boolean allow) {
        // Applies the same flag to each cached view; it must not be called before
        // createConfigurePanel, because the view fields are null until then.
        generalView.allowUpdate(allow);
        networkView.allowUpdate(allow);
        archiveView.allowUpdate(allow);
        timeDateView.allowUpdate(allow);
        agentView.allowUpdate(allow);
        signallingIDMappingView.allowUpdate(allow);
        internalDialPlanView.allowUpdate(allow);
        voipSettingsView.allowUpdate(allow);
        isdnSettingsView.allowUpdate(allow);
        analogChannelView.allowUpdate(allow);
        extensionConfigurationView.allowUpdate(allow);
        pbxView.allowUpdate(allow);
        licenseView.allowUpdate(allow);
        snmpSettingsView.allowUpdate(allow);
    }

    /**
     * rebuild the tree model for the current user
     */
    public void refreshTreeView() {
        // A new model built from the current user replaces the old one, so profile changes show
        // up; the tree's selection does not survive this, which is why callers reselect afterwards
        // and raise ignoreNextSelectionEvent.
        UserProfile up = CurrentUser.getCurrentUser();
        ConfigureTreeModel configureTreeModel = new ConfigureTreeModel(up);
        treeModel = configureTreeModel.getModel();
        treeView.setTalnetixModel(configureTreeModel);
    }

    /**
     * refresh Tab greying.
     */
    public void refreshTabGreying() {
      // Reruns the full load path: every settings block is refetched from lastSelectedConnection
      // and tab enabling is recomputed from the model type, licenses and selection count.
      this.handleTreeTRSelected();
    }

    /**
     * tell the view of the previously selected tab that it is being left.
     */
    public void handleLeavingTab() {
        // Compares against the tab panel's index constants in turn; a value matching none of them,
        // such as -1 before the first tab change, notifies no view.
        if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_EXTENSION)
            extensionConfigurationView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_ARCHIVE)
            archiveView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_NETWORK)
            networkView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_GENERAL)
            generalView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_TIMEDATE)
            timeDateView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_CALL)
            callView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_AGENT)
            agentView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_INTERNAL_DIAL_PLAN)
            internalDialPlanView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_SIGNALLING_MAPPING)
            signallingIDMappingView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_VOIP)
            voipSettingsView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_ISDN)
            isdnSettingsView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_ANALOG_CHANNELS)
            analogChannelView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_PBX)
            pbxView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_LICENSE)
            licenseView.handleLeavingTab();
        else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_SNMP)
            snmpSettingsView.handleLeavingTab();
    }

    /**
     *  notify trees of connection failure.
     */
    public void notifyTreesOfConnectionFailure() {
        // reload tells tree listeners that the whole structure changed from the root, so nodes are
        // redrawn after a connection failure.
        treeModel.reload();
    }

    /**
     *  value changed.
     */
    public void valueChanged(TreeSelectionEvent e) {
        // Drops events caused by rebuilding or reselecting the tree in code; for example, after
        // handleTreeTRSelected raises the count to 2, the next two events are dropped and the
        // third is handled normally.
        if (ignoreNextSelectionEvent > 0) {
            ignoreNextSelectionEvent--;
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeView
                .getLastSelectedPathComponent();
        // No selected node greys every tab and locks the views instead of loading settings.
        if (node == null) {
            configurePanel.tabPanel.disableAllTabs();
            allowUpdate(false);
            return;
        }

        ParameterTabView tab = configurePanel.tabPanel;
        Object obj = null;

            // Nodes may hold a CommonTreeObject wrapper; unwrapping it lets the TRProfile check
            // below work for wrapped and plain user objects alike.
            if(node.getUserObject() instanceof CommonTreeObject) {
                obj = ((CommonTreeObject) node.getUserObject()).getUserObject();
            } else {
                obj = node.getUserObject();
            }

            // Only profile nodes start a connection; any other node clears the remembered profile
            // and line and greys the tabs.
            if (obj instanceof com.talnetix.base.settings.TRProfile) {
               lastSelectedProfile = (TRProfile) obj;
               // Resetting the line ID stops configChanged from reselecting a line of a previously
               // chosen profile.
               lastSelectedLineID = -1;

                    // Dialup and LAN differ here only in the message the progress dialog shows.
                    if (lastSelectedProfile.isDialup()) {
                        progressDialog = new ProgressDialog(BaseFrame.getFrame(),  Messages.getString("ConfigureControl.Connecting_to_TR_by_dialup_7")); //$NON-NLS-1$
                    } else {
                        progressDialog = new ProgressDialog(BaseFrame.getFrame(),  Messages.getString("ConfigureControl.Connecting_to_TR_by_LAN_8")); //$NON-NLS-1$
                    }

               // The dialog is non-modal so setVisible returns at once; a modal dialog would block
               // this handler and the timer would never be started.
               progressDialog.setModal(false);
               progressDialog.setVisible(true);
               final ProgressDialog dialog = progressDialog;

               // The connect and load run in a Swing timer callback on the event thread after this
               // handler returns, which gives the dialog a chance to paint before the blocking
               // work begins.
               ActionListener taskPerformer = new ActionListener() {
                   public void actionPerformed(ActionEvent evt) {

                        // Connecting must come first because handleTreeTRSelected reads
                        // lastSelectedConnection; a failed connect leaves it null and the tabs end
                        // up greyed.
                        makeConnectionToSelectedProfile();
                        handleTreeTRSelected();
                        dialog.setVisible(false);
                        // If another profile selection replaced progressDialog meanwhile, that
                        // newer dialog stays referenced; only this task's own dialog is cleared.
                        if (progressDialog == dialog) {
                            progressDialog = null;
                        }

                   };
               };

               // Single-shot timer with a 100 ms delay; setRepeats(false) keeps the connect from
               // running again.
               Timer dialTimer = new Timer(100, taskPerformer);
               dialTimer.setRepeats(false);
               dialTimer.start();

            } else {
               // Clearing the profile makes handleTabChanged return early until a profile node is
               // selected again.
               lastSelectedProfile = null;
               lastSelectedLineID = -1;
               tab.disableAllTabs();
               allowUpdate(false);
            }

    }

    /**
     * make Connection to selected profile.
     */
    private void makeConnectionToSelectedProfile() {
        // On ConnectionException the dialog is hidden and the connection cleared before the
        // base-class handler reports the failure for the selected profile.
        try {
            lastSelectedConnection = ConnectionManager
                    .getConnection(lastSelectedProfile);
        } catch (ConnectionException fe) {
            progressDialog.setVisible(false);
            lastSelectedConnection = null;
            handleConnectionException(fe, lastSelectedProfile, true);
        }
    }

    /**
     * Handle selected TR
     */
    private void handleTreeTRSelected() {
            // All remote reads sit in one try, so a RemoteException or security exception from any
            // settings getter ends the load and is reported through the base-class handlers.
            try {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeView
                        .getLastSelectedPathComponent();

                ParameterTabView tab = configurePanel.tabPanel;
                // Null selection paths mean nothing is selected, so the views keep whatever they
                // showed.
                TreePath[] tp = treeView.getSelectionPaths();

                if (tp == null) {
                    return;
                }

                boolean multipleTRSelected = false;
                // More than one selected path is passed to enableTRTabs as a multiple-selection
                // flag; for example, two selected paths give true.
                if(tp.length > 1) {
                    multipleTRSelected = true;
                }

                // Tabs are only enabled for an existing connection with an administrator logon;
                // anything else greys them and locks the views.
                if (lastSelectedConnection == null || !lastSelectedConnection.isAdministratorLogon()) {
                    tab.disableAllTabs();
                    allowUpdate(false);
                    return;
                }

                // Each block is fetched with the connection's security key, and every block is
                // read before any view is touched, so a failure midway leaves all views unchanged.
                AutoArchiveSettings aas = lastSelectedConnection
                        .getEmbeddedSettings().getAutoArchiveSettings(
                                lastSelectedConnection.getSecurityKey());
                ManualArchiveSettings mas = lastSelectedConnection
                        .getEmbeddedSettings().getManualArchiveSettings(
                                lastSelectedConnection.getSecurityKey());
                SearchArchiveSettings sas = lastSelectedConnection
                        .getEmbeddedSettings().getSearchArchiveSettings(
                                lastSelectedConnection.getSecurityKey());
                RemoteManagerSettings rs = lastSelectedConnection
                        .getEmbeddedSettings().getRemoteManagerSettings(
                                lastSelectedConnection.getSecurityKey());
                InetSettings is = lastSelectedConnection
                        .getEmbeddedSettings().getInetSettings(
                                lastSelectedConnection.getSecurityKey());
                GeneralSettings gs = lastSelectedConnection
                        .getEmbeddedSettings().getGeneralSettings(
                                lastSelectedConnection.getSecurityKey());
                SessionSettings ss = lastSelectedConnection
                        .getEmbeddedSettings().getSessionSettings(
                                lastSelectedConnection.getSecurityKey());
                RecentCallsSettings rcs = lastSelectedConnection
                        .getEmbeddedSettings().getRecentCallsSettings(
                                lastSelectedConnection.getSecurityKey());
                TimeDateSettings tds = lastSelectedConnection
                        .getEmbeddedSettings().getTimeDateSettings(
                                lastSelectedConnection.getSecurityKey());
                AgentConfiguration ac = lastSelectedConnection
                        .getEmbeddedSettings().getAgentConfiguration(
                                lastSelectedConnection.getSecurityKey());
                SignallingIDMap sid = lastSelectedConnection
                        .getEmbeddedSettings().getSignallingIDMap(
                                lastSelectedConnection.getSecurityKey());
                InternalDialPlan idp = lastSelectedConnection
                        .getEmbeddedSettings()
                        .getInternalDialPlan(
                                lastSelectedConnection
                                        .getSecurityKey());
                SnifferProviderSettings sps = lastSelectedConnection
                        .getEmbeddedSettings()
                        .getSnifferProviderSettings(
                                lastSelectedConnection
                                        .getSecurityKey());
                ISDNProviderSettings ips = lastSelectedConnection
                        .getEmbeddedSettings()
                        .getISDNProviderSettings(
                                lastSelectedConnection
                                        .getSecurityKey());
                ChannelConfiguration cc = lastSelectedConnection
                        .getEmbeddedSettings().getChannelConfiguration(
                                lastSelectedConnection.getSecurityKey());
                ExtensionConfiguration extc = lastSelectedConnection
                        .getEmbeddedSettings().getExtensionConfiguration(
                                lastSelectedConnection.getSecurityKey());
                CDRSettings cdrs = lastSelectedConnection
                        .getEmbeddedSettings().getCDRSettings(
                                lastSelectedConnection.getSecurityKey());
                LicenseSettings lis = lastSelectedConnection
                        .getEmbeddedSettings().getLicenseSettings(
                                lastSelectedConnection.getSecurityKey());
                // The hardware key string is used with the license keys to decide which tabs are
                // enabled, and is handed to the archive, extension and license views.
                String hardwareKey = lastSelectedConnection
                        .getEmbeddedSettings().getLicenseHardwareKey(
                                lastSelectedConnection.getSecurityKey());
                SNMPSettings snmps = lastSelectedConnection
                        .getEmbeddedSettings().getSnmpSettings(
                                lastSelectedConnection.getSecurityKey());

                // base enable/disable on Product type
                tab.enableTRTabs(gs.getModelType(), new License(lis
                        .getChannelLicenseKey()), new License(lis
                        .getFeatureLicenseKey()), cc.getAnalogChannelCount(),
                        hardwareKey, multipleTRSelected);

                // Archive and extension views also get the model type, a License built from the
                // feature key and the hardware key; each License is constructed anew from its key
                // string.
                archiveView.setConfig(
                        gs.getModelType(), aas, mas, sas, new License(lis
                                .getFeatureLicenseKey()), hardwareKey,
                        lastSelectedProfile);

                // The same InetSettings object feeds the network, VoIP, PBX and SNMP views.
                networkView.setConfig(is, rs, lastSelectedProfile);
                generalView.setConfig(gs, ss, rcs, lastSelectedProfile);
                timeDateView.setConfig(tds, lastSelectedProfile);
                agentView.setConfig(ac, lastSelectedProfile);
                signallingIDMappingView.setConfig(sid,
                        lastSelectedProfile);
                internalDialPlanView.setConfig(idp, lastSelectedProfile);
                voipSettingsView.setConfig(is, sps, lastSelectedProfile);
                isdnSettingsView.setConfig(ips, lastSelectedProfile);
                analogChannelView.setConfig(cc, lastSelectedProfile);
                extensionConfigurationView.setConfig(
                        gs.getModelType(), extc, new License(lis
                                .getFeatureLicenseKey()), hardwareKey,
                        lastSelectedProfile);
                pbxView.setConfig(cdrs, is, lastSelectedProfile);
                licenseView.setConfig(lis, hardwareKey);
                snmpSettingsView.setConfig(is, snmps, lastSelectedProfile);

                // A profile node without children is rebuilt so its children appear; the count is
                // raised by two before the rebuild and reselect so the selection events they cause
                // are dropped by valueChanged instead of starting another connect.
                if (node.getChildCount() == 0) {
                    ignoreNextSelectionEvent++;
                    ignoreNextSelectionEvent++;
                    this.refreshTreeView();
                    treeView.setSelection(lastSelectedProfile);
                }
            } catch (java.rmi.RemoteException e) {
                handleRemoteException(e, lastSelectedProfile, true);
            } catch (TalnetixSecurityException e) {
                handleSecurityException(e, lastSelectedProfile, true);
            }

    }

    /**
     *  configChanged.
     */
    public void configChanged(ConfigChangeEvent e) {
        // Setting the stored model back on the tree refreshes its display; a profile and line are
        // reselected only when a line ID other than -1 was recorded.
        treeView.setModel(treeModel);

        if (lastSelectedProfile != null && lastSelectedLineID != -1)
            treeView.setSelection(lastSelectedProfile, lastSelectedLineID);
    }

    /**
     * handle Pre TR Disconnect
     */
    public void handlePreTRDisconnect() {
        // A current dialup profile must exist, since a null return here would throw when setActive
        // is called on it.
        TRProfile currentDialupProfile = ConnectionManager.getInstance().getCurrentDialupProfile();

        currentDialupProfile.setActive(false);
        // Besides the profile from ConnectionManager, the profile with the same ID in the current
        // user's profile and every cascade TR dialled through this host are marked inactive.
        TRProfile prof = CurrentUser.getCurrentUser().getTRProfileByID(currentDialupProfile
                .getProfileID());
        prof.setActive(false);
        TRProfile[] cascades = CurrentUser.getCurrentUser()
                .getCascadeTRsForDialHost(
                        currentDialupProfile.getProfileID());
        // Each cascade is looked up again by ID in the current user's profile, so the flag is set
        // on the object returned from that lookup.
        for (int i = 0; i < cascades.length; i++) {
            TRProfile cas = CurrentUser.getCurrentUser().getTRProfileByID(
                    cascades[i].getProfileID());
            cas.setActive(false);
        }
    }

    /**
     *  handle TR Disconnect state.
     */
    public void handleTRDisconnect() {
        // Greys the tabs, locks the views and rebuilds the tree, then reselects the last profile;
        // the count is raised by one so that reselect does not start a new connect.
        ParameterTabView tab = configurePanel.tabPanel;
        tab.disableAllTabs();
        allowUpdate(false);
        refreshTreeView();

        ignoreNextSelectionEvent++;

        treeView.setSelection(lastSelectedProfile);

    }

    /**
     *  handle connection made.
     */
    public void handleConnectionMade(TRProfile profile) {
        // invokeLater moves the follow-up work onto the event dispatch thread; the runnable reads
        // pendingProfile when it runs, not when it is queued.
        pendingProfile = profile;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               doHandleConnectionMade(pendingProfile);
            }
        });
    }

    /**
     *  finish handle connection made.
     */
    private void doHandleConnectionMade(TRProfile profile) {
      // Reloading redraws the tree for the new connection state, and the tabs stay greyed until a
      // profile node is selected and loaded again.
      treeModel.reload();
      ParameterTabView tab = configurePanel.tabPanel;
      tab.disableAllTabs();
    }

    /**
     *  handle connection failed.
     */
    public void handleConnectionFailed(TRProfile profile) {
        // Same handoff as handleConnectionMade: the profile is stored in the field and read on the
        // event thread.
        pendingProfile = profile;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               doHandleConnectionFailed(pendingProfile);
            }
        });
    }

    /**
     * finish handle connection failed
     * @param profile TRProfile
     */
    private void doHandleConnectionFailed(TRProfile profile) {
      // Wraps the failure in a ConnectionException with a fixed message and passes false as the
      // flag, where the selection and tab paths pass true.
      handleConnectionException(new ConnectionException("Connection Failed"),
                                  profile, false);
    }


    /**
     * handle tab changed.
     * @param tabIndex int
     */
    public void handleTabChanged(int tabIndex) {

        // The outgoing view must be told before lastSelectedTab is overwritten, because
        // handleLeavingTab picks the view from that field.
        handleLeavingTab();
        lastSelectedTab = tabIndex;

        // Without a selected profile nothing is loaded, but the new index is still recorded so the
        // next tab change notifies the right view.
        if(lastSelectedProfile == null) {
            return;
        }

        try {
            // A connection is fetched again for the profile instead of reusing
            // lastSelectedConnection; a failure lands in the ConnectionException handler below.
            Connection con = ConnectionManager.getConnection(lastSelectedProfile);

            // Only the blocks the new tab shows are fetched; for example, the extension tab reads
            // general, extension and license settings plus the hardware key, while the time and
            // date tab reads one block.
            if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_EXTENSION) {
                GeneralSettings gs = con
                        .getEmbeddedSettings()
                        .getGeneralSettings(
                                con.getSecurityKey());
                ExtensionConfiguration ec = con
                        .getEmbeddedSettings()
                        .getExtensionConfiguration(
                                con.getSecurityKey());
                LicenseSettings l = con
                        .getEmbeddedSettings()
                        .getLicenseSettings(
                                con.getSecurityKey());
                String hardwareKey = con
                        .getEmbeddedSettings()
                        .getLicenseHardwareKey(
                                con.getSecurityKey());

                extensionConfigurationView.setConfig(
                        gs.getModelType(), ec, new License(l
                                .getFeatureLicenseKey()), hardwareKey,
                        lastSelectedProfile);
            }  else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_ARCHIVE) {
                GeneralSettings gs = con
                        .getEmbeddedSettings()
                        .getGeneralSettings(
                                con.getSecurityKey());
                AutoArchiveSettings aas = con
                        .getEmbeddedSettings()
                        .getAutoArchiveSettings(
                                con.getSecurityKey());
                ManualArchiveSettings mas = con
                        .getEmbeddedSettings()
                        .getManualArchiveSettings(
                                con.getSecurityKey());
                SearchArchiveSettings sas = con
                        .getEmbeddedSettings()
                        .getSearchArchiveSettings(
                                con.getSecurityKey());
                LicenseSettings l = con
                        .getEmbeddedSettings()
                        .getLicenseSettings(
                                con.getSecurityKey());
                String hardwareKey = con
                        .getEmbeddedSettings()
                        .getLicenseHardwareKey(
                                con.getSecurityKey());

                archiveView
                        .setConfig(
                                gs.getModelType(),
                                aas,
                                mas,
                                sas,
                                new License(l.getFeatureLicenseKey()),
                                hardwareKey, lastSelectedProfile);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_NETWORK) {

                RemoteManagerSettings rs = con
                        .getEmbeddedSettings()
                        .getRemoteManagerSettings(
                                con.getSecurityKey());
                InetSettings inets = con
                        .getEmbeddedSettings()
                        .getInetSettings(
                                con.getSecurityKey());

                networkView.setConfig(inets, rs, lastSelectedProfile);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_GENERAL) {

                GeneralSettings gs = con
                        .getEmbeddedSettings()
                        .getGeneralSettings(
                                con.getSecurityKey());
                SessionSettings ss = con
                        .getEmbeddedSettings()
                        .getSessionSettings(
                                con.getSecurityKey());
                RecentCallsSettings rcs = con
                        .getEmbeddedSettings()
                        .getRecentCallsSettings(
                                con.getSecurityKey());

                generalView.setConfig(gs, ss, rcs, lastSelectedProfile);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_TIMEDATE) {
                TimeDateSettings tds = con
                        .getEmbeddedSettings()
                        .getTimeDateSettings(
                                con.getSecurityKey());

                timeDateView.setConfig(tds, lastSelectedProfile);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_CALL) {
                GeneralSettings gs = con
                        .getEmbeddedSettings()
                        .getGeneralSettings(
                                con.getSecurityKey());

                // The call view is loaded only on this path, since the full load in
                // handleTreeTRSelected does not set it.
                callView.setConfig(gs, lastSelectedProfile);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_AGENT) {


                AgentConfiguration ac = con
                        .getEmbeddedSettings()
                        .getAgentConfiguration(
                                con.getSecurityKey());

                agentView.setConfig(ac, lastSelectedProfile);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_INTERNAL_DIAL_PLAN) {
                InternalDialPlan plan = con
                        .getEmbeddedSettings()
                        .getInternalDialPlan(
                                con.getSecurityKey());

                internalDialPlanView.setConfig(
                        plan, lastSelectedProfile);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_SIGNALLING_MAPPING) {
                SignallingIDMap map = con
                        .getEmbeddedSettings()
                        .getSignallingIDMap(
                                con.getSecurityKey());

                signallingIDMappingView.setConfig(map, lastSelectedProfile);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_VOIP) {

                SnifferProviderSettings snifferSettings = con
                        .getEmbeddedSettings()
                        .getSnifferProviderSettings(
                                con.getSecurityKey());

                InetSettings nets = con
                        .getEmbeddedSettings()
                        .getInetSettings(
                                con.getSecurityKey());

                voipSettingsView.setConfig(nets, snifferSettings, lastSelectedProfile);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_ISDN) {

                ISDNProviderSettings isdnSettings = con
                        .getEmbeddedSettings()
                        .getISDNProviderSettings(
                                con.getSecurityKey());

                isdnSettingsView.setConfig(isdnSettings, lastSelectedProfile);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_ANALOG_CHANNELS) {
                ChannelConfiguration config = con
                        .getEmbeddedSettings()
                        .getChannelConfiguration(
                                con.getSecurityKey());

                analogChannelView.setConfig(config, lastSelectedProfile);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_PBX) {
                CDRSettings cdrSettings = con
                        .getEmbeddedSettings()
                        .getCDRSettings(
                                con.getSecurityKey());

                InetSettings nets = con
                        .getEmbeddedSettings()
                        .getInetSettings(
                                con.getSecurityKey());

                pbxView.setConfig(cdrSettings, nets, lastSelectedProfile);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_LICENSE) {
                   LicenseSettings licenseSettings = con
                           .getEmbeddedSettings()
                           .getLicenseSettings(
                                   con.getSecurityKey());

                   String hardwareKey = con
                           .getEmbeddedSettings()
                           .getLicenseHardwareKey(
                                   con.getSecurityKey());

                   licenseView.setConfig(licenseSettings, hardwareKey);
            } else if (lastSelectedTab == configurePanel.tabPanel.TR_TAB_SNMP) {
                   SNMPSettings snmpSettings = con
                           .getEmbeddedSettings()
                           .getSnmpSettings(
                                   con.getSecurityKey());

                   InetSettings inetSettings = con
                           .getEmbeddedSettings()
                           .getInetSettings(
                                   con.getSecurityKey());
                   snmpSettingsView.setConfig(inetSettings, snmpSettings, lastSelectedProfile);
            }
        } catch (ConnectionException ce) {
            // Each failure kind is reported with the selected profile and the flag true, after the
            // tab index has already been updated.
            handleConnectionException(ce, lastSelectedProfile, true);
        } catch (TalnetixSecurityException e) {
            handleException(e, lastSelectedProfile, true);
        } catch (java.rmi.RemoteException re) {
            handleRemoteException(re, lastSelectedProfile, true);
        }
    }
}
