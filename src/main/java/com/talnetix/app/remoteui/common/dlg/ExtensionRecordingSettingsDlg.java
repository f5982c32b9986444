/*
 * Builds a modal form dialog for adding or editing one extension's recording policy. The add
 * constructor loads a default ExtensionRecordingSettings and leaves the extension editable, while
 * the edit constructor loads the given settings and locks the extension. Each constructor runs
 * init, then loadSettingsToUI, then updateGreying. The ROD mode combo and the allow-phone-key
 * checkbox re-run updateGreying on every change, so the phone key controls follow the current
 * choice. getExtensionSettings reads the controls back into a new settings object rather than
 * changing the one passed in.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.LimitedField;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ExtensionRecordingSettingsDlg extends TalnetixFormDlg
{
	private static final long serialVersionUID = 4065978992450649827L;
	private JTextField txtExtension;
    private JCheckBox chkEnableMonitoring;
    private JComboBox cboRodMode;
    private JTextField txtDescription;
    private LimitedField fldRodPhoneKey;
    private JCheckBox chkAllowPhoneKey;
    private JLabel rodPhoneKeyLbl;
    private JLabel allowRodPhoneKeyLbl;
    
    public ExtensionRecordingSettingsDlg(JFrame owner)
    {
        super(owner, true, Messages.getString("ExtensionRecordingSettingsDlg.AddPolicy")); //$NON-NLS-1$
        
        init();
        loadSettingsToUI(new ExtensionRecordingSettings());
        txtExtension.setEditable(true);
        // Setting a control to the value it already holds fires no listener event, so this
        // explicit call makes the greying match the loaded values even when loading changed
        // nothing.
        updateGreying();
    }
    
    public ExtensionRecordingSettingsDlg(JFrame owner, ExtensionRecordingSettings settings)
    {
        super(owner, true, Messages.getString("ExtensionRecordingSettingsDlg.EditPolicy")); //$NON-NLS-1$
        
        init();
        loadSettingsToUI(settings);
        // Editing locks the extension field, so the extension returned by getExtensionSettings is
        // the one that was loaded.
        txtExtension.setEditable(false);
        updateGreying();
    }
    
    private void loadSettingsToUI(ExtensionRecordingSettings settings)
    {
        txtExtension.setText(settings.getExtension());
        txtDescription.setText(settings.getDescription());
        chkEnableMonitoring.setSelected(settings.isMonitoringEnabled());
        // The combo holds RODModeType names, so the mode is matched by its toString. A string that
        // is not among the names leaves the selection unchanged.
        cboRodMode.setSelectedItem(settings.getRodMode().toString());
        chkAllowPhoneKey.setSelected(settings.isAllowRodPhoneKey());
        fldRodPhoneKey.setText(settings.getRodPhoneKey());
    }
    
    private void init()
    {
        txtExtension = new JTextField();
        
        txtDescription = new JTextField();
        rodPhoneKeyLbl = new JLabel(Messages.getString("ChannelSettingEditDlg.rodPhoneKey"));  //$NON-NLS-1$
        allowRodPhoneKeyLbl = allowRodPhoneKeyLbl = new JLabel(Messages.getString("ChannelSettingEditDlg.allowRodPhoneKey")); //$NON-NLS-1$
        
        chkEnableMonitoring = new JCheckBox();
        cboRodMode = new JComboBox(RODModeType.getNames());
        cboRodMode.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    updateGreying();
                }
            });
        
        // The pattern matches a single digit or an asterisk.
        fldRodPhoneKey = new LimitedField(4, "[0-9\\*]"); //$NON-NLS-1$
        chkAllowPhoneKey = new JCheckBox();
        chkAllowPhoneKey.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    updateGreying();
                }     
            });
        
        setColumns(2);
            
        addComponentLine("ExtensionRecordingSettingsDlg.Extension", txtExtension); //$NON-NLS-1$
        addComponentLine("ExtensionRecordingSettingsDlg.Description", txtDescription); //$NON-NLS-1$
        addComponentLine("LineSettingsView.Enable_Monitoring_1", chkEnableMonitoring); //$NON-NLS-1$
        addComponentLine("LineSettingsView.ROD_Mode", cboRodMode); //$NON-NLS-1$
        // These two rows take JLabel objects instead of message keys because updateGreying keeps
        // references to those labels to enable and disable them.
        addComponentLine(allowRodPhoneKeyLbl, chkAllowPhoneKey);
        addComponentLine(rodPhoneKeyLbl, fldRodPhoneKey);
        addOKAndCancelButtons();
        finishedAddingComponents(false);
    }
    
    public ExtensionRecordingSettings getExtensionSettings()
    {
        ExtensionRecordingSettings settings = new ExtensionRecordingSettings();
        
        settings.setExtension(new String(txtExtension.getText()));
        settings.setDescription(new String(txtDescription.getText()));
        settings.setMonitoringEnabled(chkEnableMonitoring.isSelected());
       
        // The selected item is one of the names from RODModeType.getNames, so lookup maps it back
        // to a mode.
        settings.setRodMode(RODModeType.lookup((String)cboRodMode.getSelectedItem()));
        // Setting value of RodPhoneKey
        settings.setAllowRodPhoneKey(chkAllowPhoneKey.isSelected());
        // The key text is saved even while its field is greyed out, so a disabled key still
        // reaches the returned settings.
        settings.setRodPhoneKey(new String(fldRodPhoneKey.getText()));
        
        return settings;
    }
    
    private void updateGreying()
    {
        // The first ROD mode disables the phone key settings
        if(cboRodMode.getSelectedIndex() == 0)
        {
            rodPhoneKeyLbl.setEnabled(false);
            fldRodPhoneKey.setEnabled(false);
            chkAllowPhoneKey.setEnabled(false);
            allowRodPhoneKeyLbl.setEnabled(false);
        }
        else
        {
            rodPhoneKeyLbl.setEnabled(true);
            fldRodPhoneKey.setEnabled(true);
            chkAllowPhoneKey.setEnabled(true);
            allowRodPhoneKeyLbl.setEnabled(true);
        }
            
        // This second check overrides the first for the key field and its label: they stay enabled
        // only while the checkbox is both enabled and ticked. For example, a mode other than the
        // first with the box unticked enables the checkbox but greys the key field, while the
        // first mode greys everything whatever the box holds.
        if((chkAllowPhoneKey.isEnabled())&&(chkAllowPhoneKey.isSelected()))
        {
            fldRodPhoneKey.setEnabled(true);
            rodPhoneKeyLbl.setEnabled(true);
            
        }
        else
        {
            fldRodPhoneKey.setEnabled(false);
            rodPhoneKeyLbl.setEnabled(false);
        }
    }
}
