/*
 * Lets the user edit the automatic-archive settings passed in as aas, and saves them when OK is
 * chosen. The constructor builds the controls. It picks the archive device list from the feature
 * license and the model type, loads the controls from aas, and then sets which controls are
 * enabled. Checkbox item events and text-field events keep the enabled controls and the
 * next-archive-date preview in step with the user's edits. Choosing OK copies every control back
 * into aas, recomputes the next archive date, stores aas through EmbeddedDB and closes the dialog.
 * Unchecking auto archive also clears the next date in aas straight away, before OK.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwNumberField;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.ArchivePeriodType;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.dom.archiver.AutoArchiver;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * This class presents the user with the ability to configure automatic archiving settings.
 *
 */
@SuppressWarnings("serial")
public class AutomaticArchiveDlg extends SwDlg
															implements TRKeyListener, ItemListener, TextFieldListener
{
	/**
	 * Turns the disk-full reminder on or off; updateEnabling enables txtRemainder only while this
	 * is checked.
	 */
	private SwCheckbox chkRemainder;
	private SwTextField txtRemainder;
	private SwCheckbox chkAutoArchive;
	/**
	 * Archive interval count; calculateArchiveDate reads it together with txtIntervalType.
	 */
	private SwNumberField txtInterval;
	private SwTextField txtIntervalType;
	private JLabel lblArchiveDevice;			// heading
	private SwTextField txtArchiveDevice;   // drop down list
	private JLabel lblNsType;  					// heading
	/**
	 * The network-share values are plain labels filled by retrieveSettings; the dialog shows them
	 * but never edits them.
	 */
	private JLabel txtNsType;   				// display only
	private JLabel lblNsPath;  					// heading
	private JLabel txtNsPath;   					// display only
	private JLabel lblNsUser;  					// heading
	private JLabel txtNsUser;   					// display only
	private JLabel lblNsPassword;  				// heading
	private JLabel txtNsPassword;   				// display only

	private JLabel lblNextArchiveDate; 		// display only
	private SwButton btnOk;
	private SwButton btnCancel;
	private TabSequence tabSequence;
	/**
	 * The caller's settings object. It is changed in place and written to EmbeddedDB on OK.
	 */
	private AutoArchiveSettings aas;

	/**
	 * Creates the Automatic Archive dialog.
	 * @param aas - The currently active settings for automatic archive.
	 */
	public AutomaticArchiveDlg(JFrame owner, AutoArchiveSettings aas)
	{
		super(owner, Messages.getTitleString("AutomaticArchiveDlg.Archiving_Setting_1"));
		
		this.aas = aas;
		
		// Stays false when there is no feature license key, so only the basic device list is
		// offered.
		boolean networkArchiveAllowed = false;
		
		String licenseKey = EmbeddedDB.getInstance().getLicenseSettings().getFeatureLicenseKey();
		if( licenseKey != null )
		{
			License myLicense = new License(licenseKey);
			// Network archiving needs both a valid license and the network-archive feature.
			networkArchiveAllowed = ( myLicense != null ) && ( myLicense.isValid() ) && ( myLicense.isNetworkArchiveAllowed() );
		}
		
		int modelType = EmbeddedDB.getInstance().getGeneralSettings().getModelType();
		
		getContentPane().setLayout(new BorderLayout());
		// Model type 0 gets a smaller window and has no network-share rows.
		if ( modelType == 0 )
		{
			setSize(400, 240);
		}
		else
		{
		  setSize(600, 300);
		}
	
		// Controls for the top panel
		chkRemainder = new SwCheckbox(Messages.getString("AutomaticArchiveDlg.Reminder_2"));
		txtRemainder = new SwTextField(EmbedConstants.getREMAINDER_THRESHOLD());
		chkAutoArchive = new SwCheckbox(Messages.getString("AutomaticArchiveDlg.Auto_Archive_3"));
		// The overrides pass each digit and Enter on to handleFieldChange with this field as the
		// source. The next-archive preview therefore updates as the user types.
		txtInterval = new SwNumberField(EmbedConstants.getINTERVAL(), 2)
		{
			public void handleNumberKeyPressed(char c)
			{
				super.handleNumberKeyPressed(c);
				TextFieldEvent e = new TextFieldEvent(this, null, null);   // to trigger dependent fields
				AutomaticArchiveDlg.this.handleFieldChange(e);
			}
			public void handleEnterKeyPressed()
			{
				super.handleEnterKeyPressed();
				TextFieldEvent e = new TextFieldEvent(this, null, null);   // to trigger dependent fields
				AutomaticArchiveDlg.this.handleFieldChange(e);
			}
		};
		txtIntervalType = new SwTextField(EmbedConstants.getARCHIVE_PERIOD_TYPES());
		lblArchiveDevice = LabelGenerator.createJHeading(Messages.getString("AutomaticArchiveDlg.Archive_Device___4"));
		// The full device list, which includes network devices, is offered only when licensed and
		// on a model type other than 0.
		if ( ( networkArchiveAllowed ) && ( modelType != 0 ) )
		{
			txtArchiveDevice = new SwTextField(EmbedConstants.getARCHIVE_DEVICE_TYPES());
		}
		else
		{
			txtArchiveDevice = new SwTextField(EmbedConstants.getBASIC_ARCHIVE_DEVICE_TYPES());
		}

		// Controls for the bottom panel
		lblNextArchiveDate = LabelGenerator.createJValue(Messages.getString("AutomaticArchiveDlg.(Next_archive__none_scheduled)_1"));
		lblNextArchiveDate.setAlignmentY( .5f );
		lblNextArchiveDate.setHorizontalAlignment(SwingConstants.CENTER);
		lblNsType = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.NS_Type"));
		txtNsType = LabelGenerator.createJValue( "" );
		lblNsPath = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.NS_Path"));
		txtNsPath = LabelGenerator.createJValue( "" );
		lblNsUser = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.NS_User"));
		txtNsUser = LabelGenerator.createJValue( "" );
		lblNsPassword = LabelGenerator.createJHeading(Messages.getString("ManualArchiveDlg.NS_Password"));
		txtNsPassword = LabelGenerator.createJValue( "" );
	
		// Setup the 1st panel in the dialog
		FormPanel paramsPanel = new FormPanel(15,15,15,15);
		paramsPanel.setColumns(3);
		paramsPanel.setHorizontalPadding(15);
		// The layout has three columns; an empty JLabel fills the middle column on rows that have
		// only a heading and a value.
		paramsPanel.addComponentLine(chkRemainder, new JLabel(), txtRemainder);
		paramsPanel.addComponentLine(chkAutoArchive, txtInterval, txtIntervalType);
		paramsPanel.addComponentLine(lblArchiveDevice, new JLabel(), txtArchiveDevice);
		// The network-share labels are always created and updateEnabling toggles them, but they
		// are added to the layout only here.
		if ( modelType != 0 )
		{
			paramsPanel.addComponentLine(lblNsType, new JLabel(), txtNsType);
			paramsPanel.addComponentLine(lblNsPath, new JLabel(), txtNsPath);
			paramsPanel.addComponentLine(lblNsUser, new JLabel(), txtNsUser);
			paramsPanel.addComponentLine(lblNsPassword, new JLabel(), txtNsPassword);
		}
		paramsPanel.finishedAddingComponents(false);
		getContentPane().add(paramsPanel, BorderLayout.NORTH);
	
		// Setup the 2nd panel in the dialog
		JPanel msgPannel = new JPanel();
		msgPannel.setLayout(new FlowLayout());
		msgPannel.add(lblNextArchiveDate);
		getContentPane().add(msgPannel, BorderLayout.CENTER);
	
		// Setup the 3rd panel in the dialog
		btnOk = new SwButton(Messages.getString("ManualArchiveDlg.OK_8"));
		btnOk.setPreferredSize(new Dimension(90, 25));
		btnOk.setOkButton(true);
		btnCancel = new SwButton(Messages.getString("ManualArchiveDlg.Cancel_9"));
		btnCancel.setPreferredSize(new Dimension(90, 25));
		btnCancel.setCancelButton(true);
	
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	
		addNavigateListener(this);
		
		chkRemainder.addItemListener(this);
		chkAutoArchive.addItemListener(this);
		// Device and period-type changes arrive through handleFieldChange; the checkboxes report
		// through itemStateChanged.
		txtArchiveDevice.addTextFieldListener(this);
		txtIntervalType.addTextFieldListener(this);
	
		// Allow tabbing across all the input fields
		tabSequence = new TabSequence();
		tabSequence.add(chkRemainder);
		tabSequence.add(txtRemainder);
		tabSequence.add(chkAutoArchive);
		tabSequence.add(txtInterval);
		tabSequence.add(txtIntervalType);
		// When only the basic device list is offered, the device field is left out of the keyboard
		// tab order, so it keeps the value it was loaded with.
		if ( ( networkArchiveAllowed ) && ( modelType != 0 ) )
			tabSequence.add(txtArchiveDevice);
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);
		
	
		// retrieveSettings must run first, because updateEnabling reads the checkbox states and
		// the device text that it sets.
		retrieveSettings();
		updateEnabling();
	}

	/**
	 * Override to manage keyboard events for this dialog
	 */
	public void trKeyPressed(TRKeyEvent ne)
	{
		// Select on OK saves the dialog; select on Cancel closes it without writing to EmbeddedDB.
		if (ne.isSelectKey() && btnOk.hasFocus())
		{
			// Retrieve the new settings and make them active
			aas.setEnableDiskFullReminder(chkRemainder.isSelected());
			aas.setDiskFullReminderPercentage(txtRemainder.getActualIntValue());
			aas.setEnableAutoArchive(chkAutoArchive.isSelected());
			aas.setAutoArchivePeriod(txtInterval.getIntValue());
			// The period type is found from the shown text and stored as its type code; the device
			// type on the next lines is stored the same way.
			aas.setArchivePeriodType(ArchivePeriodType.lookup(txtIntervalType.getDisplayText()).getType());
			// The next date is recomputed from the current interval on every OK, replacing any
			// date already stored.
			if( chkAutoArchive.isSelected() )
			{
				aas.setNextAutoArchive(calculateArchiveDate());
			}
			else
			{
				aas.setNextAutoArchive(null);
			}
			aas.setDeviceType(ArchiveDeviceType.lookup(txtArchiveDevice.getDisplayText()).getType());
	
			// Save settings in the persistent store
			EmbeddedDB.getInstance().setAutoArchiveSettings(aas);
	
			// Close the dialog
			dispose();
		}

		else if (ne.isSelectKey() && btnCancel.hasFocus())
		{
			dispose();
		}
		
		else if (ne.isUpKey())
		{
			// Up and Down move focus through the order built in the constructor.
			tabSequence.tabUp();
		}
		
		else if (ne.isDownKey())
		{
			tabSequence.tabDown();
		}
		else if (ne.isMenuKey())
		{
			// The menu key jumps straight to the OK/Cancel buttons.
			tabSequence.tabToOkCancel();
		}
	}

	/**
	 * Override to manage the on change events for the dialog
	 */
	public void handleFieldChange(TextFieldEvent e)
	{
		logger.debug("Text field event received.");
		// A device change affects only which network rows are enabled; interval changes refresh
		// the date preview.
		if( e.getSource() == txtArchiveDevice )
		{
			updateEnabling();
		}
		else if( ( e.getSource() == txtInterval ) || ( e.getSource() == txtIntervalType ) )
		{
		  // This is only a preview; aas gets the date only on OK.
		  Date archiveDate = calculateArchiveDate();
		  lblNextArchiveDate.setText(getArchiveDate(archiveDate));		
		}
	}

	/**
	 * Override to manage itemStateChanged events for this dialog
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		// Checking auto archive computes a preview only when aas has no stored date, so a date
		// that is already scheduled stays on screen.
		if( chkAutoArchive.isSelected() )
		{
			if( aas.getNextAutoArchive() == null )
			{
			  Date archiveDate = calculateArchiveDate();
			  lblNextArchiveDate.setText(getArchiveDate(archiveDate));		
			}
		}
		else
		{
		  lblNextArchiveDate.setText(Messages.getString("AutomaticArchiveDlg.(Next_archive__none_scheduled)_1"));
		  // Unchecking clears the stored date in aas at once, not only on OK.
		  aas.setNextAutoArchive(null);
		}
		updateEnabling();
	}

	/**
	 * Gives the reminder checkbox the focus when the dialog opens.
	 */
	protected void onOpen()
	{
		chkRemainder.requestFocusInWindow();
	}
	
	/**
	 * This function sets the enabling of individual fields based on the selected options and archive device
	 */
	private void updateEnabling()
	{
		// The input fields follow their checkboxes: the reminder percentage goes with the
		// reminder, and the interval and period type go with auto archive.
		txtRemainder.setEnabled(chkRemainder.isSelected());
		txtInterval.setEnabled(chkAutoArchive.isSelected());
		txtIntervalType.setEnabled(chkAutoArchive.isSelected());

		// The CD device type disables every network-share row.
		ArchiveDeviceType adt = ArchiveDeviceType.lookup(txtArchiveDevice.getText());
		if( adt.getType() == ArchiveDeviceType.CD.getType() )
		{
			lblNsType.setEnabled(false);
			txtNsType.setEnabled(false);  // this is display only
			lblNsPath.setEnabled(false);
			txtNsPath.setEnabled(false);  // this is display only
			lblNsUser.setEnabled(false);
			txtNsUser.setEnabled(false);  // this is display only
			lblNsPassword.setEnabled(false);
			txtNsPassword.setEnabled(false);  // this is display only
		}
		else
		{
			lblNsType.setEnabled(true);
			txtNsType.setEnabled(true);  // this is display only
			lblNsPath.setEnabled(true);
			txtNsPath.setEnabled(true);  // this is display only
			
			NetworkShareType nst = NetworkShareType.lookup(txtNsType.getText());
			// Only the WIN share type enables the user and password rows; other share types show
			// just the type and path.
			if( nst.getType() == NetworkShareType.WIN.getType() )
			{
				lblNsUser.setEnabled(true);
			  txtNsUser.setEnabled(true);  // this is display only
				lblNsPassword.setEnabled(true);
			  txtNsPassword.setEnabled(true);  // this is display only
			}
			else
			{
				lblNsUser.setEnabled(false);
			  txtNsUser.setEnabled(false);  // this is display only
				lblNsPassword.setEnabled(false);
			  txtNsPassword.setEnabled(false);  // this is display only				
			}
		}
	}

	/**
	 * Sets the user interface from the current settings.
	 */
	private void retrieveSettings()
	{
		chkRemainder.setSelected(aas.isEnableDiskFullReminder());
		txtRemainder.setTextByValue(aas.getDiskFullReminderPercentage());
		txtInterval.setIntValue(aas.getAutoArchivePeriod());
		txtIntervalType.setTextByValue(aas.getArchivePeriodType());
		chkAutoArchive.setSelected(aas.isEnableAutoArchive());
		txtArchiveDevice.setTextByValue(aas.getDeviceType());
		// read only values (ie. "display only" data)
		txtNsType.setText(NetworkShareType.getNames()[aas.getNsType()]);
	  txtNsPath.setText(aas.getNsPath());
	  txtNsUser.setText(aas.getNsUserName());
	  // The password is shown as one asterisk per character, so only its length appears.
	  StringBuffer password = new StringBuffer();
	  for( int idx=0; idx < aas.getNsPassword().length(); idx++ )
	  {
	  	password.append('*');
	  }
	  txtNsPassword.setText(password.toString());
	  // set if something to display
	  if( aas.getNextAutoArchive() != null )
	  {
	  	lblNextArchiveDate.setText(getArchiveDate(aas.getNextAutoArchive()));
	  }
	}

	/**
	 * Returns the display description of the given archive date
	 */
	private String getArchiveDate(Date date)
	{
		// Formatting is left to the AutoArchiver singleton, so the preview and the stored date are
		// described the same way.
		return AutoArchiver.getInstance().getArchiveDateDescription(date);
	}

	/**
	 * Returns the calculated archive date based on interval and period type
	 */
	private Date calculateArchiveDate()
	{
		// The offset counts today as the first day. For example, 2 weeks gives 14 - 1 = 13 days
		// ahead, and 1 day gives 0, which is today. The time of day is taken from the current
		// moment.
		int offset = txtInterval.getIntValue();
		
		if( ArchivePeriodType.lookup(txtIntervalType.getDisplayText()).getType() == ArchivePeriodType.WEEKS.getType() )
			offset *= 7;
		
		offset--;
		
	  Calendar calendar = Calendar.getInstance();
	  // Adding to DAY_OF_MONTH carries into later months and years as needed.
	  calendar.add(Calendar.DAY_OF_MONTH, offset);
	  return calendar.getTime();
	}
	
	/**
	 * Debug logging for field-change events, under the dialog package's logger name.
	 */
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");
}
