package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.tech.util.Messages;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edits the settings of an analogue channel: trigger, beep, DTMF detection and extension;
 * the trigger, beep and DTMF detection may be applied to all channels.
 */
public class AnalogChannelSettingsDlg extends TalnetixFormDlg {

	private JComboBox cboTrigger;
	private JComboBox cboBeep;
	private JCheckBox chkDetectDTMF;
	private JTextField txtExtension;
	private JCheckBox chkApplyAll;

	public AnalogChannelSettingsDlg(JFrame owner, AnalogChannelSettings settings) {
		super(owner, true, Messages.getString("AnalogChannelView.AnalogChannelSettings")); //$NON-NLS-1$
		cboTrigger = new JComboBox(TriggerType.types);
		cboTrigger.setSelectedItem(TriggerType.lookup(settings.getTrigger()));
		cboBeep = new JComboBox(BeepType.types);
		cboBeep.setSelectedItem(BeepType.lookup(settings.getBeepLevel()));
		chkDetectDTMF = new JCheckBox();
		chkDetectDTMF.setSelected(settings.getDetectDtmf());
		txtExtension = new JTextField(settings.getExtension(), 10);
		chkApplyAll = new JCheckBox();

		addOKAndCancelButtons();
		setColumns(2);
		addComponentLine("AnalogChannelView.channel", new JLabel(String.valueOf(settings.getId()))); //$NON-NLS-1$
		addComponentLine("AnalogChannelView.trigger", cboTrigger); //$NON-NLS-1$
		addComponentLine("AnalogChannelView.beep", cboBeep); //$NON-NLS-1$
		addComponentLine("AnalogChannelView.dtmf", chkDetectDTMF); //$NON-NLS-1$
		addComponentLine("AnalogChannelView.extension", txtExtension); //$NON-NLS-1$
		addComponentLine("AnalogChannelSettingsDlg.ApplyAll", chkApplyAll); //$NON-NLS-1$
		addBorder(10, 10, 10, 10);
		finishedAddingComponents(false);
	}

	public TriggerType getTriggerType() {
		return (TriggerType) cboTrigger.getSelectedItem();
	}

	public BeepType getBeepType() {
		return (BeepType) cboBeep.getSelectedItem();
	}

	public boolean isDetectDTMF() {
		return chkDetectDTMF.isSelected();
	}

	public String getExtension() {
		return txtExtension.getText().trim();
	}

	/** Whether the trigger, beep and DTMF detection go to all channels. */
	public boolean isApplyAll() {
		return chkApplyAll.isSelected();
	}
}
