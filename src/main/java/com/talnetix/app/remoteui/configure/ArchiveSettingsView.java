/*
 * Shows the auto, manual and search archive settings as three tabs, and lets the manual and search
 * tabs be edited only when a license allows network archives. setConfig stores the license and
 * hardware key and rebuilds the tab set from the model type. It then hands each settings object to
 * its sub-view and finishes through allowUpdate, which calls enableView. enableView reads the
 * stored license, so until setConfig has run the manual and search views stay disabled.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ArchiveSettingsView extends JPanel {
   
   private AutoArchiveSettingsView aasView;
   private ManualArchiveSettingsView masView;
   private SearchArchiveSettingsView sasView;
   private JTabbedPane tabPane;
   
   /**
    * Stays null until setConfig supplies a license; enableView treats null as no permission for
    * network archives.
    */
   private License featureLicense = null;
   private String hardwareKey = null;
   
   public ArchiveSettingsView(TRLanApplicationControl control) {
      super();
      aasView = new AutoArchiveSettingsView(control);
      masView = new ManualArchiveSettingsView(control);
      sasView = new SearchArchiveSettingsView(control);

      // All three tabs are added here, but setConfig removes them and adds them again for the
      // current model type.
      tabPane = new JTabbedPane();
      tabPane.addTab( Messages.getString("ArchiveSettingsView.Auto_archive"), aasView); //$NON-NLS-1$
      tabPane.addTab( Messages.getString("ArchiveSettingsView.Manual_archive"), masView); //$NON-NLS-1$
      tabPane.addTab(  Messages.getString("ArchiveSettingsView.Search_archive"), sasView); //$NON-NLS-1$
      
      this.setLayout( new BorderLayout() );
      this.add( tabPane, BorderLayout.CENTER );
      
      
   }
   
   protected void allowUpdate(boolean flag) {
      enableView(flag);
   }
   
   public void handleLeavingTab() {
   }

   public void enableView(boolean enable) {
      
      /* Only enable if all of these pass, the license is for this hw and not expired, and
       * the license allows network archives
       */
      boolean networkArchiveAllowed = false;
      if (featureLicense != null) {
         // The license counts only when it matches the stored hardware key and has not expired.
         // Network archives must also be allowed before the manual and search views can be
         // enabled, while the auto view depends on the flag alone.
         boolean licenseValid = featureLicense.isValidForHardware(hardwareKey) && !featureLicense.isExpired();
         networkArchiveAllowed = (licenseValid && featureLicense.isNetworkArchiveAllowed());
      }   
      tabPane.setEnabled(enable);
      aasView.enableView(enable);
      masView.enableView(enable && networkArchiveAllowed);
      sasView.enableView(enable && networkArchiveAllowed);
      
   }
   
   /*
    * set the archive settings for the different tabs so the user can configure them
    */
   public void setConfig(int modelType, AutoArchiveSettings aas, ManualArchiveSettings mas, 
		   SearchArchiveSettings sas, License featureLicense, String hardwareKey, TRProfile aProfile) {
      
	   this.featureLicense = featureLicense;
	   this.hardwareKey = hardwareKey;

	   // Clearing the tabs before adding them again keeps repeated setConfig calls from adding
	   // duplicate tabs; for example, modelType 0 leaves only the Auto archive tab.
	   tabPane.removeAll();
	   tabPane.addTab( Messages.getString("ArchiveSettingsView.Auto_archive"), aasView); //$NON-NLS-1$
	  
	   if (modelType != 0) {
		   tabPane.addTab( Messages.getString("ArchiveSettingsView.Manual_archive"), masView); //$NON-NLS-1$
		   tabPane.addTab(  Messages.getString("ArchiveSettingsView.Search_archive"), sasView); //$NON-NLS-1$
	   }
	   aasView.setConfig(modelType, aas, featureLicense, hardwareKey, aProfile);
	   // The manual and search views get their settings even when their tabs are not shown.
	   masView.setConfig(mas, aProfile);
	   sasView.setConfig(sas, aProfile);
   
	   // Runs after the license fields are stored because enableView reads them.
	   allowUpdate(true);
   }
}
