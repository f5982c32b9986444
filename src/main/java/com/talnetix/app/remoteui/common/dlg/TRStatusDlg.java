/*
 * Modal dialog listing recorder status values as label/value rows with only an OK button. Each row
 * pairs a message key with a label built from the RecorderStatus passed in.
 * finishedAddingComponents is called last, after the rows, border and column count are set.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.dom.status.RecorderStatus;
import com.talnetix.tech.util.Messages;

import javax.swing.JLabel;

public class TRStatusDlg extends TalnetixFormDlg
{
    public TRStatusDlg(RecorderStatus status)
    {
        super(BaseFrame.getFrame(), true, Messages.getString("TRStatusDlg.TotalRecallSysInfo")); //$NON-NLS-1$

        JLabel temp = new JLabel(Messages.getString("AddCallServerDlg.ipAddress")); //$NON-NLS-1$

        super.addOKButton();

        // add pairs of label string key and value label comp
        super.addComponentLine("TRStatusDlg.SoftwareRevision", new JLabel(status.getVersion())); //$NON-NLS-1$
        super.addComponentLine("TRStatusDlg.AnalogChannels", new JLabel(status.getAnalogChannelDescription())); //$NON-NLS-1$
        // ISDN and VoIP rows appear only for a non-zero model type; model type 0 shows the analog
        // channel row alone.
        if (status.getModelType() != 0) {
            super.addComponentLine("TRStatusDlg.ISDNChannels", new JLabel(status.getIsdnChannelDescription())); //$NON-NLS-1$
            super.addComponentLine("TRStatusDlg.VOIPChannels", new JLabel(status.getSnifferChannelDescription())); //$NON-NLS-1$
        }
        super.addComponentLine("TRStatusDlg.RecorderID", new JLabel(status.getRecorderID())); //$NON-NLS-1$
        super.addComponentLine("TRStatusDlg.StoredCalls", new JLabel(Long.toString(status.getNumberOfRecordingsInDB()))); //$NON-NLS-1$
        // The raw disk percentage goes through RecorderStatus.getAdjustedDiskPercentage before it
        // is shown.
        super.addComponentLine("TRStatusDlg.DiskUsage", new JLabel(Integer.toString(RecorderStatus.getAdjustedDiskPercentage(status.getDiskPercentUsed())))); //$NON-NLS-1$
        // Shows "DVD" when a DVD drive is installed and an empty value otherwise.
        super.addComponentLine("TRStatusDlg.ArchiveDevice", new JLabel(status.isDvdDriveInstalled() ? "DVD" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        super.addBorder(0,10,0,10);
        super.setColumns(2);
        super.finishedAddingComponents(false);
    }
}
