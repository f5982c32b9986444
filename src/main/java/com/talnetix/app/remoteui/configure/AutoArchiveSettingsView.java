/*
 * Edits the automatic archive schedule, the archive device, the network-share target and the
 * disk-full reminder. setConfig copies an AutoArchiveSettings into the controls, getConfig builds
 * a new one from them, and handleApply checks it and sends it over the connection. After a
 * successful apply the sent settings become the restore point. Listeners on the period field, the
 * three combo boxes and the archive checkbox recompute the shown next-archive date and which
 * network-share fields are enabled. Restore, apply and the listeners expect setConfig to have run
 * first, because they read the stored settings.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.CheckablePanel;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.services.BusyException;
import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.ArchivePeriodType;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AutoArchiveSettingsView extends BaseView
      implements DocumentListener, ItemListener, ChangeListener {
   
   private JLabel lblArchivePeriod;
   /**
    * Holds the archive period count; handleApply accepts only values from 1 to 99.
    */
   private IntegerField txtArchivePeriod = new IntegerField(3);
   private JLabel lblAarchivePeriodType;
   private JComboBox cboArchivePeriodType;

   private JLabel lblNextArchiveDate;
   private JTextField txtNextArchiveDate;

   private JLabel lblAarchiveDeviceType;
   /**
    * Starts with only the CD entry; setConfig rebuilds the list and may add a network-share entry.
    */
   private JComboBox cboArchiveDeviceType;
   
   private JLabel lblNsType;
   private JComboBox cboNsType;
   
   private JLabel lblNsPath;
   private JTextField txtNsPath;
   private JLabel lblNsUser;
   private JTextField txtNsUser;
   private JLabel lblNsPassword;
   private JPasswordField txtNsPassword;
   
   private JLabel lblRemindDiskFull;
   private JComboBox cboNotificationPercentage;

   private CheckablePanel reminderPanel;
   private CheckablePanel archivePanel;
   
   private int modelType;
   /**
    * Last loaded or successfully applied settings, used as the restore point by handleRestore.
    */
   private AutoArchiveSettings aas;
   private License featureLicense;
   /**
    * modelType, the license, the hardware key and trProfile are kept only so handleRestore can
    * replay setConfig with the same arguments.
    */
   private String hardwareKey;
   
   private TRProfile trProfile;
   private FormPanel networkSharePanel;
   
   public AutoArchiveSettingsView(TRLanApplicationControl control) {
      super(control);
      
      lblArchivePeriod         = new JLabel( Messages.getString("AutoArchiveSettingsView.Archive_Period_1")); //$NON-NLS-1$
      
      cboArchivePeriodType     = new JComboBox( ArchivePeriodType.getNames() );
      lblAarchivePeriodType    = new JLabel( Messages.getString("AutoArchiveSettingsView.Archive_Period_Type_2") ); //$NON-NLS-1$

      lblNextArchiveDate       = new JLabel( Messages.getString("AutoArchiveSettingsView.Next_Archive_Date_2")); //$NON-NLS-1$
      txtNextArchiveDate       = new JTextField();
      // Placeholder text shown until a date is loaded or computed.
      txtNextArchiveDate.setText( Messages.getString("AutoArchiveSettingsView.(Next_archive__none_scheduled)_1")); //$NON-NLS-1$
      txtNextArchiveDate.setEditable( false );
      
      lblAarchiveDeviceType    = new JLabel( Messages.getString("AutoArchiveSettingsView.Archive_Device_Type_3")); //$NON-NLS-1$
      cboArchiveDeviceType     = new JComboBox();
      cboArchiveDeviceType.addItem( ArchiveDeviceType.CD.toString() );
      
      lblNsType                = new JLabel( Messages.getString("AutoArchiveSettingsView.NS_Type") ); //$NON-NLS-1$
      cboNsType                = new JComboBox( NetworkShareType.getNames() );
      
      lblNsPath                = new JLabel( Messages.getString("AutoArchiveSettingsView.NS_Path") ); //$NON-NLS-1$
      txtNsPath                = new JTextField();
      
      lblNsUser                = new JLabel( Messages.getString("AutoArchiveSettingsView.NS_User") ); //$NON-NLS-1$
      txtNsUser                = new JTextField();

      lblNsPassword            = new JLabel( Messages.getString("AutoArchiveSettingsView.NS_Password") ); //$NON-NLS-1$
      txtNsPassword            = new JPasswordField();
      
      FormPanel p1 = new FormPanel();
      p1.setColumns(2);
      
      p1.addComponentLine( lblArchivePeriod, txtArchivePeriod );
      p1.addComponentLine( lblAarchivePeriodType, cboArchivePeriodType );
      p1.addComponentLine( lblNextArchiveDate, txtNextArchiveDate );
      p1.addComponentLine( lblAarchiveDeviceType, cboArchiveDeviceType );
      
      p1.finishedAddingComponents( true );
      
      archivePanel = new CheckablePanel( Messages.getString("AutoArchiveSettingsView.Enable_Auto_Archive_9"), p1 ); //$NON-NLS-1$

      networkSharePanel = new FormPanel();
      networkSharePanel.setBorder( BorderFactory.createEmptyBorder( 0, 25, 0, 20 ) );

      networkSharePanel.setColumns(2);
      
      networkSharePanel.addComponentLine( lblNsType,     cboNsType );
      networkSharePanel.addComponentLine( lblNsPath,     txtNsPath );
      networkSharePanel.addComponentLine( lblNsUser,     txtNsUser );
      networkSharePanel.addComponentLine( lblNsPassword, txtNsPassword );
      
      networkSharePanel.finishedAddingComponents( true );
      
      lblRemindDiskFull        = new JLabel( Messages.getString("AutoArchiveSettingsView.Remind_when_disk_is_full_by_%__5")); //$NON-NLS-1$
      cboNotificationPercentage = new JComboBox();
      // The percentages are strings, so setConfig selects one with String.valueOf and getConfig
      // parses it back. A stored value other than 50, 75 or 90 leaves the current selection in
      // place.
      cboNotificationPercentage.addItem("50"); //$NON-NLS-1$
      cboNotificationPercentage.addItem("75"); //$NON-NLS-1$
      cboNotificationPercentage.addItem("90"); //$NON-NLS-1$

      FormPanel p3 = new FormPanel();
      p3.addComponentLine( lblRemindDiskFull , cboNotificationPercentage  );
      p3.finishedAddingComponents( true );
      
      reminderPanel = new CheckablePanel(Messages.getString("AutoArchiveSettingsView.Enable_Archive_Reminder_10"), p3); //$NON-NLS-1$
      
      JPanel p4 = new JPanel();
      p4.setLayout( new BoxLayout( p4, BoxLayout.Y_AXIS ) );
      p4.add( archivePanel );
      p4.add( networkSharePanel );
      p4.add( new JLabel("") ); //$NON-NLS-1$
      p4.add( reminderPanel );
      
      thePanel.setLayout( new BorderLayout() );
      thePanel.add( p4, BorderLayout.NORTH );


      // The listeners are registered after every component exists. The reminder checkbox and the
      // network-share text fields are not listened to, so they change neither the date nor the
      // enabling.
      txtArchivePeriod.getDocument().addDocumentListener( this );
      cboArchivePeriodType.addItemListener( this );
      cboArchiveDeviceType.addItemListener( this );
      cboNsType.addItemListener( this );
      archivePanel.getCheckBox().addItemListener( this );
   }
   
   /**
    * Puts the two checkboxes back to the stored settings each time the tab becomes active,
    * dropping any toggles that were not applied.
    */
   public void handleTabActive() {
      this.archivePanel.check( aas.isEnableAutoArchive() );
      this.reminderPanel.check( aas.isEnableDiskFullReminder() );
   }

   /**
    * updateEnabling runs last because it reads archivePanel.isEnabled(), which is set just above.
    */
   public void enableView(boolean enable) {
      super.enableButtons(enable);
      this.archivePanel.setEnabled( enable );
      this.reminderPanel.setEnabled( enable );
      this.networkSharePanel.setEnabled( enable );
      this.updateEnabling();
   }

   public void setConfig(int modelType, AutoArchiveSettings aConfig, 
		   License featureLicense, String hardwareKey, TRProfile aProfile) {
	  
	   this.modelType = modelType;
      // aas is assigned before the combo boxes change below, because their item events reach
      // setNextArchiveDate, which reads aas.
      aas = aConfig;
      this.trProfile = aProfile;
	  
	  this.featureLicense = featureLicense;
	  this.hardwareKey = hardwareKey;
	  
	  boolean licenseValid = featureLicense.isValidForHardware(hardwareKey) && !featureLicense.isExpired();
	  boolean networkArchiveAllowed = (licenseValid && featureLicense.isNetworkArchiveAllowed());
	  
      txtArchivePeriod.setIntValue( aas.getAutoArchivePeriod() );
      // The stored period type is used as an index into ArchivePeriodType.types and must be in
      // range.
      cboArchivePeriodType.setSelectedItem( ArchivePeriodType.types[ aas.getArchivePeriodType() ].toString() );      
      // When there is no stored date, the field keeps whatever text it last showed.
      if (aas.getNextAutoArchive() != null) {
         txtNextArchiveDate.setText( DateTimeFormatter.getPrintableDateFormat().format( aas.getNextAutoArchive() ) );
      }
      // The device list is rebuilt on every load, so whether the network-share entry is offered
      // follows the current license and model type.
      cboArchiveDeviceType.removeAllItems();
      cboArchiveDeviceType.addItem( ArchiveDeviceType.CD.toString() );

      if (networkArchiveAllowed && modelType != 0) {
         cboArchiveDeviceType.addItem( ArchiveDeviceType.NETWORK_SHARE.toString() );
      }
      
      // If the stored device name is not in the rebuilt list, for example network share without a
      // valid license, the CD entry stays selected because it was the first item added to the
      // empty list.
      cboArchiveDeviceType.setSelectedItem( ArchiveDeviceType.getNames() [ aas.getDeviceType() ] );  
      
      // With modelType 0 the network-share fields are hidden, which matches a device list limited
      // to CD.
      if (modelType == 0) {
    	  networkSharePanel.setVisible(false);
      }
	  else {
		  networkSharePanel.setVisible(true);
	  }
	  
      cboNsType.setSelectedItem( NetworkShareType.getNames() [ aas.getNsType() ] );
      txtNsPath.setText( aas.getNsPath() );
      txtNsUser.setText( aas.getNsUserName() );
      txtNsPassword.setText( aas.getNsPassword() );
      
      
      cboNotificationPercentage.setSelectedItem(String.valueOf(aas.getDiskFullReminderPercentage()));

      this.archivePanel.check( aas.isEnableAutoArchive() );
      this.reminderPanel.check( aas.isEnableDiskFullReminder() );

      // Brings the field enabling in line with the loaded values, whatever listener events fired
      // while they were set.
      this.updateEnabling();
  
      // The inherited allowUpdate enables Apply and Restore and then calls enableView(true).
      allowUpdate(true);
   }
   
   public AutoArchiveSettings getConfig() {
      // A new object is built so the stored aas is not changed until an apply succeeds.
      AutoArchiveSettings aasTmp = new AutoArchiveSettings();
      
      aasTmp.setEnableAutoArchive( this.archivePanel.isChecked() );
      aasTmp.setAutoArchivePeriod( txtArchivePeriod.getIntValue() );
      aasTmp.setArchivePeriodType( ArchivePeriodType.lookup( (String) cboArchivePeriodType.getSelectedItem() ).getType() );
      aasTmp.setDeviceType( ArchiveDeviceType.lookup( (String) cboArchiveDeviceType.getSelectedItem() ).getType() );

      aasTmp.setNsType( NetworkShareType.lookup( (String) cboNsType.getSelectedItem() ).getType() );
      aasTmp.setNsPath( txtNsPath.getText() );
      aasTmp.setNsUserName( txtNsUser.getText() );
      // getPassword returns a char array, which is turned into a String for the settings object.
      aasTmp.setNsPassword( new String( txtNsPassword.getPassword() ) );
      
      
      // The next date is worked out again from the current form rather than copied from the loaded
      // settings.
      if (this.archivePanel.isChecked() ) {
         aasTmp.setNextAutoArchive( calculateArchiveDate() );  
      }
      else {
         aasTmp.setNextAutoArchive( null );
      }
      
      aasTmp.setEnableDiskFullReminder( this.reminderPanel.isChecked() );
      aasTmp.setDiskFullReminderPercentage( Integer.parseInt( (String) cboNotificationPercentage.getSelectedItem() ) );
      
      return aasTmp;
   }
   
   public void changedUpdate(DocumentEvent e) { this.setNextArchiveDate(); }

   public void insertUpdate(DocumentEvent e) { this.setNextArchiveDate(); }

   public void removeUpdate(DocumentEvent e) { this.setNextArchiveDate(); }

   /**
    * Fires for the period type, device type and share type combo boxes and for the archive
    * checkbox, so a new device or share type also changes which fields are enabled.
    */
   public void itemStateChanged(ItemEvent e) { this.setNextArchiveDate(); this.updateEnabling(); }

   public void stateChanged(ChangeEvent e) {  this.setNextArchiveDate(); this.updateEnabling();}

   int handleApply(Connection con, String[] lineIds) throws TalnetixSecurityException, ConnectionException, RemoteException {
	   
	      AutoArchiveSettings aasTmp = getConfig();
	      
	      // Accepts only periods from 1 to 99. Returning APPLY_FAILED makes
	      // BaseView.actionPerformed call handleRestore, which puts the form back to the stored
	      // settings.
	      if ( aasTmp.getAutoArchivePeriod() > 99 || aasTmp.getAutoArchivePeriod() <= 0) {
		         JOptionPane.showMessageDialog( this,
		               Messages.getString("AutoArchiveSettingsView.Auto_Archive_period_must_be_less_than_100_3"), //$NON-NLS-1$
		               Messages.getString("AutoArchiveSettingsView.Invalid_settings_4"), //$NON-NLS-1$
		               JOptionPane.ERROR_MESSAGE );
		         return APPLY_FAILED;
		   
	      }
	      
	      try {

	    	  // Security, connection and remote exceptions are not caught here; they go up to
	    	  // actionPerformed, which handles them.
	    	  con.getEmbeddedSettings().setAutoArchiveSettings(aasTmp, con.getSecurityKey());
          }catch( BusyException e ) {
             JOptionPane.showMessageDialog( null, 
            		 Messages.getString("AutoArchiveSettingsView.Operation_failed_machine_busy"), //$NON-NLS-1$
            		 Messages.getString("AutoArchiveSettingsView.Operation_Failed"), //$NON-NLS-1$
                     JOptionPane.ERROR_MESSAGE );
             return APPLY_FAILED;
          }
          // The restore point becomes a copy built from the settings that were sent.
          aas = new AutoArchiveSettings(aasTmp);
          return APPLY_SUCCESS;
   }

   
   void handleRestore() {
	   // Reloads every control from the stored settings with the arguments of the last load.
	   setConfig(modelType, aas, featureLicense, hardwareKey, trProfile);
   }
   
   private Date calculateArchiveDate() {
      int offset =  txtArchivePeriod.getIntValue();
      
      // Only the WEEKS type multiplies the period by 7; any other type uses the number as days.
      if( ArchivePeriodType.lookup( (String) cboArchivePeriodType.getSelectedItem() ).getType() == ArchivePeriodType.WEEKS.getType() ) {
         offset = offset * 7;
      }
      
      // One day is taken off: a period of 2 weeks gives 14 - 1 = 13 days from now, and a period of
      // 1 day gives 0, which is today at the current time.
      offset--; // Subtract one day.
      
      Calendar calendar = Calendar.getInstance();
      calendar.add( Calendar.DATE, offset );
      return calendar.getTime(); 
   }
   
   /**
    * Shows the computed date only while auto archive is checked; otherwise it shows the
    * placeholder.
    */
   private void setNextArchiveDate() {
      if(this.archivePanel.isChecked() ) {
         Date archiveDate = calculateArchiveDate();
         txtNextArchiveDate.setText( DateTimeFormatter.getPrintableDateFormat().format( archiveDate ) );
      }
      else {
         txtNextArchiveDate.setText( Messages.getString("AutoArchiveSettingsView.(Next_archive__none_scheduled)_1") ); //$NON-NLS-1$
         // Also clears the next-archive date on the stored settings object.
         aas.setNextAutoArchive( null );
      }
   }
   
   /**
    * The network-share fields are enabled only when the archive panel is both enabled and checked
    * and the device is not CD. The user and password fields also need the WIN share type.
    */
   private void updateEnabling() {
      if( this.archivePanel.isEnabled()  &&  this.archivePanel.isChecked() ) {
         ArchiveDeviceType adt = ArchiveDeviceType.lookup( (String) cboArchiveDeviceType.getSelectedItem() );
         
         // When the selection does not resolve to a device type, the fields keep their current
         // state.
         if( adt == null )
            return;
         
         if( adt.getType() == ArchiveDeviceType.CD.getType() ) {
            lblNsType.setEnabled(false);
            cboNsType.setEnabled(false);
            
            lblNsPath.setEnabled(false);
            txtNsPath.setEnabled(false);
            lblNsUser.setEnabled(false);
            txtNsUser.setEnabled(false);
            lblNsPassword.setEnabled(false);
            txtNsPassword.setEnabled(false);
         }
         else { // Enable the Network Share fields, disabling particulars based on the settings.
            lblNsType.setEnabled(true);
            cboNsType.setEnabled(true);
            
            lblNsPath.setEnabled(true);
            txtNsPath.setEnabled(true);
            
            NetworkShareType nst = NetworkShareType.lookup( (String) cboNsType.getSelectedItem() );
            
            // Only the WIN share type enables the user name and password fields; any other share
            // type enables just the type and path.
            if( nst.getType() == NetworkShareType.WIN.getType() ) {
               lblNsUser.setEnabled(true);
               txtNsUser.setEnabled(true);
               lblNsPassword.setEnabled(true);
               txtNsPassword.setEnabled(true);
            }
            else {
               lblNsUser.setEnabled(false);
               txtNsUser.setEnabled(false);
               lblNsPassword.setEnabled(false);
               txtNsPassword.setEnabled(false);
            }
         }
      }
      else { // The archive panel is off or disabled, therefore we can disable everything.
         lblNsType.setEnabled(false);
         cboNsType.setEnabled(false);
         
         lblNsPath.setEnabled(false);
         txtNsPath.setEnabled(false);
         lblNsUser.setEnabled(false);
         txtNsUser.setEnabled(false);
         lblNsPassword.setEnabled(false);
         txtNsPassword.setEnabled(false);
      }
   }
}
