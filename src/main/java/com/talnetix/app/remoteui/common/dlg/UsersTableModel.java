/*
 * Read-only two-column table model of user names and security levels, backed by the current user's
 * UI configuration settings. The settings object is fetched once in the constructor. Every add,
 * remove, set and lookup goes straight to that object, and each row is read from it on demand.
 * isOnlyAdminUser reports whether a given profile is an admin with no other admin left in the
 * settings.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import javax.swing.table.AbstractTableModel;

public class UsersTableModel extends AbstractTableModel
{
   /**
    * Row i of the table is user profile i in this object, and getUIConfigSettings returns the same
    * object with every change made through the model.
    */
   UIConfigurationSettings settings;
   final String[] columnNames = {Messages.getString("UsersTableModel.User_1"), Messages.getString("UsersTableModel.SecurityLevel_2")}; //$NON-NLS-1$ //$NON-NLS-2$
   static final int USER_FIELD = 0;
   static final int SECURITY_LEVEL_FIELD = 1;


   public UsersTableModel()
   {
      super();
      settings = CurrentUser.getSettings();
   }

   public UIConfigurationSettings getUIConfigSettings()
   {
      return settings;
   }

   public String getColumnName(int col)
   {
      return columnNames[col];
   }

   public void addUser(UserProfile profile)
   {
      settings.addUserProfile(profile);
   }

   public void removeUser(int userIndex)
   {
      settings.removeUserProfile(userIndex);
   }

   public UserProfile getUser(int userIndex)
   {
      return settings.getUserProfile(userIndex);
   }

   public void setUser(UserProfile profile)
   {
      settings.setUserProfile(profile);
   }

   public boolean containsUser(String userName)
   {
      return (settings.getUserProfile(userName) != null);
   }


   public boolean isOnlyAdminUser(UserProfile profile)
   {
      // Returns true only for an admin profile when the settings hold at most one admin. Example:
      // with two admins, either one gives false; with one admin, that admin gives true; a
      // non-admin or a null profile gives false.
      if (profile != null && profile.isAdminUser())
      {
         if (settings.getNumberAdminUsers() > 1)
         {
            return false; // someone else is still an admin user, so OK to change
         }
         else
         {
            return true;
         }
      }
      else
      {
         return false;// either user is null OR user is not admin, just go ahead and save
      }
   }

   public int getColumnCount()
   {
      // Hard-coded to match the two entries of columnNames and the two field constants.
      return 2;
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

   public int getRowCount()
   {
      return settings.getNumberOfUsers();
   }

   public Object getValueAt(int rowIndex, int columnIndex)
   {
      Object retVal = null;
      UserProfile profile = settings.getUserProfile(rowIndex);
      // Any column other than USER_FIELD or SECURITY_LEVEL_FIELD yields null.
      switch (columnIndex)
      {
         case USER_FIELD:
            retVal = profile.getUserName();
            break;
         case SECURITY_LEVEL_FIELD:
            if (profile.isAdminUser())
               retVal = Messages.getString("UsersTableModel.Admin_3"); //$NON-NLS-1$
            else
               retVal = Messages.getString("UsersTableModel.User_4"); //$NON-NLS-1$
            break;
         default:
            break;
      }
      return retVal;
   }
}
