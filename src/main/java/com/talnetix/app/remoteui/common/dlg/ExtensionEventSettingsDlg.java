/*
 * Shows a modal form for one extension's event policy: the extension text, flags for call start,
 * call end and quiet-extension events, and a quiet period. Both constructors build the widgets in
 * init, fill them from a settings object and then sync the period field's enabled state. The add
 * constructor uses a new default ExtensionEventSettings and the edit constructor uses the one it
 * is given. getExtensionSettings reads the widgets back into a new settings object, and an item
 * listener keeps the period field enabled only while the quiet-event box is ticked.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.LimitedField;
import com.talnetix.base.settings.ExtensionEventSettings;
import com.talnetix.tech.util.Messages;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class ExtensionEventSettingsDlg extends TalnetixFormDlg
{
	private static final long serialVersionUID = 4065978992450648837L;
	private JTextField txtExtension;
    private JCheckBox chkCallStartEvent;
    private JCheckBox chkCallEndEvent;
    private JCheckBox chkQuietExtensionEvent;
    private LimitedField chkQuietExtensionPeriod;
    
    public ExtensionEventSettingsDlg(JFrame owner)
    {
        super(owner, true, Messages.getString("ExtensionEventSettingsDlg.AddPolicy")); //$NON-NLS-1$
        
        // init must run before loadSettingsToUI, because the widgets it fills are created there.
        init();
        loadSettingsToUI(new ExtensionEventSettings());
        // This call is needed because setSelected fires item events only when the state changes,
        // so an unticked default would never trigger the listener.
        updateGreying();
    }
    
    public ExtensionEventSettingsDlg(JFrame owner, ExtensionEventSettings settings)
    {
        super(owner, true, Messages.getString("ExtensionEventSettingsDlg.EditPolicy")); //$NON-NLS-1$
        
        init();
        loadSettingsToUI(settings);
        updateGreying();
    }
    
    /**
     * Builds a new object from the current widget values, so the settings passed to the edit
     * constructor are not changed.
     */
    public ExtensionEventSettings getExtensionSettings()
    {
        ExtensionEventSettings settings = new ExtensionEventSettings();
        
        settings.setExtension(new String(txtExtension.getText()));
        settings.setCallStartEvent(chkCallStartEvent.isSelected());
        settings.setCallEndEvent(chkCallEndEvent.isSelected());
        settings.setQuietExtensionEvent(chkQuietExtensionEvent.isSelected());
        // The period counts only when quiet events are on and the field is non-empty. For example,
        // ticked with "30" gives 30, ticked with "" gives 0, and unticked with "30" also gives 0.
        if(chkQuietExtensionEvent.isSelected() && chkQuietExtensionPeriod.getText().length() > 0)
            settings.setQuietExtensionPeriod(Integer.parseInt(chkQuietExtensionPeriod.getText()));
        else
            settings.setQuietExtensionPeriod(0);
        
        return settings;
    }
    
    private void loadSettingsToUI(ExtensionEventSettings settings)
    {
        txtExtension.setText(settings.getExtension());
        chkCallStartEvent.setSelected(settings.isCallStartEvent());
        chkCallEndEvent.setSelected(settings.isCallEndEvent());
        chkQuietExtensionEvent.setSelected(settings.isQuietExtensionEvent());
        // The period is always written as text, so a stored 0 shows as "0" rather than an empty
        // field.
        chkQuietExtensionPeriod.setText(Integer.toString(settings.getQuietExtensionPeriod()));
    }
    
    private void init()
    {
        txtExtension = new JTextField();
        
        chkCallStartEvent = new JCheckBox();
        chkCallEndEvent = new JCheckBox();
        chkQuietExtensionEvent = new JCheckBox();
        chkQuietExtensionEvent.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    updateGreying();
                }    
            });
        chkQuietExtensionPeriod = new LimitedField(4, "[0-9]"); //$NON-NLS-1$
        
        // Sets a two-column layout before any addComponentLine call; each line passes a message
        // key rather than a label string.
        setColumns(2);
        
        addComponentLine("ExtensionEventSettingsDlg.Extension", txtExtension); //$NON-NLS-1$
        
        addComponentLine("ExtensionEventSettingsDlg.CallStartEvent", chkCallStartEvent); //$NON-NLS-1$
        addComponentLine("ExtensionEventSettingsDlg.CallEndEvent", chkCallEndEvent); //$NON-NLS-1$
        addComponentLine("ExtensionEventSettingsDlg.QuietExtensionEvent", chkQuietExtensionEvent); //$NON-NLS-1$
        addComponentLine("ExtensionEventSettingsDlg.QuietExtensionPeriod", chkQuietExtensionPeriod); //$NON-NLS-1$
        
        addOKAndCancelButtons();
        finishedAddingComponents(false);
        
        
        // Widens the dialog by 50 pixels from the size it has after finishedAddingComponents,
        // keeping the same height.
        this.setSize(this.getWidth() + 50, this.getHeight());
    }
    
    /**
     * Enables the period field only while the quiet-event box is ticked, so its value is edited
     * only when getExtensionSettings will use it.
     */
    private void updateGreying()
    {
        if(chkQuietExtensionEvent.isSelected())
        {
            chkQuietExtensionPeriod.setEnabled(true);
        }
        else
        {
            chkQuietExtensionPeriod.setEnabled(false);
        }
    }
}
