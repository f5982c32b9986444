/*
 * Shows a system information panel with OK and Upgrade buttons, driven by key events from a
 * TRKeyListener: select acts on whichever button has focus, up and down move focus, and menu
 * closes the dialog. Selecting Upgrade runs a confirm-then-probe loop. A background worker mounts
 * the disc, reads its version and unmounts it, repeating until a version is found or the user
 * cancels. The user then confirms the old-to-new upgrade before the app is told to upgrade and
 * shut down. Selecting OK applies an edited recorder ID through a background worker that stops and
 * restarts recording. Only an idle, recording system allows the change.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.common.property.Messages;
import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwSystemInfo;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.app.services.RecordingService;
import com.talnetix.app.services.ServiceException;
import com.talnetix.base.exception.SettingsUpdateException;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.dom.status.Version;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.IOException;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SystemInformationDlg extends SwDlg implements TRKeyListener
{
  private static final long serialVersionUID = 2356126122967432979L;
  private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");
  private SwSystemInfo info;
  /**
   * The current wait dialog: a new one is created for each background job, and that job's
   * construct method closes it when the work ends.
   */
  private InfoDlgUser infoDlgUser;
  private SwButton btnOk, btnUpgrade;
  /**
   * Focus order for the up and down keys: recorder ID field, OK, Upgrade.
   */
  private TabSequence tabSequence;
  /**
   * Baseline recorder ID, taken at construction and updated only after a successful change;
   * compared with the field on OK to detect an edit, and used to restore the field when a change
   * is refused or fails.
   */
  private int recorderID;

  public SystemInformationDlg(Frame owner, String version, String channels, String recorderId)
  {
    super(owner, Messages.getTitleString("SystemInformationDlg.System_Information_1"));
    setSize(380, 350);
    info = new SwSystemInfo(false);
    infoDlgUser = null;
    getContentPane().setLayout(new BorderLayout(5, 5));
    getContentPane().add(info, BorderLayout.CENTER);

    btnOk = makeButton(Messages.getString("SystemInformationDlg.OK_2"));
    btnOk.setOkButton(true);
    btnUpgrade = makeButton(Messages.getString("SystemInformationDlg.Upgrade_3"));
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add(btnOk);
    buttonPanel.add(btnUpgrade);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    // Registers this dialog for navigation keys so that trKeyPressed receives them.
    addNavigateListener(this);
    tabSequence = new TabSequence();
    tabSequence.add(info.getRecorderIDField());
    tabSequence.add(btnOk);
    tabSequence.add(btnUpgrade);

    // Read after the info panel is built, so the baseline matches what the field first shows.
    recorderID = info.getRecorderID();
  }

  /**
   * OK gets the initial focus, so a single select press closes the dialog without navigating.
   */
  protected void setDefaultFocus()
  {
    btnOk.requestFocus();
  }

  public void trKeyPressed(TRKeyEvent ne)
  {
    if(ne.isSelectKey())
    {
      if(btnUpgrade.hasFocus())
      {
        // Put up warning
        LongMessageOKCancelDlg dlg = new LongMessageOKCancelDlg(this, true);
        dlg.setHeading(Messages.getTitleString("UpgradeManager.Software_Upgrade"));
        dlg.setMessage(Messages.getString("UpgradeManager.WARNING_Archive_recordings"));
        // Cancel is focused so that an extra select press does not start the upgrade.
        dlg.setFocusOnCancel();
        dlg.setVisible(true);

        if(!dlg.isOK())
        {
          return;
        }

        // Closes any earlier wait dialog before a new one replaces it inside the loop.
        if(infoDlgUser != null)
        {
          infoDlgUser.guiCloseDlg();
        }

        String newVersion = null;
        // Each pass probes the disc once; a null version means no disc or not an upgrade disc, and
        // the user can insert one and retry with OK or leave with Cancel.
        do
        {
          SwingWorker worker = new SwingWorker(null)
          {
            public Object construct()
            {
              // Session timeout is held off while the mount runs and released again after the
              // final unmount.
              SessionManager.getInstance().setPreventTimeout(true);

              String version = null;
              try
              {
                SystemInfo.getInstance().mountDisc();
                try
                {
                  // An IOException here means the mounted disc has no readable upgrade version.
                  version = Version.getDiscVersion();
                }
                catch(IOException e)
                {
                  logger.error("Disc in drive is not an upgrade disc", e);
                  // The mount succeeded, so unmount is critical
                  try
                  {
                    SystemInfo.getInstance().unMountDisc();
                  }
                  catch(SettingsUpdateException e1)
                  {
                  }
                  version = null;
                }
              }
              catch(SettingsUpdateException e)
              {
                logger.error("No disc in drive", e);
                // The mount may have failed, but if not, let's try to unmount.
                try
                {
                  SystemInfo.getInstance().unMountDisc();
                }
                catch(SettingsUpdateException e1)
                {
                  // Not much we can do.
                }
                version = null;
              }

              // This unmount runs on every path, even after an unmount in a catch block; failures
              // are ignored.
              try
              {
                SystemInfo.getInstance().unMountDisc();
              }
              catch(SettingsUpdateException e)
              {
                // Not much we can do.
              }

              SessionManager.getInstance().setPreventTimeout(false);

              // Closes the wait dialog shown just after the worker starts, once the probe result
              // is known.
              infoDlgUser.guiCloseDlg();

              return version;
            }

          };

          // Created before the worker starts because construct closes this instance.
          infoDlgUser = new InfoDlgUser(this, false);

          worker.start();
          infoDlgUser.guiShowDlg(Messages.getString("UpgradeManager.Please_wait"));

          // Waits for the version returned by construct; null keeps the loop going.
          newVersion = (String) worker.get();

          if(newVersion == null)
          {
            // Put up message "Insert upgrade disc"
            dlg = new LongMessageOKCancelDlg(this, true);
            dlg.setHeading(Messages.getTitleString("UpgradeManager.Software_Upgrade"));
            dlg.setMessage(Messages.getString("UpgradeManager.Insert_upgrade_disc"));
            dlg.setFocusOnCancel();
            dlg.setVisible(true);
            if(!dlg.isOK())
            {
              return;
            }
          }
        }while(newVersion == null);

        // Get old version
        String oldVersion = null;
        try
        {
          // If the version file cannot be read, oldVersion stays null and is printed that way in
          // the confirmation text.
          oldVersion = Version.getCurrentVersion();
        }
        catch(IOException e)
        {
          logger.error("Missing version.txt file", e);
        }

        // Put up upgrade message - upgrading version from X to Y.
        dlg = new LongMessageOKCancelDlg(this, true);
        dlg.setHeading(Messages.getTitleString("UpgradeManager.Software_Upgrade"));

        dlg.setMessage(StringUtils
            .printf(Messages.getString("UpgradeManager.Upgrade_from_%s_to_%s"), oldVersion, newVersion));
        dlg.setFocusOnCancel();
        dlg.setVisible(true);

        if(dlg.isOK() == false)
        {
          return;
        }
        logger.info(StringUtils.printf("Upgrading from %s to %s", oldVersion, newVersion));

        // The upgrade is triggered before shutdown is requested.
        RecorderApp.getInstance().triggerUpgrade();
        RecorderApp.getInstance().shutdown(true);
      }
      else if(btnOk.hasFocus())
      {
        // Only an edited ID does any work; otherwise OK just disposes the dialog.
        if(recorderID != info.getRecorderID())
        {
          String errMsg = null;
          // The first matching state sets the message. For example, if archiving and housekeeping
          // are both active, the archiving message is shown. Not recording counts as maintenance.
          if(RecorderStatusMgr.isDatabaseRebuilding())
          {
            errMsg = Messages.getString("SystemInformationDlg.Rebuild_in_progress");
          }
          else if(RecorderStatusMgr.isArchiving())
          {
            errMsg = Messages.getString("SystemInformationDlg.Archiving_in_progress");
          }
          else if(RecorderStatusMgr.isHouseKeeeping())
          {
            errMsg = Messages.getString("SystemInformationDlg.Housekeeping_in_progress");
          }
          else if(RecorderStatusMgr.isTranscoding())
          {
            errMsg = Messages.getString("SystemInformationDlg.Transcoding_in_progress");
          }
          else if(!RecorderStatusMgr.isRecording())
          {
            errMsg = Messages.getString("SystemInformationDlg.Maintenance_in_progress");
          }

          if(errMsg != null)
          {
            MessageOkDlg dlg = new MessageOkDlg(this);
            dlg.setHeading(Messages.getString("SystemInformationDlg.Change_Recorder_ID"));
            dlg.setMessage(errMsg);
            dlg.setVisible(true);
            // Puts the stored ID back into the field so the refused edit is not left on screen.
            info.setRecorderId(recorderID);
            return;
          }

          if(infoDlgUser != null)
          {
            infoDlgUser.guiCloseDlg();
          }
          infoDlgUser = new InfoDlgUser(this, false);
          LongMessageOKCancelDlg dlg = new LongMessageOKCancelDlg(this, true);
          dlg.setHeading(Messages.getString("SystemInformationDlg.Change_Recorder_ID"));
          // The new ID fills the %d slot, so with ID 7 the prompt names 7 as the new ID.
          dlg.setMessage(StringUtils.printf(Messages.getString(
              "SystemInformationDlg.The_new_ID_will_be_%d.__n_Are_you_sure_you_want_to_do_this__3"), info
              .getRecorderID()));
          dlg.setVisible(true);

          if(dlg.isOK())
          {
            SwingWorker worker = new SwingWorker(null)
            {
              public Object construct()
              {
                SessionManager.getInstance().setPreventTimeout(true);

                // Stop recording
                RecorderStartMgr.getInstance().stopRecorder();

                try
                {
                  // Set the recorder id
                  RecordingService.getInstance().setRecorderId("" + info.getRecorderID());

                  // Update general settings
                  GeneralSettings settings = EmbeddedDB.getInstance().getGeneralSettings();
                  settings.setRecorderID(info.getRecorderID());
                  EmbeddedDB.getInstance().setGeneralSettings(settings);
                  // The baseline moves to the new ID only after the service and general settings
                  // both accept it.
                  recorderID = info.getRecorderID();
                }
                catch(ServiceException e)
                {
                  // Put original id back in
                  info.setRecorderId(recorderID);
                }

                // Resume recording
                RecorderStartMgr.getInstance().startRecorder();

                SessionManager.getInstance().setPreventTimeout(false);

                // Hide dialog
                infoDlgUser.guiCloseDlg();

                return null;
              }

              public void finished()
              {
              }
            };

            worker.start();
            infoDlgUser.guiShowDlg(Messages.getString("SystemInformationDlg.Changing_ID"));
          }
        }
        // Reached on Cancel, after an unchanged ID, and right after the worker starts, without
        // waiting for the worker's result.
        dispose();
      }
    }
    else if(ne.isUpKey())
    {
      // Moves focus to the previous control in the tab sequence.
      tabSequence.tabUp();
    }
    else if(ne.isDownKey())
    {
      // Moves focus to the next control in the tab sequence.
      tabSequence.tabDown();
    }
    else if(ne.isMenuKey())
    {
      // Closes the dialog without applying an edited recorder ID.
      dispose();
    }
  }
}
