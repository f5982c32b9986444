/*
 * Edits the call-related general settings of a unit: VOX timeout, minimum and maximum recording
 * length, maximum call lifetime, and an optional recording period with start and end times.
 * setConfig loads a GeneralSettings into the fields and keeps it in gs. getConfig builds a new
 * GeneralSettings from gs plus the field values. handleApply checks ranges, sends the result over
 * the Connection and then keeps it as gs, and handleRestore reloads gs into the fields. setConfig
 * has to run first, because getConfig, handleApply and handleRestore all read gs.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixButton;
import com.talnetix.app.remoteui.common.CheckablePanel;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.dlg.FromToTimeDlg;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *
 * <p>
 * A view for editing the call settings used by the Configure Panel.
 * </p>
 */

public class CallSettingsView extends BaseView {

    private JLabel          lblMinRecLength;
    private JLabel          lblMaxRecLength;
    private JLabel          lblMaxCallLifetime;
    private JLabel          lblVoxTimeout;

    private IntegerField    txtMinRecordingLength;
    private IntegerField    txtMaxRecordingLength;
    private IntegerField    txtMaxCallLifetime;
    private IntegerField    txtVOXTimeout;

    private CheckablePanel  recordingPeriodPanel;
    private TalnetixButton    btnStartTime;
    private TalnetixButton    btnEndTime;

    /**
     * Shared clock icon that the start and end buttons show whenever their time is unset, in place
     * of any text.
     */
    private ImageIcon       imgClock = ImageLoader.getIcon("clock.gif");

    private TRLanApplicationControl control;

    /**
     * The settings last loaded by setConfig or last sent by handleApply; getConfig builds on them
     * and handleRestore returns to them.
     */
    private GeneralSettings gs;
    /**
     * Only stored here and handed back to setConfig by handleRestore.
     */
    private TRProfile       trProfile;

    /**
     * Create the call settings panel
     */
    public CallSettingsView(TRLanApplicationControl control) {
        super(control);

        this.control = control;
        lblMinRecLength = new JLabel(Messages.getString("CallSettingsView.Min_Recording_Length")); //$NON-NLS-1$
        txtMinRecordingLength = new IntegerField(2);

        lblMaxRecLength = new JLabel(Messages.getString("CallSettingsView.Max_Recording_Length")); //$NON-NLS-1$
        txtMaxRecordingLength = new IntegerField(3);

        lblMaxCallLifetime = new JLabel(Messages.getString("CallSettingsView.Max_Call_Lifetime")); //$NON-NLS-1$
        txtMaxCallLifetime = new IntegerField(2);

        lblVoxTimeout = new JLabel(Messages.getString("CallSettingsView.VOX_Timeout")); //$NON-NLS-1$
        txtVOXTimeout = new IntegerField(2);

        FormPanel settingsPanel = new FormPanel(10, 0, 10, 0);
        settingsPanel.setColumns(2);
        settingsPanel.addComponentLine(lblMinRecLength, txtMinRecordingLength);
        settingsPanel.addComponentLine(lblMaxRecLength, txtMaxRecordingLength);
        settingsPanel.addComponentLine(lblMaxCallLifetime, txtMaxCallLifetime);
        settingsPanel.addComponentLine(lblVoxTimeout, txtVOXTimeout);
        settingsPanel.finishedAddingComponents(true);

        JLabel startTimeLbl = new JLabel(Messages.getString("CallSettingsView.Start_Time")); //$NON-NLS-1$
        btnStartTime = new TalnetixButton(imgClock);

        JLabel endTimeLbl = new JLabel(Messages.getString("CallSettingsView.End_Time")); //$NON-NLS-1$
        btnEndTime = new TalnetixButton(imgClock);

        FormPanel periodPanel = new FormPanel();
        periodPanel.setColumns(2);
        periodPanel.addComponentLine(startTimeLbl, btnStartTime);
        periodPanel.addComponentLine(endTimeLbl, btnEndTime);
        // The two rows of blank labels add empty lines under the time buttons inside the period
        // form.
        periodPanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
        periodPanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
        periodPanel.finishedAddingComponents(true);

        recordingPeriodPanel = new CheckablePanel(Messages.getString("CallSettingsView.Use_Recording_Period"), periodPanel); //$NON-NLS-1$

        // One column with as many rows as components, each getting an equal share of the height;
        // the empty JPanel added last takes the third cell below the two forms.
        thePanel.setLayout(new GridLayout(0, 1));
        thePanel.add(settingsPanel);
        thePanel.add(recordingPeriodPanel);
        thePanel.add(new JPanel());

        // Clicks on either time button reach this view's actionPerformed, which opens the time
        // dialog; all other events go to BaseView.
        btnStartTime.addActionListener(this);
        btnEndTime.addActionListener(this);
    }

