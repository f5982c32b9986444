/*
 * Collects options for a manual archive: which calls to archive, the target device and, when
 * allowed, whether to delete archived calls. getOptions packs the selected indexes, the check box
 * and a copy of the current search criteria into a ManualArchiveOptions. handleOKButton refuses OK
 * when found calls are chosen but no search has been run. allowNetworkArchive(false) and
 * setModelType(0) both cut the device list down to CD alone.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.search.SearchState;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.dom.archiver.ManualArchiveOptions;
import com.talnetix.tech.util.Messages;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class ManualArchiveDlg extends TalnetixFormDlg {

    private JComboBox callsTypeCombo;
    private JComboBox archiveDeviceCombo;
    private JCheckBox deleteChkBox;

    private boolean allowDelete;

    public ManualArchiveDlg(boolean allowDelete) {
        super(BaseFrame.getFrame(), true, Messages.getString("ManualArchive.Options")); //$NON-NLS-1$
        this.allowDelete = allowDelete;

        // Both combos list names in getNames order, and getOptions maps the selected index back
        // through lookup.
        callsTypeCombo = new JComboBox(ArchiveCallsType.getNames());
        archiveDeviceCombo = new JComboBox(ArchiveDeviceType.getNames());
        deleteChkBox = new JCheckBox();

        super.addOKAndCancelButtons();

        super.addComponentLine("ManualArchiveDlg.ArchiveCalls", callsTypeCombo); //$NON-NLS-1$
        super.addComponentLine("ManualArchiveDlg.ArchiveDevice", archiveDeviceCombo); //$NON-NLS-1$
        if (allowDelete) { // delete option is shown only when allowed
            // When delete is not allowed the check box is never added, so it stays unselected and
            // getOptions passes false.
            super.addComponentLine("ManualArchiveDlg.DeleteArchivedCalls", deleteChkBox); //$NON-NLS-1$
        }
        super.addBorder(0, 10, 0, 10);
        super.setColumns(2);
        super.finishedAddingComponents(false);
    }

    public void allowNetworkArchive(boolean isAllowed) {
        if(!isAllowed) {
            // Replaces the whole list with the CD entry; passing true leaves the list unchanged.
            archiveDeviceCombo.removeAllItems();
            archiveDeviceCombo.addItem(ArchiveDeviceType.CD.toString());
        }
    }

    public void setModelType(int modelType) {
        // Model type 0 gets the same CD-only list; any other value leaves the list as built.
        if (modelType == 0)  {
            archiveDeviceCombo.removeAllItems();
            archiveDeviceCombo.addItem(ArchiveDeviceType.CD.toString());
        }
    }

    public ManualArchiveOptions getOptions() {
        SearchCriteria searchCriteria = SearchState.getInstance().getSearchCriteria();
        // Stays null when no search has been run, so the options then carry no criteria.
        SearchCriteria criteria = null;
        if (searchCriteria != null) {
            // copy so the current search criteria stay unchanged
            criteria = new SearchCriteria(searchCriteria);

            // need to retrieve all calls, so change max rows
            criteria.setMaxRows(0);
        }
        ManualArchiveOptions options = new ManualArchiveOptions(
                ArchiveCallsType.lookup(callsTypeCombo.getSelectedIndex()),
                ArchiveDeviceType.lookup(archiveDeviceCombo.getSelectedIndex()),
                deleteChkBox.isSelected(),
                criteria);

        return options;
    }

    protected void handleOKButton() {
        // Found calls need existing search criteria. Without them a message is shown and the
        // dialog stays open; otherwise the base class completes OK.
        if (ArchiveCallsType.lookup(callsTypeCombo.getSelectedIndex()) == ArchiveCallsType.FOUND_CALLS
                && SearchState.getInstance().getSearchCriteria() == null) {
            JOptionPane.showMessageDialog(this, Messages.getString("ManualArchiveDlg.SearchNotDone")); //$NON-NLS-1$
            return;
        }

        super.handleOKButton();
    }
}
