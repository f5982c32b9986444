/*
 * Lets the user either sync the clock to up to two NTP servers or set the date and time by hand,
 * and pick a time zone as an area plus a city. The constructor builds a two-column form and wires
 * the checkbox and area field to listeners. It builds a key-driven tab order, then loads the
 * current values and sets which fields are enabled. Pressing select on OK runs
 * handleDateTimeChange, which shows an info dialog and starts a SwingWorker. The worker changes
 * the zone (refused while recordings exist), stops ntpd, then either sets the clock or restarts
 * ntpd, and saves the settings to EmbeddedDB. initialTimeZone, captured while loading, is what the
 * worker compares against to decide whether the zone changed.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDateField;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwFormDialog;
import com.talnetix.app.embeddedui.common.SwIPAddress;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.SwTimeField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class DateTimeSettingDlg extends SwFormDialog implements TRKeyListener, ItemListener
{
    /**
     * When checked, the NTP fields are enabled and the date/time fields disabled; the worker reads
     * it again to choose between NTP and manual time.
     */
    private SwCheckbox chkSync;
    private JLabel lblNTP1;
    private JLabel lblNTP2;
    private SwIPAddress txtNTP1;
    private SwIPAddress txtNTP2;

    private JLabel lblTZArea;
    private JLabel lblTZCity;
    private SwTextField txtTZArea;
    private SwTextField txtTZCity;

    private JLabel lblDate;
    private JLabel lblTime;
    private SwDateField txtDate;
    private SwTimeField txtTime;

    private SwButton btnOk;
    private SwButton btnCancel;

    /**
     * Zone in effect when the dialog opened, in area/city form; the worker compares it
     * case-insensitively with the fields to decide whether the zone must change.
     */
    private String initialTimeZone;

    /**
     * Settings object passed in by the caller; retrieveSettings reads it, and the worker updates
     * it and writes it to EmbeddedDB.
     */
    private TimeDateSettings timeSettings;
    /**
     * Ordered stops for the up, down and menu keys; each IP octet and each date and time subfield
     * is a separate stop.
     */
    private TabSequence tabSequence;
    /**
     * Progress and result dialog; any previous one is closed before a new one is created.
     */
    private InfoDlgUser infoDlg;

    public DateTimeSettingDlg(SwDlg owner, TimeDateSettings set)
    {
        super(owner, Messages.getTitleString("DateTimeSettingDlg.Set_Date_and_Time_1")); //$NON-NLS-1$

        // create layouts
        this.getContentPane().setLayout(new BorderLayout(5, 5));

        setSize(360, 280);

        timeSettings = set;

        chkSync = new SwCheckbox(Messages.getString(
                "DateTimeSettingDlg.Synchronise_with_NTP_9")); //$NON-NLS-1$
        lblNTP1 = LabelGenerator.createJHeading(Messages.getString(
                "DateTimeSettingDlg.NTP_Address_1___2")); //$NON-NLS-1$
        txtNTP1 = new SwIPAddress();
        lblNTP2 = LabelGenerator.createJHeading(Messages.getString(
                "DateTimeSettingDlg.NTP_Address_2___3")); //$NON-NLS-1$
        txtNTP2 = new SwIPAddress();

        lblDate = LabelGenerator.createJHeading(Messages.getString(
                "DateTimeSettingDlg.Date___6")); //$NON-NLS-1$
        txtDate = new SwDateField(true);
        lblTime = LabelGenerator.createJHeading(Messages.getString(
                "DateTimeSettingDlg.Time___7")); //$NON-NLS-1$
        txtTime = new SwTimeField(true);

        lblTZArea = LabelGenerator.createJHeading(Messages.getString(
                "DateTimeSettingDlg.TimeZoneArea___4")); //$NON-NLS-1$
        // Both zone fields start with the full TIME_ZONES list; the city list is replaced by
        // updateTimeZoneCities once an area is known.
        txtTZArea = new SwTextField(EmbedConstants.getTIME_ZONES());
        lblTZCity = LabelGenerator.createJHeading(Messages.getString(
                "DateTimeSettingDlg.TimeZoneCity___5")); //$NON-NLS-1$
        txtTZCity = new SwTextField(EmbedConstants.getTIME_ZONES());

        {
            // lay out the labels and fields in a two column form
            FormPanel paramsPanel = new FormPanel(15, 15, 15, 15);
            paramsPanel.setColumns(2);
            paramsPanel.setHorizontalPadding(15);
            paramsPanel.addComponentLine(chkSync, new JLabel(" ")); //$NON-NLS-1$
            paramsPanel.addComponentLine(lblNTP1, txtNTP1);
            paramsPanel.addComponentLine(lblNTP2, txtNTP2);
            paramsPanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
            paramsPanel.addComponentLine(lblDate, txtDate);
            paramsPanel.addComponentLine(lblTime, txtTime);
            paramsPanel.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
            paramsPanel.addComponentLine(lblTZArea, txtTZArea);
            paramsPanel.addComponentLine(lblTZCity, txtTZCity);
            paramsPanel.finishedAddingComponents(true);
            this.getContentPane().add(paramsPanel, BorderLayout.CENTER);
        }

        // create the OK/CANCEL components and add them at the bottom
        btnOk = okButton;
        btnOk.setPreferredSize(new Dimension(90, 25));
        btnOk.setOkButton(true);
        btnCancel = cancelButton;
        btnCancel.setPreferredSize(new Dimension(90, 25));
        btnCancel.setCancelButton(true);
        {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout());
            buttonPanel.add(btnOk);
            buttonPanel.add(btnCancel);
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        }

        // add the listeners
        chkSync.addItemListener(this);
        // Refreshes the city choices whenever the area changes, so the city field only offers
        // zones of the selected area.
        txtTZArea.addTextFieldListener(new TextFieldListener()
        {

            public void handleFieldChange(TextFieldEvent tfe)
            {
                updateTimeZoneCities();
            }

        });
        // Routes the dialog's key events to trKeyPressed.
        this.addNavigateListener(this);

        // create the tab order
        tabSequence = new TabSequence();
        tabSequence.add(chkSync);
        tabSequence.add(txtNTP1.getIP1());
        tabSequence.add(txtNTP1.getIP2());
        tabSequence.add(txtNTP1.getIP3());
        tabSequence.add(txtNTP1.getIP4());
        tabSequence.add(txtNTP2.getIP1());
        tabSequence.add(txtNTP2.getIP2());
        tabSequence.add(txtNTP2.getIP3());
        tabSequence.add(txtNTP2.getIP4());
        tabSequence.add(txtDate.getDayField());
        tabSequence.add(txtDate.getMonthField());
        tabSequence.add(txtDate.getYearField());
        tabSequence.add(txtTime.getHourField());
        tabSequence.add(txtTime.getMinuteField());
        tabSequence.add(txtTime.getSecondField());
        tabSequence.add(txtTZArea);
        tabSequence.add(txtTZCity);
        tabSequence.add(btnOk);
        tabSequence.add(btnCancel);

        infoDlg = null;
        // retrieveSettings may toggle the checkbox, but updateEnabling is also called directly in
        // case no item event fires, e.g. when the stored value leaves the checkbox unchanged.
        retrieveSettings();
        updateEnabling();
    }

    /**
     * Select on OK applies the changes and closes; select on Cancel closes with no change; select
     * elsewhere does nothing. The dialog is disposed right after handleDateTimeChange returns,
     * while the worker it started is still running.
     */
    public void trKeyPressed(TRKeyEvent ne)
    {
        if (ne.isSelectKey())
        {
            if (btnOk.hasFocus())
            {
                handleDateTimeChange();
                this.dispose();
            }
            else if (btnCancel.hasFocus())
            {
                this.dispose();
            }
        }
        else if (ne.isUpKey())
        {
            tabSequence.tabUp();
        }
        else if (ne.isDownKey())
        {
            tabSequence.tabDown();
        }
        else if (ne.isMenuKey())
        {
            tabSequence.tabToOkCancel();
        }
    }

    /**
     * Only chkSync registers this listener, so any event here is a change of the sync choice.
     */
    public void itemStateChanged(ItemEvent e)
    {
        updateEnabling();
    }

    /**
     * Focus starts on the checkbox, the first stop in the tab sequence.
     */
    protected void onOpen()
    {
        chkSync.requestFocusInWindow();
    }

    /**
     * Updates the enabling of the components based on the state of several of
     * the components
     */
    private void updateEnabling()
    {
        // Example: with the box checked, the NTP labels and fields are enabled and the date and
        // time are greyed out; unchecked reverses this.
        boolean state = chkSync.isSelected();

        lblNTP1.setEnabled(state);
        txtNTP1.setEnabled(state);
        lblNTP2.setEnabled(state);
        txtNTP2.setEnabled(state);

        lblTime.setEnabled(!state);
        txtTime.setEnabled(!state);
        lblDate.setEnabled(!state);
        txtDate.setEnabled(!state);
    }

    /**
     * Sets up the current settings
     */
    private void retrieveSettings()
    {
        // get the NTP server addresses
        chkSync.setSelected(timeSettings.isUseNTP());
        // Stored server addresses are shown in the NTP fields even when NTP is off.
        txtNTP1.setIP(timeSettings.getNtpServerAddress());
        txtNTP2.setIP(timeSettings.getNtpServer2Address());

        // set up the time zone
        initializeTimeZone();

        // set up the date time
        Calendar cal = Calendar.getInstance();
        txtDate.setYear(cal.get(Calendar.YEAR));
        // Calendar months are zero-based; the worker hands getMonth straight back to
        // Calendar.MONTH, so the value round-trips unchanged. Seconds are not loaded here because
        // the worker always sets them to 0.
        txtDate.setMonth(cal.get(Calendar.MONTH));
        txtDate.setDay(cal.get(Calendar.DAY_OF_MONTH));
        txtTime.setHour(cal.get(Calendar.HOUR_OF_DAY));
        txtTime.setMinute(cal.get(Calendar.MINUTE));
    }

    /**
     * Extracts the current time zone and sets up the time zone components
     */
    private void initializeTimeZone()
    {
        // The system zone is expected in area/city form. Example: "Europe/London" gives area
        // Europe and city London; "America/Argentina/Buenos_Aires" gives area America and city
        // "Argentina/Buenos_Aires".
        String tz = SystemInfo.getInstance().getTimeZone();
        initialTimeZone = tz;
        String[] tzParts = tz.split("/"); //$NON-NLS-1$
        if (tzParts.length > 1)
        {
            txtTZArea.setTextByValue(tzParts[0]);
            // The city list must be rebuilt for the new area before the city can be selected by
            // value.
            updateTimeZoneCities();
            String city = ""; //$NON-NLS-1$
            // A zone with more than three parts leaves city as the empty string.
            if (tzParts.length == 2)
            {
                city = tzParts[1];
            }
            if (tzParts.length == 3)
            {
                city = tzParts[1] + "/" + tzParts[2]; //$NON-NLS-1$
            }
            txtTZCity.setTextByValue(city);
        }
        else
        {
            // no area/city form, so take the zone shown by the fields as the initial one
            initialTimeZone = txtTZArea.getActualValue() + "/" + txtTZCity.getActualValue(); //$NON-NLS-1$
        }
    }

    /**
     * Updates the list of time zone cities to match that of the selected area
     */
    private void updateTimeZoneCities()
    {
        // The area text is trimmed before the lookup, so padding in the field does not change
        // which zone list is returned.
        String[] values = EmbedConstants.getTimeZoneList(txtTZArea.getActualValue().trim());

        // Each row pairs a zone key with its display text from Messages; for example, a row may be
        // [key, localized name].
        String[][] list = new String[values.length][2];
        for (int i = 0; i < values.length; i++)
        {
            list[i][0] = values[i];
            list[i][1] = Messages.getString(values[i]);
        }
        txtTZCity.setValues(list);
    }

    /**
     * This method will handle the date/time update.
     * 
     */
    private void handleDateTimeChange()
    {
        // show the info dialog
        if (infoDlg != null)
        {
            infoDlg.guiCloseDlg();
        }
        infoDlg = new InfoDlgUser(this);

        // All system changes run in construct, started by worker.start() below, and the info
        // dialog is shown after it starts.
        SwingWorker worker = new SwingWorker(null)
        {
            public Object construct()
            {
                // first see if we need to update the time zone
                String tz = txtTZArea.getActualValue() + "/" + txtTZCity.getActualValue(); //$NON-NLS-1$
                boolean changeTz = false;
                if (!initialTimeZone.equalsIgnoreCase(tz))
                {
                    // check if there are any recordings
                    if (RecorderStatusMgr.getNumberOfRecordings() != 0)
                    {
                        // A zone change is refused while any recordings exist. This return comes
                        // before timeAboutToChange, so no completion call is owed, and neither the
                        // NTP nor the date settings are applied.
                        infoDlg.completeDlg(Messages.getString("DateTimeSettingDlg.Failed"), Messages.getString("DateTimeSettingDlg.Please_archive_and_delete_all_calls_before_changing_timezone_9")); //$NON-NLS-1$ //$NON-NLS-2$
                        return null;
                    }
                    changeTz = true;
                }

                // tell the application the time is about to change
                RecorderApp.getInstance().timeAboutToChange();

                // first update the time zone if necessary
                if (changeTz)
                {
                    // set the time zone
                    try
                    {
                        logger.debug("Changing time zone to: " + tz);
                        // The system zone is changed first, then the JVM default, then the
                        // formatter is notified, so later formatting uses the new zone.
                        SystemInfo.getInstance().setTimeZone(tz);

                        // notify the system of the timezone change
                        TimeZone.setDefault(TimeZone.getTimeZone(tz));
                        DateTimeFormatter.timeZoneChanged();

                        timeSettings.setTimeZone(txtTZArea.getActualValue() + "/" //$NON-NLS-1$
                                + txtTZCity.getActualValue());
                        // updateStatus, not completeDlg, because the clock or NTP step still
                        // follows.
                        infoDlg.updateStatus(StringUtils.printf(
                                Messages.getString("DateTimeSettingDlg.The_time_zone_was_set_to_%s"), tz)); //$NON-NLS-1$
                    }
                    catch (UpdateException e)
                    {
                        logger.error("Faild to change the time zone - " + e); //$NON-NLS-1$
                        infoDlg.completeDlg(Messages.getString("DateTimeSettingDlg.Failed"), StringUtils.printf(Messages.getString("DateTimeSettingDlg.Time_&_Date_Update_Failed_%s_17"), e.getMessage())); //$NON-NLS-1$ //$NON-NLS-2$
                        RecorderApp.getInstance().timeChangeCompleted();
                        return null;
                    }
                }

                // stop the NTP daemon
                try
                {
                    // ntpd is stopped on both paths and any failure is ignored. It stays stopped
                    // for manual time and is restarted with the new servers for NTP.
                    SystemInfo.getInstance().initdService("ntpd", "stop"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                catch (UpdateException e)
                {
                    // ignore
                }

                // Starts at the current time in the possibly just-changed default zone; only the
                // manual branch modifies and uses it.
                Calendar c = Calendar.getInstance();

                boolean usingNtp = chkSync.isSelected();

                // The sync choice is recorded before the outcome is known and is saved at the end
                // even if the following step fails.
                timeSettings.setUseNTP(usingNtp);

                if (!usingNtp)
                {
                    // build the requested date and time
                    c.set(Calendar.YEAR, txtDate.getYear());
                    c.set(Calendar.MONTH, txtDate.getMonth());
                    c.set(Calendar.DAY_OF_MONTH, txtDate.getDay());
                    c.set(Calendar.HOUR_OF_DAY, txtTime.getHour());
                    c.set(Calendar.MINUTE, txtTime.getMinute());
                    // Seconds are forced to 0 rather than read from the time field, e.g. 14:05
                    // entered becomes 14:05:00.
                    c.set(Calendar.SECOND, 0);
                    logger.info("Changing system time to: " + c.getTime().toString());

                    // set the system time
                    try
                    {
                        SystemInfo.getInstance().setDate(c.getTime());
                        // The settings keep a formatted copy of the time that was just applied to
                        // the system.
                        timeSettings.setDate(DateTimeFormatter.getFormattedDateTime(c.getTime(),
                                false));
                        infoDlg.completeDlg(Messages.getString("DateTimeSettingDlg.Success"), //$NON-NLS-1$
                                StringUtils.printf(
                                        Messages.getString("DateTimeSettingDlg.The_time_was_set_to_%s"), //$NON-NLS-1$
                                        c.getTime().toString()));
                    }
                    catch (UpdateException e)
                    {
                        logger.error("Faild to change the system time - " + e); //$NON-NLS-1$
                        infoDlg.completeDlg(Messages.getString("DateTimeSettingDlg.Failed"), StringUtils.printf(Messages.getString("DateTimeSettingDlg.Time_&_Date_Update_Failed_%s_17"), e.getMessage())); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
                else
                {
                    // get the address(es)
                    String address;
                    List ntpServers = new LinkedList();
                    address = txtNTP1.getIP();
                    if (address.equalsIgnoreCase("0.0.0.0")) //$NON-NLS-1$
                    {
                        timeSettings.setNtpServerAddress("");    //$NON-NLS-1$
                    }
                    else
                    {
                        ntpServers.add(new String(address));
                        timeSettings.setNtpServerAddress(address);
                    }
                    address = txtNTP2.getIP();
                    if (address.equalsIgnoreCase("0.0.0.0")) //$NON-NLS-1$
                    {
                        timeSettings.setNtpServer2Address("");    //$NON-NLS-1$
                    }
                    else
                    {
                        ntpServers.add(new String(address));
                        timeSettings.setNtpServer2Address(address);
                    }

                    // check that we have values
                    if (!ntpServers.isEmpty())
                    {
                        // start up NTP
                        logger.info("Syncronizing system time to NTP server(s)."); //$NON-NLS-1$
                        try
                        {
                            // Servers are configured before the daemon starts so that it starts
                            // with the new list.
                            SystemInfo.getInstance().setNtpServers(ntpServers);
                            SystemInfo.getInstance().initdService("ntpd", "start"); //$NON-NLS-1$ //$NON-NLS-2$
                            infoDlg.completeDlg(Messages.getString("DateTimeSettingDlg.Success"), //$NON-NLS-1$
                                    Messages.getString("DateTimeSettingDlg.The_time_was_synchronized_to_NTP")); //$NON-NLS-1$
                        }
                        catch (UpdateException e)
                        {
                            logger.error("Faild to start ntpd - " + e.getMessage()); //$NON-NLS-1$

                            // ensure the ntp daemon is stopped
                            try
                            {
                                // A failed start may leave the daemon partly running, so it is
                                // stopped again and that failure ignored.
                                SystemInfo.getInstance().initdService("ntpd", "stop"); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                            catch (UpdateException ee)
                            {
                                // ignore
                            }

                            infoDlg.completeDlg(Messages.getString("DateTimeSettingDlg.Failed"), //$NON-NLS-1$
                                    StringUtils.printf(
                                            Messages.getString("DateTimeSettingDlg.Time_&_Date_Update_Failed_%s_17"), //$NON-NLS-1$
                                            e.getMessage()));
                        }
                    }
                    else
                    {
                        // Both addresses were all zero, so both stored addresses are now cleared.
                        infoDlg.completeDlg(Messages.getString("DateTimeSettingDlg.Failed"), //$NON-NLS-1$
                                Messages.getString("DateTimeSettingDlg.Please_specify_NTP_server")); //$NON-NLS-1$
                    }
                }

                // Reached on every path that did not return early, including manual or NTP
                // failures, so the updated settings are saved either way.
                EmbeddedDB.getInstance().setTimeDateSettings(timeSettings);

                // tell the application the time change is done
                RecorderApp.getInstance().timeChangeCompleted();

                return null;
            }

            // Results are reported from construct through infoDlg, so nothing remains to do when
            // the worker finishes.
            public void finished()
            {
                // nothing to do
            }
        };

        // The info dialog first shows an updating message; the worker's completeDlg calls later
        // replace it with the result.
        worker.start();
        infoDlg.guiShowDlg(Messages.getTitleString("DateTimeSettingDlg.Updating_Date_&_Time_Settings_19"), //$NON-NLS-1$
                Messages.getString("DateTimeSettingDlg.Updating_Date_&_Time_Settings..._20")); //$NON-NLS-1$
    }

    /**
     * One logger named for the package is shared by all instances of the dialog.
     */
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg"); //$NON-NLS-1$
}