    /**
     * The time buttons are not switched here by name; only their enclosing recordingPeriodPanel
     * gets setEnabled.
     */
    public void enableView(boolean enable) {
        lblVoxTimeout.setEnabled(enable);
        lblMinRecLength.setEnabled(enable);
        lblMaxRecLength.setEnabled(enable);
        lblMaxCallLifetime.setEnabled(enable);

        txtVOXTimeout.setEnabled(enable);
        txtMinRecordingLength.setEnabled(enable);
        txtMaxRecordingLength.setEnabled(enable);
        txtMaxCallLifetime.setEnabled(enable);

        recordingPeriodPanel.setEnabled(enable);
    }

    public void setConfig(GeneralSettings aConfig, TRProfile aProfile) {
        gs = aConfig;

        trProfile = aProfile;
        txtVOXTimeout.setIntValue(gs.getVoxTimeout());
        // The stored value is shown divided by 60 and getConfig multiplies it back, so integer
        // division drops any remainder: 5430 shows as 90 and comes back as 5400.
        txtMaxRecordingLength.setIntValue(gs.getMaxRecordingLength() / 60);
        txtMinRecordingLength.setIntValue(gs.getMinRecordingLength());
        txtMaxCallLifetime.setIntValue(gs.getMaxCallLifetime());

        recordingPeriodPanel.check(gs.isUseRecordingPeriod());

        // A set time appears as button text with no icon, and an unset one as the clock icon with
        // empty text; getConfig reads the times back from this button text.
        if (gs.getRecordingPeriod().isStartTimeSet()) {
            btnStartTime.setText(gs.getRecordingPeriod().getStartTime());
            btnStartTime.setIcon(null);
        } else {
            btnStartTime.setIcon(imgClock);
            btnStartTime.setText(""); //$NON-NLS-1$
        }

        if (gs.getRecordingPeriod().isEndTimeSet()) {
            btnEndTime.setText(gs.getRecordingPeriod().getEndTime());
            btnEndTime.setIcon(null);
        } else {
            btnEndTime.setIcon(imgClock);
            btnEndTime.setText(""); //$NON-NLS-1$
        }

        // Called last, after every field holds the new values.
        allowUpdate(true);
    }

    public GeneralSettings getConfig() {
        int vox = txtVOXTimeout.getIntValue();
        int maxRecLength = txtMaxRecordingLength.getIntValue() * 60;
        int minRecLength = txtMinRecordingLength.getIntValue();
        int maxCallLifetime = txtMaxCallLifetime.getIntValue();
        boolean useRecPeriod = recordingPeriodPanel.isChecked();
        // Each button's text is split at ':', so a time shown as "08:30" gives the parts "08" and
        // "30".
        String[] startTime = btnStartTime.getText().split(":"); //$NON-NLS-1$
        String[] endTime = btnEndTime.getText().split(":"); //$NON-NLS-1$

        // Hours and minutes stay 0 when a button's text has no usable parts.
        int startHours = 0;
        int startMinutes = 0;
        int endHours = 0;
        int endMinutes = 0;

        if (startTime != null && startTime[0].length() > 0 && startTime[1].length() > 0) {
            startHours = Integer.parseInt(startTime[0]);
            startMinutes = Integer.parseInt(startTime[1]);
        }

        if (endTime != null && endTime[0].length() > 0 && endTime[0].length() > 0) {
            endHours = Integer.parseInt(endTime[0]);
            endMinutes = Integer.parseInt(endTime[1]);
        }

        // Starts from a GeneralSettings built from gs, so settings this view does not edit come
        // from the loaded configuration, and then overwrites only the fields shown here.
        GeneralSettings newGs = new GeneralSettings(gs);
        newGs.setVoxTimeout(vox);
        newGs.setMaxRecordingLength(maxRecLength);
        newGs.setMinRecordingLength(minRecLength);
        newGs.setMaxCallLifetime(maxCallLifetime);
        newGs.setUseRecordingPeriod(useRecPeriod);

        // Update recording period
        newGs.getRecordingPeriod().setStartHours(startHours);
        newGs.getRecordingPeriod().setStartMinutes(startMinutes);
        newGs.getRecordingPeriod().setEndHours(endHours);
        newGs.getRecordingPeriod().setEndMinutes(endMinutes);

        return newGs;
    }

