/*
 * Drives an upgrade from CD. It shows a warning the user must accept, then a non-modal progress
 * dialog while a SwingWorker runs doUpgrade. doUpgrade prompts until the CD mounts or the user
 * cancels, asks the user to confirm the version change, then triggers the upgrade and shuts the
 * application down. An exception in that second stage unmounts the CD and shows a failure dialog.
 * The progress dialog in dlg is the parent of these prompts and is hidden by the worker's finished
 * callback.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.dlg.InfoDlgUser;
import com.talnetix.app.embeddedui.common.dlg.MessageCancelDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.app.embeddedui.common.dlg.WarningMessageDlg;
import com.talnetix.dom.status.Version;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import org.apache.log4j.Logger;

public class UpgradeManager {

    private SwDlg parent;

    private InfoDlgUser infoDlgUser;

    private static UpgradeManager instance;

    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui");

    private MessageCancelDlg dlg = null;

    /**
     * Not synchronized; the first parent passed is kept, and later parent arguments are ignored.
     */
    public static UpgradeManager getInstance(SwDlg parent) {
        if (instance == null) {
            instance = new UpgradeManager(parent);
        }
        return instance;
    }

    /**
     * Public, so callers can also create instances apart from the shared one.
     */
    public UpgradeManager(SwDlg parent) {
        this.parent = parent;
        infoDlgUser = null;
    }

    public void upgrade() {
        WarningMessageDlg wDlg = new WarningMessageDlg(parent);
        wDlg.setTitle(Messages
                .getTitleString("UpgradeManager.Upgrade_software_2"));
        wDlg
                .setHeading(Messages
                        .getString("UpgradeManager.Install_new_version_of_Total_Recall_3"));
        wDlg
                .setMessage(Messages
                        .getString("UpgradeManager.WARNING__%All_important_calls_should_be_backed_up_%before_an_upgrade_is_done._4"));
        wDlg.setOkBtnLabel(Messages
                .getString("UpgradeManager.Upgrade_Now_5"));
        wDlg.setCancelBtnLabel(Messages
                .getString("UpgradeManager.Do_Not_Upgrade_6"));
        wDlg.setVisible(true);
        // Declining returns before any progress dialog or worker is created.
        if (!wDlg.isOk()) {
            return;
        }
        dlg = new MessageCancelDlg(parent);
        dlg.setTitle(Messages
                .getTitleString("UpgradeManager.Upgrading_Software_7"));
        dlg.setHeading(Messages
                .getString("UpgradeManager.Upgrade_In_Progress_8"));
        // Made non-modal before being shown, so this method can go on to start the worker while
        // the dialog is up.
        dlg.setModal(false);
        dlg.setVisible(true);
        SwingWorker worker = new SwingWorker(null) {
            public Object construct() {
                doUpgrade();
                return null;
            }

            // Hides the progress dialog after doUpgrade returns, whether by cancel, by decline or
            // after a handled failure.
            public void finished() {
                dlg.setVisible(false);
            }
        };
        worker.start();

    }

    private void doUpgrade() {
        boolean cdMounted = false;
        // Each pass discards the previous prompt and asks again. An UpdateException from mountCD
        // is ignored so the prompt repeats, and only Cancel leaves without a mounted CD.
        while (!cdMounted) {
            if (infoDlgUser != null) {
                infoDlgUser.guiCloseDlg();
            }
            infoDlgUser = new InfoDlgUser(dlg);
            infoDlgUser.setShowCancelButton(true);
            infoDlgUser.setShowOKButton(true);
            infoDlgUser
                    .guiShowDlg(
                            Messages
                                    .getTitleString("UpgradeManager.Upgrade_software_9"),
                            Messages
                                    .getString("UpgradeManager.Insert_CD_Into_Drive_10"));
            if (infoDlgUser.isCancelled()) {
                return;
            }
            try {
                SystemInfo.getInstance().mountCD();
                cdMounted = true;
            } catch (UpdateException e) { // ignore here
            }

        }
        String newVersion = null;
        String oldVersion = null;
        try {
            oldVersion = Version.getCurrentVersion();
            newVersion = Version.getCDVersion();
            // Reuses the last CD prompt object to ask the user to confirm the change from
            // oldVersion to newVersion.
            infoDlgUser
                    .showDlg(
                            Messages
                                    .getTitleString("UpgradeManager.Upgrade_software_11"),
                            StringUtils
                                    .printf(
                                            Messages
                                                    .getString("UpgradeManager.Upgrade_from_%s_to_%s__12"),
                                            oldVersion, newVersion));
            // On decline the CD is unmounted; an UpdateException from that unmount falls through
            // to the failure handling below.
            if (!infoDlgUser.isOK()) {
                SystemInfo.getInstance().unMountCD();
                return;
            }
            logger.info(StringUtils.printf("Upgrade from %s to %s?", oldVersion,
                    newVersion));
            // A failure to show the image is only printed and does not stop the upgrade.
            try {
                SystemInfo.getInstance().showImage("upgrade.gif");
            } catch (UpdateException e) {
               e.printStackTrace();
            }
            // The upgrade is triggered before shutdown is requested.
            RecorderApp.getInstance().triggerUpgrade();
            RecorderApp.getInstance().shutdown();
        } catch (Exception e) {
            logger.error("Upgrade Failed ", e);
            try {
                SystemInfo.getInstance().unMountCD();
            } catch (UpdateException e1) {
                e1.printStackTrace();
            }
            MessageOkDlg mDlg = new MessageOkDlg(dlg);
            mDlg.setTitle(Messages
                    .getTitleString("UpgradeManager.Upgrade_Failed_15"));
            mDlg.setHeading(Messages
                    .getString("UpgradeManager.Problems_ocurred_16"));
            mDlg
                    .setMessage(Messages
                            .getString("UpgradeManager.Upgrade_was_not_complete._Contact_your_distributor_17"));
            mDlg.setVisible(true);
            return;
        }

    }

}
