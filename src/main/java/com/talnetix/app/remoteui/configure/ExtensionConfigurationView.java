/*
 * A panel with two tabs, recording policies and events, backed by two sub-views that are built
 * once in the constructor. Each setConfig rebuilds the tabs. The events tab appears only when
 * modelType is not 0. Both sub-views always receive the same configuration, license, hardware key
 * and profile, and are then enabled.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ExtensionConfigurationView extends JPanel {

    private ExtensionRecordingSettingsView  ersView;
    private ExtensionEventSettingsView      eesView;
    private JTabbedPane tabPane;

    public ExtensionConfigurationView(TRLanApplicationControl control) {
        ersView = new ExtensionRecordingSettingsView(control);
        eesView = new ExtensionEventSettingsView(control);
        tabPane = new JTabbedPane();

        tabPane.addTab(Messages.getString("ExtensionConfigurationView.RecordingPolicies"), ersView); //$NON-NLS-1$
        tabPane.addTab(Messages.getString("ExtensionConfigurationView.Events"), eesView); //$NON-NLS-1$

        setLayout(new BorderLayout());
        add(tabPane, BorderLayout.CENTER);
    }

    public void enableView(boolean enable) {
        tabPane.setEnabled(enable);
        ersView.enableView(enable);
        eesView.enableView(enable);
    }

    /**
     * Has an empty body, so leaving the tab does nothing here.
     */
    public void handleLeavingTab() {
    }

    /**
     * Only enables or disables the tab pane and both sub-views.
     */
    protected void allowUpdate(boolean flag) {
        enableView(flag);
    }

    public void setConfig(int modelType, ExtensionConfiguration aConfig, License featureLicense,
            String hardwareKey, TRProfile aProfile) {

        // Clearing the tabs and adding them again keeps repeated calls from duplicating them, and
        // lets the events tab come and go as the model type changes.
        tabPane.removeAll();
        tabPane.addTab(Messages.getString("ExtensionConfigurationView.RecordingPolicies"), ersView); //$NON-NLS-1$

        // the events tab is not offered for model type 0
        if (modelType != 0) {
            tabPane.addTab(Messages.getString("ExtensionConfigurationView.Events"), eesView); //$NON-NLS-1$
        }

        ersView.setConfig(aConfig, featureLicense, hardwareKey, aProfile);
        // The events view is configured even when model type 0 leaves its tab out.
        eesView.setConfig(aConfig, featureLicense, hardwareKey, aProfile);

        allowUpdate(true);
    }
}
