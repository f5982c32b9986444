/*
 * Swing view for a remote unit's clock settings: the user chooses either a manual date and time or
 * sync with two NTP servers, plus a time zone picked as area then city. setConfig fills the
 * widgets from a TimeDateSettings and keeps it as the restore point, getConfig builds a fresh
 * TimeDateSettings from the widgets, and handleApply sends that over a Connection. Choosing an
 * area refills the city list, so the area must be set and the cities reloaded before a city can be
 * selected.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixDateButton;
import com.talnetix.app.remoteui.common.IPFields;
import com.talnetix.app.remoteui.common.TalnetixTimeField;
import com.talnetix.app.remoteui.common.CheckablePanel;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.services.SettingsInvalidException;
import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TimeDateSettingsView extends BaseView
{

  private TalnetixTimeField timeField;

  private IPFields ntpAddress1 = new IPFields("0.0.0.0");
  private IPFields ntpAddress2 = new IPFields("0.0.0.0");
  
  private JCheckBox chkSyncToUserTime;
  private TalnetixDateButton btnDate;

  private JComboBox cboTimeZoneArea;

  private JComboBox cboTimeZoneCity;

  private CheckablePanel chkPanel;
  
  private CheckablePanel chkNetworkSyncPanel;
  
  private TRLanApplicationControl control;
  
  private TRProfile trProfile;
  
  /**
   * Last settings passed to setConfig; handleRestore reapplies them and getConfig falls back to
   * their time zone. Null until setConfig receives a non-null object.
   */
  private TimeDateSettings config;

  /**
   * Each entry is the first segment of a zone id such as Europe/London and is the key used to look
   * up that area's cities.
   */
  public static String[] TIME_ZONE_AREAS = new String[]
  {
      "Africa",
      "America",
      "Antarctica",
      "Arctic",
      "Asia",
      "Atlantic",
      "Australia",
      "Europe",
      "Indian",
      "Pacific",
  };

  public TimeDateSettingsView(TRLanApplicationControl control)
  {
    super(control);
    this.timeField = new TalnetixTimeField();
    this.control = control;

    this.cboTimeZoneArea = new JComboBox(TIME_ZONE_AREAS);
    // Any change of area rebuilds the city list so the two combos never disagree.
    this.cboTimeZoneArea.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        handleTZAreaChanged();

      }
    });
    // The no-argument JComboBox gets a DefaultComboBoxModel, which handleTZAreaChanged relies on
    // when it casts the model.
    this.cboTimeZoneCity = new JComboBox();

    FormPanel timeZonePanel = new FormPanel();
    timeZonePanel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(0, 0, 10, 0),
        BorderFactory.createTitledBorder(Messages
            .getString("TimeDateSettingsView.TimeZone")))); //$NON-NLS-1$
    timeZonePanel.setColumns(2);
    JLabel timeZoneLbl = new JLabel(Messages
        .getString("TimeDateSettingsView.Time_Zone_Area__3")); //$NON-NLS-1$
    JLabel timeZoneCityLbl = new JLabel(Messages
        .getString("TimeDateSettingsView.Time_Zone_City__4")); //$NON-NLS-1$
    timeZonePanel.addComponentLine(timeZoneLbl, this.cboTimeZoneArea);
    timeZonePanel.addComponentLine(timeZoneCityLbl, this.cboTimeZoneCity);
    SpringUtilities.makeCompactGrid(timeZonePanel, 2, 2, 0, 0, 15, 5);

    // Passes setEnabled on to every child; a plain JPanel would only change its own flag and leave
    // the time field active.
    JPanel timeFieldPanel = new JPanel(new BorderLayout())
    {
      public void setEnabled(boolean enable)
      {
        for (int i = 0; i < this.getComponentCount(); i++)
        {
          getComponent(i).setEnabled(enable);
        }
      }
    };

    timeFieldPanel.setBorder(BorderFactory.createEmptyBorder(2, 31, 2, 31));
    timeFieldPanel.add(timeField);

    this.btnDate = new TalnetixDateButton(control.getRootFrame());
    FormPanel p1 = new FormPanel();
    JLabel dateLbl = new JLabel(Messages.getString("TimeDateSettingsView.Date_2")); //$NON-NLS-1$
    JLabel timeLbl = new JLabel(Messages.getString("TimeDateSettingsView.Time_3")); //$NON-NLS-1$
    p1.addComponentLine(dateLbl, this.btnDate);
    p1.addComponentLine(timeLbl, timeFieldPanel);
    SpringUtilities.makeCompactGrid(p1, 2, 2, 0, 0, 15, 5);
    
    FormPanel networkSyncPanel = new FormPanel();
    JLabel ntp1Lbl = new JLabel(Messages.getString("TimeDateSettingsView.NTP_Address_1_5")); //$NON-NLS-1$
    JLabel ntp2Lbl = new JLabel(Messages.getString("TimeDateSettingsView.NTP_Address_2_6")); //$NON-NLS-1$

    networkSyncPanel.addComponentLine(ntp1Lbl, ntpAddress1);
    networkSyncPanel.addComponentLine(ntp2Lbl, ntpAddress2);
    SpringUtilities.makeCompactGrid(networkSyncPanel, 2, 2, 0, 0, 15, 5);

    // Grouping the two panel checkboxes makes manual time and network sync mutually exclusive.
    ButtonGroup checkGroup = new ButtonGroup();
    this.chkPanel = new CheckablePanel(Messages.getString("TimeDateSettingsView.Synchronise_with_time_5"), p1); //$NON-NLS-1$
    this.chkPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
    this.chkNetworkSyncPanel = new CheckablePanel(Messages.getString("TimeDateSettingsView.Synchronise_with_Network_Clock_1"),networkSyncPanel); //$NON-NLS-1$
    checkGroup.add(this.chkPanel.getCheckBox());
    checkGroup.add(this.chkNetworkSyncPanel.getCheckBox());

    JPanel timeAndDatePanel = new JPanel(new BorderLayout());
    timeAndDatePanel
        .setBorder(BorderFactory.createTitledBorder(Messages.getString("TimeDateSettingsView.TimeAndDate"))); //$NON-NLS-1$

    timeAndDatePanel.add(this.chkNetworkSyncPanel, BorderLayout.CENTER);
    timeAndDatePanel.add(this.chkPanel, BorderLayout.NORTH);

    thePanel.setBorder(BorderFactory.createEmptyBorder(20, 55, 20, 55));
    thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.Y_AXIS));
    thePanel.add(timeAndDatePanel);
    thePanel.add(timeZonePanel);
  }

  public void enableView(boolean enable)
  {
    this.timeField.setEnabled(enable);
    this.ntpAddress1.setEnabled(enable);
    this.ntpAddress2.setEnabled(enable);
    this.chkNetworkSyncPanel.setEnabled(enable);
    if (this.chkSyncToUserTime != null)
    {
      this.chkSyncToUserTime.setEnabled(enable);
    }
    this.btnDate.setEnabled(enable);
    this.cboTimeZoneArea.setEnabled(enable);
    this.cboTimeZoneCity.setEnabled(enable);
    this.chkPanel.setEnabled(enable);
  }

  /**
   * Reads the environment property "time_zones_" plus the area and splits it on '%', e.g.
   * "London%Paris" gives {"London", "Paris"}; the array length comes from countTokens, so empty
   * tokens are skipped.
   */
  public static String[] getTimeZoneList(String area)
  {
    String zones = Environment.getInstance().getProperty(
        "time_zones_" + area); //$NON-NLS-1$
    StringTokenizer st = new StringTokenizer(zones, "%"); //$NON-NLS-1$
    String[] list = new String[st.countTokens()];
    for (int i = 0; i < list.length; i++)
    {
      list[i] = st.nextToken();
    }
    return list;
  }

  /**
   * Button text shorter than three characters counts as no date chosen and yields null.
   */
  public String getDate()
  {
    if (this.btnDate.getText().length() < 3)
      return null;
    return this.btnDate.getText();
  }

  /**
   * A null config is ignored, leaving both the widgets and the restore point as they were.
   */
  public void setConfig(TimeDateSettings aConfig, TRProfile aProfile)
  {
    if(aConfig == null)
    {
      return;
    }
    this.config = aConfig;
    this.trProfile = aProfile;
    // Both checks are set from the one flag so exactly one sync mode is shown as chosen.
    this.chkNetworkSyncPanel.check(config.isUseNTP());
    this.chkPanel.check(!config.isUseNTP());
    Date date = DateTimeFormatter.parseDateTime(config.getDate());
    this.btnDate.setDate(date);
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    // Calendar.HOUR runs 0 to 11, so midnight and noon both give 0; showing 12 with the AM_PM flag
    // renders 00:30 as 12:30 AM and 12:30 as 12:30 PM.
    int hour = c.get(Calendar.HOUR);
    if (hour == 0)
    {
      hour = 12;
    }
    this.timeField.setHoursOfTheDay(hour);
    this.timeField.setAmPm(c.get(Calendar.AM_PM));
    this.timeField.setMinutes(c.get(Calendar.MINUTE));
    this.timeField.setSeconds(c.get(Calendar.SECOND));
    this.initTimeZone(config.getTimeZone());
    String ntpAddr1Str = config.getNtpServerAddress();
    if(ntpAddr1Str!=null&&ntpAddr1Str.length()>0)
    {
      this.ntpAddress1.setAddress(ntpAddr1Str);
    }
    String ntpAddr2Str = config.getNtpServer2Address();
    if(ntpAddr2Str!=null&&ntpAddr2Str.length()>0)
    {
      this.ntpAddress2.setAddress(ntpAddr2Str);
    }
    this.allowUpdate(true);
  }

  /**
   * Splits the zone id on '/': "Europe/London" selects Europe then London,
   * "America/Argentina/Cordoba" selects America then "Argentina/Cordoba". A single-part id like
   * "UTC" leaves both combos untouched, and four or more parts select an empty city name.
   */
  public void initTimeZone(String timezone)
  {
    String[] tzParts = timezone.split("/");
    if(tzParts.length > 1)
    {
      this.cboTimeZoneArea.setSelectedItem(tzParts[0]);
      // Called directly so the city list already matches the new area before the city is selected.
      this.handleTZAreaChanged();
      String city = "";
      if(tzParts.length == 2)
      {
        city = tzParts[1];
      }
      if(tzParts.length == 3)
      {
        city = tzParts[1] + "/" + tzParts[2];
      }
      this.cboTimeZoneCity.setSelectedItem(city);
    }
  }

  /**
   * Replaces every city entry with the list for the selected area from EmbedConstants.
   */
  public void handleTZAreaChanged()
  {
    String area = (String) this.cboTimeZoneArea.getSelectedItem();
    DefaultComboBoxModel comboModel = (DefaultComboBoxModel) this.cboTimeZoneCity
        .getModel();
    comboModel.removeAllElements();
    String[] cities = EmbedConstants.getTimeZoneList(area);
    for (int i = 0; i < cities.length; i++)
    {
      comboModel.addElement(cities[i]);
    }
  }

  /**
   * Builds a new object on every call and never changes the stored config.
   */
  public TimeDateSettings getConfig()
  {
    TimeDateSettings config = new TimeDateSettings();
    
    config.setNtpServerAddress(ntpAddress1.getAddress());
    config.setNtpServer2Address(ntpAddress2.getAddress());
    config.setUseNTP(this.chkNetworkSyncPanel.isChecked());
    String tz = ((String) this.cboTimeZoneArea.getSelectedItem()) + "/"
        + ((String) this.cboTimeZoneCity.getSelectedItem());
    // An empty city list gives a null city; then the stored zone is kept instead of sending
    // "Area/null", though with no stored config that string still goes out.
    if (this.cboTimeZoneCity.getSelectedItem() == null && this.config != null)
      tz = this.config.getTimeZone(); // no area/city zone shown: keep the recorder's
    System.out.println("Settings timzone to "+tz);
    config.setTimeZone(tz);

    // Converts the 12-hour field to 24-hour: 1 PM becomes 13, 12 PM stays 12, and 12 AM becomes 0
    // via the next check.
    int hour = timeField.getHour();
    if (timeField.getAmPm() == Calendar.PM && hour != 12)
    {
      hour += 12;
    }
    if (timeField.getHour() == 12 && timeField.getAmPm() == Calendar.AM)
    {
      hour = 0;
    }

    // Hour, minute and second are appended without zero padding, so 9:05:00 becomes "9:5:0" after
    // the alternate date string.
    String dateStr = this.btnDate.getAltDateString() + " " + hour + ":"
        + timeField.getMinute() + ":" + timeField.getSecond();
    config.setDate(dateStr);
    return config;
  }
  
  /**
   * Returns 0 when the unit accepts the settings and 2 when it rejects them with
   * SettingsInvalidException; any other exception propagates to the caller.
   */
  int handleApply(Connection con,String[] lineIds) throws ConnectionException, TalnetixSecurityException, RemoteException
  {
    TimeDateSettings backup = config;
    // This local shadows the field, so the stored restore point is untouched by the apply attempt.
    TimeDateSettings config = getConfig();
    
    try
    {
      con.getEmbeddedSettings().setTimeDateSettings(config,con.getSecurityKey());
      return 0;
    }
    catch (SettingsInvalidException e)
    {
      JOptionPane.showMessageDialog(control.getRootFrame(), e.getMessage(),Messages.getString("TimeDateSettingsView.update_failed"),JOptionPane.ERROR_MESSAGE);
      // After a rejection the view reloads what the unit currently holds, which also replaces the
      // restore point.
      setConfig(con.getEmbeddedSettings().getTimeDateSettings(con.getSecurityKey()), trProfile);
      return 2;
    }
  }  

  /**
   * Reapplies the settings from the last setConfig; before any has arrived this does nothing
   * because setConfig ignores null.
   */
  void handleRestore()
  {
    setConfig(this.config, this.trProfile);
  
  }
}
