/*
 * Runs remote operations on a recorder, each started from a handler that takes a TRProfile: status
 * display, database rebuild, manual archive, software upgrade, shutdown, and loading or saving
 * settings. Most handlers first ask for confirmation or a file through a Swing dialog. They then
 * create an anonymous LongTaskRunner whose runTask resolves a Connection from the profile through
 * ConnectionManager and calls the recorder's TRLanRI interface, often passing the connection's
 * security key. Values fetched in runTask are kept in fields of the runner and read back in
 * finishedTask. File-based operations move data with TRScp through the remote /tmp directory,
 * bracketed by calls that remove the temporary settings file.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.dlg.ManualArchiveDlg;
import com.talnetix.app.remoteui.common.dlg.TRStatusDlg;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.dom.archiver.ManualArchiveOptions;
import com.talnetix.dom.status.RecorderStatus;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SaveAsFileChooserFilter;
import com.talnetix.tech.util.SimpleFileChooserFilter;
import com.talnetix.tech.util.StringUtils;
import com.talnetix.tech.util.TRScp;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import lombok.SneakyThrows;

public class TROperationControl implements TROperationListener
{
	TalnetixTree tree;

		
	@SneakyThrows
	public void handleTRInfo(TRProfile profile)
	{
		// Passes the profile as the runner argument; runTask receives it as arg and casts it back,
		// so the argument and the cast must stay in step.
		new LongTaskRunner("TROperationControl.GetTRInfo", null, profile, false, false)
		{
			// Written by runTask and read by finishedTask; it stays null if no status is obtained,
			// and then no dialog opens.
			RecorderStatus status;
			
			public void finishedTask()
			{
				if (status != null)
				{
					TRStatusDlg dlg = new TRStatusDlg(status);
					dlg.setVisible(true);
				}
			}

			public void runTask(Object arg) throws Exception
			{
				Connection con = ConnectionManager.getConnection((TRProfile)arg);
				status = con.getTRLanRI().getRecorderStatus();
			}
		};
	}

	
	@SneakyThrows
	public void handleTRRebuildDB(TRProfile profile)
	{
		// showConfirmDialog offers Yes, No and Cancel; YES_OPTION and OK_OPTION share the value 0,
		// so only Yes starts the rebuild.
		int result = JOptionPane.showConfirmDialog(BaseFrame.getFrame(), Messages.getString("TROperationControl.ConfirmRebuild"));
		if (result == JOptionPane.OK_OPTION)
		{
			// The third constructor flag is true in the runners that override getStatus (here and
			// the manual archive) and false in those that do not.
			new LongTaskRunner("TROperationControl.RebuildingTRDB", "TROperationControl.RebuildComplete", profile, true, false)
			{
				public void finishedTask()
				{}

				// Builds the progress text by formatting the localized rebuilt-calls pattern with
				// whatever getRebuildStatus returns.
				public String getStatus(Object arg) throws Exception
				{
					Connection con = ConnectionManager.getConnection((TRProfile)arg);
					return StringUtils.printf(Messages.getString("TROperationControl.RebuiltXofYcalls"),
								con.getTRLanRI().getRebuildStatus());
				}
				
				public void runTask(Object arg) throws Exception
				{
					Connection con = ConnectionManager.getConnection((TRProfile)arg);
					con.getTRLanRI().rebuildDatabase(con.getSecurityKey());
				}
			};
		}
	}


	@SneakyThrows
	public void handleTRArchive(TRProfile trProfile)
	{
		//The ManualArchiveDlg will allow for deletion, if the user is logged in as admin
		boolean allowDelete = trProfile.isAdminUser();

		// One dialog instance is shared by both runners below: the license runner may enable
		// network archiving on it, and the status runner sets the model type and shows it.
		final ManualArchiveDlg dlg = new ManualArchiveDlg(allowDelete);
		//Check what licensed features are enabled
		new LongTaskRunner("TROperationControl.GetLicense", null, trProfile, false, false)
		{
			LicenseSettings licenseSettings;
			
			public void finishedTask()
			{
				if (licenseSettings != null)
				{
					String licenseKey = licenseSettings.getFeatureLicenseKey();
					License license = new License(licenseKey);
					// Network archiving is only changed when the feature key gives a valid
					// License; with null settings or an invalid key the dialog keeps its own
					// default.
					if (license.isValid())
					{
						dlg.allowNetworkArchive(license.isNetworkArchiveAllowed());
					}
				}
			}

			public void runTask(Object arg) throws Exception
			{
				Connection con = ConnectionManager.getConnection((TRProfile)arg);
				licenseSettings = con.getEmbeddedSettings().getLicenseSettings(con.getSecurityKey());
			}
		};
		
		//Find out some information about this recorder
		new LongTaskRunner("TROperationControl.GetTRInfo", null, trProfile, false, false)
		{
			RecorderStatus status;
			
			public void finishedTask()
			{
				if (status != null)
				{
					//Show options dialog, but supply recorder model type
					dlg.setModelType(status.getModelType());
					// The dialog is shown only after the model type is set, and only if the
					// recorder status was read.
					dlg.setVisible(true);
				}
			}

			public void runTask(Object arg) throws Exception
			{
				Connection con = ConnectionManager.getConnection((TRProfile)arg);
				status = con.getTRLanRI().getRecorderStatus();
			}
		};
		
		// If the dialog was not confirmed with OK, the operation ends without contacting the
		// recorder again.
		if (!dlg.isOKButtonPressed())
		{
			return;
		}
		
		ManualArchiveOptions options = dlg.getOptions();
		
		// The profile and chosen options travel together in one array, read back as getArg(0) and
		// getArg(1); both flags are true, matching the overrides of getStatus and handleCancel.
		new LongTaskRunner("TROperationControl.StartingManualArchive", null, new Object[]{trProfile, options}, true, true)
		{
			String status;
			
			public void finishedTask()
			{}

			// Looks up the profile's connection again and asks the recorder to stop the archive in
			// progress.
			public void handleCancel() throws Exception
			{
				Connection con = ConnectionManager.getConnection((TRProfile)this.getArg(0));
				con.getTRLanRI().cancelManualArchive();
			}
			
					
			public void runTask(Object s) throws Exception
			{
				Connection con = ConnectionManager.getConnection((TRProfile)this.getArg(0));
				// A false result is turned into an exception whose message is the most recent text
				// cached by getStatus.
				boolean ok = con.getTRLanRI().manualArchive((ManualArchiveOptions)this.getArg(1), con.getSecurityKey());
				if (!ok)
				{
					throw new Exception(status);
				}
			}
			
			public String getStatus(Object s) throws Exception
			{
				Connection con = ConnectionManager.getConnection((TRProfile)this.getArg(0));
				// Caches the text so runTask can reuse it as the failure message.
				status = con.getTRLanRI().getManualArchiveStatus();
				return status;
			}
		};
	}


	@SneakyThrows
	public void handleTRUpgradeSw(TRProfile profile, TalnetixTree tree)
	{
		int result = JOptionPane.showConfirmDialog(BaseFrame.getFrame(), Messages.getString("TROperationControl.ConfirmUpgrade"));
		// Same Yes-only check as the rebuild confirmation; any other answer leaves the recorder
		// untouched.
		if (result == JOptionPane.OK_OPTION)
		{
			//Use a file chooser to select the application package file (tgz)
			JFileChooser chooser = new JFileChooser();
			// Accepts directories so the user can navigate, plus files whose extension is tgz in
			// any letter case; a null file is rejected.
			FileFilter filter = new FileFilter()
				{                  
					@Override
					public boolean accept(File f)
					{                         
						if (f != null)
						{                         
							if (f.isDirectory())
							{                         
								return true;
							}
							String extension = getExtension(f);
							if (extension != null && extension.compareTo("tgz") == 0)
							{                         
								return true;                            
							}
							return false;
						}
						return false;
					}                           
				
					public String getDescription()
					{
						return new String("*.tgz Total Recall Max Application Package");                         
					}                         
				
					// Returns the lower-cased text after the last dot, or null when there is no
					// dot, the dot is first, or it is last. Example: "app.TGZ" has the dot at
					// index 3 of 7 characters, giving "tgz"; ".tgz" has the dot at 0 and returns
					// null, so it is not accepted.
					private String getExtension(File f)
					{
						String ext = null;
						String s = f.getName();                         
						int i = s.lastIndexOf('.');                         
						if (i > 0 &&  i < s.length() - 1)
						{
							ext = s.substring(i + 1).toLowerCase();
						}
						return ext;
					}
				};
			
			chooser.setFileFilter(filter);
		
			int returnVal = chooser.showOpenDialog(BaseFrame.getFrame());
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				String fileName = chooser.getSelectedFile().getAbsolutePath();
		    
				// The tree is passed in the argument array so finishedTask can reset the selection
				// after the upgrade.
				new LongTaskRunner("TROperationControl.TransferringUpgrade", "TROperation.UpgradeComplete", new Object[]{profile, fileName, tree}, false, false)
				{
					public void finishedTask()
					{
						((TalnetixTree)getArg(2)).setSelectionToRootNode();
					}
				
					public void runTask(Object arg) throws Exception
					{
						TRProfile profile = (TRProfile)getArg(0);
						
						// Clears any leftover temporary settings file on the recorder before the
						// package is uploaded.
						ConnectionManager.getConnection(profile).getTRLanRI().removeTemporySettingsFile();

						//Get the working directory, the keyfile must be in here
						String workingDir = System.getProperty("user.dir");
						//Try to transfer the upgrade file
						TRScp trSCP = new TRScp(profile.getAddress(), "totalrecall", workingDir + File.separator + "totalrecallKey.txt", "<SCP_KEY_PASSPHRASE>");
						// An unauthorized copy session aborts with an IOException before any file
						// is sent or the application is stopped.
						if (!trSCP.isAuthorized())
						{
							throw new IOException("Not authorized for this server");
						}

						// The package goes into the remote /tmp directory under its own file name.
						trSCP.copyLocalFileToRemoteDir((String)getArg(1), "/tmp");
	                                       
						//Need to restart the recorder
						Connection con = ConnectionManager.getConnection(profile);
						// The shutdown for upgrade is called only after the copy has finished, so
						// the package is already in place when the application stops.
						con.getTRLanRI().shutdownApplicationForUpgrade(con.getSecurityKey());
					}
				};
			}
		}
	}
        
	
	@SneakyThrows
	public void handleTRShutdown(TRProfile profile, TalnetixTree tree)
	{
		int result = JOptionPane.showConfirmDialog(BaseFrame.getFrame(), Messages.getString("TROperationControl.ConfirmShutdown"));
		if (result == JOptionPane.OK_OPTION)
		{
			// Carries the tree alongside the profile so the selection can be moved to the root
			// once the recorder is shut down.
			new LongTaskRunner("TROperationControl.ShuttingDown", "TROperationControl.ShutdownComplete", new Object[]{profile, tree}, false, false)
			{
				public void finishedTask()
				{
					System.out.println("Setting selection to Root node");
					((TalnetixTree)this.getArg(1)).setSelectionToRootNode();
				}

				public void runTask(Object arg) throws Exception
				{
					TRProfile profile = (TRProfile)this.getArg(0);
					Connection con = ConnectionManager.getConnection(profile);
					con.getTRLanRI().shutdownApplication(con.getSecurityKey());
				}
			};
		}
	}


	@SneakyThrows
	public void handleTRLoadSettings(TRProfile profile)
	{
		//Warn the user that a restart of the application is required
		int result = JOptionPane.showOptionDialog(BaseFrame.getFrame(), Messages.getString("TROperationControl.ShutdownRequired"), new String("Message"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
		// Only an explicit Cancel stops here; OK continues to the file chooser.
		if (result == JOptionPane.CANCEL_OPTION)
		{
			return;
		}
		
		//Use a file chooser to select the settings file (trs)
		JFileChooser chooser = new JFileChooser();
		// Restricts the chooser to .trs files, shown with a localized description.
		SimpleFileChooserFilter filter = new SimpleFileChooserFilter();
		filter.addExtension("trs");
		filter.setDescription(Messages.getString("TROperationControl.trsDescription"));
	
		chooser.setFileFilter(filter);
	
		int returnVal = chooser.showOpenDialog(BaseFrame.getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			String fileName = chooser.getSelectedFile().getAbsolutePath();
			System.out.println("You chose to open this file: " + fileName);
	    
			new LongTaskRunner("TROperationControl.TransferringSettings", "TROperation.SettingsLoadedSuccessfully", new Object[]{profile, fileName}, false, false)
			{
				public void finishedTask()
				{}
			
				public void runTask(Object arg) throws Exception
				{
					TRProfile profile = (TRProfile)this.getArg(0);
					// Removes any stale temporary settings file before the new one is copied to
					// the fixed remote path.
					ConnectionManager.getConnection(profile).getTRLanRI().removeTemporySettingsFile();
					//Get the working directory, the keyfile must be in here
					String workingDir = System.getProperty("user.dir");
					//Try to transfer the settings file
					TRScp trSCP = new TRScp(profile.getAddress(), "totalrecall", workingDir + File.separator + "totalrecallKey.txt", "<SCP_KEY_PASSPHRASE>");
					if (!trSCP.isAuthorized())
					{
						throw new IOException("Not authorized for this server");
					}

					// The upload always lands at /tmp/settings.trs, the same fixed path the save
					// operation reads from.
					trSCP.copyLocalFileToRemoteFile((String)this.getArg(1), "/tmp/settings.trs");
					//Need to unzip the settings file on the server
					Connection con = ConnectionManager.getConnection(profile);
					// Unzip and load run only after the copy; the temporary file is removed again
					// afterwards, so the fixed path is cleared after each load.
					con.getTRLanRI().unzipAndLoadSettings(con.getSecurityKey());
					//Need to remove the temporary settings file which was transfered.
					con.getTRLanRI().removeTemporySettingsFile();
				}
			};
		}
	}
	
	@SneakyThrows
	public void handleTRSaveSettings(TRProfile profile)
	{
		//Use file chooser to save these settings to a file
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.addChoosableFileFilter(new SaveAsFileChooserFilter(".trs", Messages.getString("TROperationControl.trsDescription")));
		// With the accept-all filter removed, the only filter left is the one added above, which
		// is why the cast to SaveAsFileChooserFilter below holds.
		fileChooser.setAcceptAllFileFilterUsed(false);
		int returnVal = fileChooser.showSaveDialog(BaseFrame.getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();
			SaveAsFileChooserFilter filter = (SaveAsFileChooserFilter)fileChooser.getFileFilter();
			// Lets the filter supply the final file, applying its .trs extension handling to the
			// chosen name.
			file = filter.getFileWithExtension(file);

			new LongTaskRunner("TROperationControl.TransferringSettings", "TROperation.SettingsSavedSuccessfully", new Object[]{profile, file}, false, false)
			{
				public void finishedTask()
				{}
			
				public void runTask(Object arg) throws Exception
				{
					TRProfile profile = (TRProfile)this.getArg(0);
					// Settings are zipped on the recorder first, before the copy reads
					// /tmp/settings.trs into the chosen local file.
					Connection con = ConnectionManager.getConnection(profile);
					//Need to zip the settings
					con.getTRLanRI().zipSettings(con.getSecurityKey());
					//Get the working directory, the keyfile must be in here
					String workingDir = System.getProperty("user.dir");
					//Now copy down the settings
					TRScp trSCP = new TRScp(profile.getAddress(), "totalrecall", workingDir + File.separator + "totalrecallKey.txt", "<SCP_KEY_PASSPHRASE>");
					// Fails with an IOException when the copy session is not authorized, before
					// anything is downloaded.
					if (!trSCP.isAuthorized())
					{
						throw new IOException("Not authorized for this server");
					}
					trSCP.copyRemoteFileToLocalFile("/tmp/settings.trs", ((File)this.getArg(1)).getAbsolutePath());
					//Need to remove the temporary settings file which was zipped.
					ConnectionManager.getConnection(profile).getTRLanRI().removeTemporySettingsFile();
				}
			};
		}
	}
}