    /**
     * Validates the settings in the ui and sends them to the unit
     */
    int handleApply(Connection con, String[] lineIds) throws TalnetixSecurityException, ConnectionException, RemoteException {
        // Returns 2 after showing an error dialog for the first range check that fails, and 0 once
        // the settings have been sent; nothing is sent when any check fails.
        GeneralSettings newGs = getConfig();

        // VOX timeout must lie between 2 and 15 inclusive, so 1 and 16 are both rejected.
        if (newGs.getVoxTimeout() < 2 || newGs.getVoxTimeout() > 15) {
            JOptionPane.showMessageDialog(this, Messages.getString("CallSettingsView.VOX_timeout_should_be_between_2_and_15_seconds"), //$NON-NLS-1$
                    Messages.getString("CallSettingsView.Invalid_settings"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$

            return 2;
        }

        // Minimum recording length is accepted up to 19.
        if (newGs.getMinRecordingLength() > 19) {
            JOptionPane.showMessageDialog(this, Messages.getString("CallSettingsView.The_minimum_recording_length_limits"), //$NON-NLS-1$
                    Messages.getString("CallSettingsView.Invalid_settings"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$

            return 2;
        }

        // The check is made in the units the field shows: a stored 9000 is 150 and passes, 9060 is
        // 151 and is rejected, and a field left at 0 is rejected too.
        int maxRecLength = newGs.getMaxRecordingLength() / 60;
        if (maxRecLength == 0 || maxRecLength > 150) {
            JOptionPane.showMessageDialog(this, Messages.getString("CallSettingsView.Maximum_recording_length_limits"), //$NON-NLS-1$
                    Messages.getString("CallSettingsView.Invalid_settings"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$

            return 2;
        }

        // Any exception from the connection propagates before the next line, so gs keeps the
        // earlier settings when sending fails.
        con.getEmbeddedSettings().setGeneralSettings(newGs, con.getSecurityKey());

        // gs changes only after a successful send, so a later restore returns to the applied
        // values.
        gs = newGs;

        return 0;
    }

    void handleRestore() {
        // Rewrites every field and both time buttons from gs, discarding edits that were never
        // applied.
        setConfig(gs, trProfile);
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == btnStartTime || event.getSource() == btnEndTime) {
            // Either button opens the same dialog, seeded with both buttons' current text so that
            // start and end are edited together.
            FromToTimeDlg dlg = new FromToTimeDlg(control.getRootFrame(), btnStartTime.getText(), btnEndTime.getText());
            dlg.setAllowToBeforeFrom(false);
            Point location = btnStartTime.getLocationOnScreen();
            // Places the dialog at a fixed offset from the start button's position on screen.
            location.translate(83, -2);
            dlg.setLocation(location);
            dlg.show();
            // Nothing changes unless OK was pressed; a null time from the dialog puts that button
            // back into the unset state with the clock icon and empty text.
            if (dlg.okPressed()) {
                if (dlg.getFromTime() != null) {
                    btnStartTime.setText(dlg.getFromTime());
                    btnStartTime.setIcon(null);
                } else {
                    btnStartTime.setIcon(imgClock);
                    btnStartTime.setText(""); //$NON-NLS-1$
                }
                if (dlg.getToTime() != null) {
                    btnEndTime.setText(dlg.getToTime());
                    btnEndTime.setIcon(null);
                } else {
                    btnEndTime.setIcon(imgClock);
                    btnEndTime.setText(""); //$NON-NLS-1$
                }
            }
        } else {
            super.actionPerformed(event);
        }
    }

}
