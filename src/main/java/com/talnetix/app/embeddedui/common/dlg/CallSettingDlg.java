package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwFormDialog;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.SwTimeField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.TimePeriod;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class provides the dialog box where the administrator sets global call recording settings.  These
 * settings are stored in the persistent store.
 */
@SuppressWarnings("serial")
public class CallSettingDlg extends SwFormDialog
														implements TRKeyListener, ItemListener
{
	private SwButton btnOk;
	private SwButton btnCancel;

	// Control for the minimum length of calls which should be recorded.
	private SwTextField txtMinCallLength;

	// Control for the maximum length of calls which should be recorded.
	private SwTextField txtMaxCallLength;

	// Control for the time period for which the call recording data should be maintained.
	private SwTextField txtMaxCallLifetime;

	// Control for the timeout value used to determined and end of call when in VOX mode.
	private SwTextField txtVOXTimeout;

	// Control for the recording period feature of this application.  If this checkbox is checked,
	// then the user has set a recording period for calls.
	private SwCheckbox chkRecordingPeriod;

	// This control sets the starting time of the recording period.
	private SwTimeField txtFromTime;

	// This control sets the ending time of the recording period.
	private SwTimeField txtToTime;
	
	private JPanel recordingPeriodPanel;
	private TabSequence tabSequence;

	/**
	 * This is the constructor of the CallSettingDlg class.
	 */
	public CallSettingDlg(Frame owner)
	{
		super(owner, Messages.getTitleString("CallSettingDlg.Call_settings_1"));

		// Create all the controls for this dialog.
		JLabel lblMinCallLength = LabelGenerator.createJHeading(Messages.getString("CallSettingDlg.Min_call_length_2"));
		txtMinCallLength = new SwTextField(EmbedConstants.getMIN_CALL_LENGTH());
		txtMinCallLength.setNumberKeySize(2);

		JLabel lblMaxCallLength = LabelGenerator.createJHeading(Messages.getString("CallSettingDlg.Max_call_length_3"));
		txtMaxCallLength = new SwTextField(EmbedConstants.getMAX_CALL_LENGTH());
		txtMaxCallLength.setNumberKeySize(3);

		JLabel lblMaxCallLifetime = LabelGenerator.createJHeading(Messages.getString("CallSettingDlg.Max_call_lifetime_6"));
		txtMaxCallLifetime = new SwTextField(EmbedConstants.getMAX_CALL_LIFETIME());
		txtMaxCallLifetime.setNumberKeySize(2);

		JLabel lblVOXTimeout = LabelGenerator.createJHeading(Messages.getString("CallSettingDlg.VOX_timeout_4"));
		txtVOXTimeout = new SwTextField(EmbedConstants.getVOX_TIMEOUT());
		txtVOXTimeout.setNumberKeySize(2);

		chkRecordingPeriod = new SwCheckbox(Messages.getString("CallSettingDlg.Recording_Period____5"));
		chkRecordingPeriod.addItemListener(this);
		txtFromTime = new SwTimeField(SwTimeField.NINE_AM);
		JLabel lblTo = new JLabel("-");
		txtToTime = new SwTimeField(SwTimeField.FIVE_PM);
		
		// The OK and Cancel buttons provided by SwFormDialog are reused here rather than created
		// again.
		btnOk = okButton;
		btnOk.setOkButton(true);
		btnCancel = cancelButton;
		btnCancel.setCancelButton(true);

		// The time fields follow the checkbox default here. itemStateChanged keeps them in step
		// afterwards.
		txtFromTime.setEnabled(chkRecordingPeriod.isSelected());
		txtToTime.setEnabled(chkRecordingPeriod.isSelected());

		// Add the call length and timeout fields.
		addComponentLine(lblMinCallLength, txtMinCallLength);
		addComponentLine(lblMaxCallLength, txtMaxCallLength);
		addComponentLine(lblMaxCallLifetime, txtMaxCallLifetime);
		addComponentLine(lblVOXTimeout, txtVOXTimeout);

		// Create the Recording Period panel.
		recordingPeriodPanel = new JPanel();
		// For right to left languages the order is reversed, so the checkbox ends up at the
		// reading start on the right.
		if( LanguageBundle.getInstance().isRightToLeft() )
		{
			recordingPeriodPanel.add(txtFromTime);
			recordingPeriodPanel.add(lblTo);
			recordingPeriodPanel.add(txtToTime);
			recordingPeriodPanel.add(chkRecordingPeriod);
			chkRecordingPeriod.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			recordingPeriodPanel.add(chkRecordingPeriod);
			recordingPeriodPanel.add(txtFromTime);
			recordingPeriodPanel.add(lblTo);
			recordingPeriodPanel.add(txtToTime);
			chkRecordingPeriod.setHorizontalAlignment(SwingConstants.LEFT);
		}



		// Add the standard components of an SwFormDialog.
		addOKAndCancelButtons();

		setColumns(2);

		addNavigateListener(this);

		// Allow tabbing across all the input fields
		tabSequence = new TabSequence();
		tabSequence.add(txtMinCallLength);
		tabSequence.add(txtMaxCallLength);
		tabSequence.add(txtMaxCallLifetime);
		tabSequence.add(txtVOXTimeout);
		tabSequence.add(chkRecordingPeriod);
		// Hours and minutes are added as separate fields, so each one can be reached with the up
		// and down keys.
		tabSequence.add(txtFromTime.getHourField());
		tabSequence.add(txtFromTime.getMinuteField());
		tabSequence.add(txtToTime.getHourField());
		tabSequence.add(txtToTime.getMinuteField());
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);
		

		// Now fill in the data from the persistent store.
		setData();

		finishedAddingComponents();
		btnCancel.requestFocusInWindow();
	}

	/**
	 * This method is used to add a custom panel (the Recording Period) to the standard panel for a
	 * SwFormDialog.
	 */
	public JComponent getExtraComponentAboveButtons()
	{
		return recordingPeriodPanel;
	}

	/**
	 * This method sets the data from the persistent store into the display.
	 */
	private void setData()
	{
		GeneralSettings set = EmbeddedDB.getInstance().getGeneralSettings();

		// Set the main controls.
		txtMinCallLength.setTextByValue(set.getMinRecordingLength());
		txtMaxCallLength.setTextByValue(set.getMaxRecordingLength());
		txtMaxCallLifetime.setTextByValue(set.getMaxCallLifetime());
		txtVOXTimeout.setTextByValue(set.getVoxTimeout());

		// Now set the Recording Period portion of the dialog.
		chkRecordingPeriod.setSelected(set.isUseRecordingPeriod());
		TimePeriod tp = set.getRecordingPeriod();
		txtFromTime.setHour(tp.getStartHours());
		txtFromTime.setMinute(tp.getStartMinutes());
		txtToTime.setHour(tp.getEndHours());
		txtToTime.setMinute(tp.getEndMinutes());
	}

	/**
	 * This method retrieves the data from the SwFormDialog, and returns it in a settings object that
	 * has not yet been saved.
	 */
	public GeneralSettings getData()
	{
		// The values are only saved when the returned object is given to setGeneralSettings.
		// trKeyPressed does that on OK.
		GeneralSettings set = EmbeddedDB.getInstance().getGeneralSettings();

		// Get the values from the main txt fields on this dialog.
		set.setMinRecordingLength(txtMinCallLength.getActualIntValue());
		set.setMaxRecordingLength(txtMaxCallLength.getActualIntValue());
		set.setMaxCallLifetime(txtMaxCallLifetime.getActualIntValue());
		set.setVoxTimeout(txtVOXTimeout.getActualIntValue());

		// Get the information for the Recording Period.
		set.setUseRecordingPeriod(chkRecordingPeriod.isSelected());
		// The changed period is written back with setRecordingPeriod, so the new times apply
		// whether or not the getter hands out a copy.
		TimePeriod tp = set.getRecordingPeriod();
		tp.setStartHours(txtFromTime.getHour());
		tp.setStartMinutes(txtFromTime.getMinute());
		tp.setEndHours(txtToTime.getHour());
		tp.setEndMinutes(txtToTime.getMinute());
		set.setRecordingPeriod(tp);

		return set;
	}

	/**
	 * This method determines if the recording period as set by the user is valid.
	 *
	 * @return True if the recording period is valid, False if not.
	 */
	public boolean isTimePeriodValid()
	{
		// A new TimePeriod is used for checking, so validating never changes the settings held in
		// the store.
		TimePeriod tp = new TimePeriod();
		tp.setStartHours(txtFromTime.getHour());
		tp.setStartMinutes(txtFromTime.getMinute());
		tp.setEndHours(txtToTime.getHour());
		tp.setEndMinutes(txtToTime.getMinute());
		
		return tp.isValidRecordingPeriod();
	}

	/**
	 * This is an override of the show() method that moves the focus to the first field before
	 * showing the dialog.
	 */
	public void show()
	{
		// Focus moves to the first field before the dialog is shown. This overrides the focus
		// given to Cancel in the constructor.
		tabSequence.tabToFirst();
		super.show();
	}

	/**
	 * Over ride for the trKeyPressed events.
	 */
	public void trKeyPressed(TRKeyEvent ne)
	{
		if (ne.isSelectKey() && btnOk.hasFocus())
		{
			// The recording period is only checked while its checkbox is ticked, so unticked times
			// are saved whatever they are. An invalid period shows a message and leaves the dialog
			// open.
			if( chkRecordingPeriod.isSelected() && !isTimePeriodValid() )
			{
				MessageOkDlg dlg = new MessageOkDlg(this);
				dlg.setHeading(Messages.getString("CallSettingDlg.Invalid_Recording_Period_1"));
				dlg.setMessage(Messages.getString("CallSettingDlg.Please_enter_a_valid_recording_period._2"));
				dlg.setVisible(true);
			}
			else
			{
				EmbeddedDB.getInstance().setGeneralSettings(getData());
				dispose();
			}
		}
		else if (ne.isSelectKey() && btnCancel.hasFocus())
		{
			dispose();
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
	 * This is an override for the Item Listener.  The recording time fields are enabled only while the
	 * Recording Period checkbox is checked.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		txtFromTime.setEnabled(chkRecordingPeriod.isSelected());
		txtToTime.setEnabled(chkRecordingPeriod.isSelected());
	}

	/**
	 * Override for the standard makeButton() method.  This is used to create the standard OK and Cancel buttons
	 * with a larger preferred size.
	 */
	protected SwButton makeButton(String name, GridBagLayout gridbag, GridBagConstraints c)
	{
	  SwButton button = new SwButton(name);
	  button.setPreferredSize(new Dimension(100, 28));
	  gridbag.setConstraints(button, c);
	  return button;
	}
}
