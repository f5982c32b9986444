/*
 * Read-only Swing table model listing TR profiles in three columns: address, a masked PIN and
 * description. It keeps a reference to the caller's vector, so addTR, removeTR and setTR change
 * that same vector. addTR keeps a cascaded profile right after its host. removeTR refuses to
 * remove a dial-up profile that some cascaded profile still names as its host.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class TRProfileTableModel extends AbstractTableModel {

    final String[] columnNames = {Messages.getString("ConfigUserDlg.Address_21"), //$NON-NLS-1$
                                  Messages.getString("ConfigUserDlg.PIN_22"),//$NON-NLS-1$
                                  Messages.getString("ConfigUserDlg.Description_23")};//$NON-NLS-1$

    /**
     * The caller's vector itself, not a copy; each element is cast to TRProfile on access.
     */
    private Vector trProfiles; // of TRProfiles

    public TRProfileTableModel(Vector trProfiles)
    {
       super();
       this.trProfiles = trProfiles;
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
        return trProfiles.size();
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
        TRProfile profile = (TRProfile)trProfiles.get(row);
        if (col == 0) return profile.getAddress();
        // The PIN column always shows a fixed mask instead of the profile's value.
        if (col == 1) return "****";
        if (col == 2) return profile.getDescription();
        return "";
    }

    /*
     * JTable uses this method to determine the default renderer/editor for each cell.
     */
    public Class getColumnClass(int c) {
        return String.class;
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public void addTR(TRProfile tr)
    {
       if (tr.isCascaded())
       {
          // find where it's cascade host exist and insert this one right after
          int hostIndex=0;
          // The loop does not stop at the first match, so the last profile with the host's ID sets
          // hostIndex. Example: for [A id 1, B id 2], a profile cascaded on host 1 gives hostIndex
          // 0 and is inserted at index 1, between A and B. If no host matches, hostIndex stays 0
          // and the profile still goes in at index 1.
          for (int i=0; i < trProfiles.size(); ++i)
          {
             if (tr.getCascadeHostID() == ((TRProfile)trProfiles.get(i)).getProfileID())
             {
                hostIndex = i;
             }
          }
          trProfiles.insertElementAt(tr, hostIndex+1);
       }
       else  // not cascaded, just add
       {
          trProfiles.add(tr);
       }
    }

    public boolean removeTR(int i)
    {
       TRProfile profileToRemove = getTR(i);

       // Only dial-up profiles are checked for cascade references; any other profile is removed
       // without checking.
       if (profileToRemove.isDialup())
       {
          for (int j = 0; j < trProfiles.size(); ++j)
          {
              TRProfile profile = (TRProfile)trProfiles.get(j);

              if (profile.isCascaded())
              {
                  if (profile.getCascadeHostID() == profileToRemove.getProfileID())
                     return false; // do not remove the cascade host that other has now as their cascade host
              }
          }
       }
       trProfiles.remove(i);
       // The connection is disposed only after the profile leaves the list; a refused removal
       // leaves both untouched.
       ConnectionManager.disposeConnection( profileToRemove );
       return true;
    }

    public void setTR(TRProfile tr, int i)
    {
       trProfiles.setElementAt(tr, i);
    }

    public TRProfile getTR(int i)
    {
       return (TRProfile)trProfiles.get(i);
    }

    public TRProfile[] getAllTRs()
    {
       // Snapshot array in list order; later changes to the vector are not reflected in it.
       TRProfile[] array= new TRProfile[trProfiles.size()];
       for (int i=0; i < trProfiles.size(); i++)
       {
          array[i] = (TRProfile)trProfiles.get(i);
       }
       return array;
    }
}
