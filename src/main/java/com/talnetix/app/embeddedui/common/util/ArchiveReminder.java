package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwFrame;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.app.embeddedui.common.security.PasswordChecker;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import org.apache.log4j.Logger;

/**
 * Runs once a minute on its own timer as a GUI task. It shows a disk-full dialog only when every
 * gating check passes.
 */
public class ArchiveReminder extends SafeTimerTask {
	private SwFrame frame;

	private boolean boxDisplayed = false;

	private SafeTimer timer = new SafeTimer(true, "ArchiveReminderTimer");

	private static Logger logger = Logger
			.getLogger("com.talnetix.app.embeddedui.common.util");

	public ArchiveReminder(SwFrame frame) {
		super("ArchiveReminderTask");
		this.frame = frame;
		setGUITask(true);
		// The first check runs 60 s after construction, then one runs every 60 s.
		timer.schedule(this, 60000, 60000);
		setTimer(timer);
	}

	/**
	 * Gets the adjusted disk usage percentage from the recorder status.
	 * <P>
	 * 
	 * @return disk usage percentage
	 */
	public static int getDiskPercentage() {
		return RecorderStatusMgr.getAdjustedDiskPercentage();
	}

	/**
	 * Reminds the user when the archive needs to be done
	 */
	public synchronized void doArchiveReminderCheck() {
		/* Return conditions to not have the user see the dlg */
		if (EmbeddedDB.getInstance().getAutoArchiveSettings()
				.isEnableDiskFullReminder() == false)
			return;

		if (RecorderStatusMgr.isStartupInProgress() == true)
			return;

		/* Make sure not to popup other boxes or reminders */
		if (boxDisplayed == true)
			return;

		// The reminder appears only once the session has timed out, so it does not interrupt a
		// user who is working.
		if (SessionManager.getInstance().isSessionTimedOut() == false)
			return;

		if (RecorderStatusMgr.isArchiving() == true)
			return;

		if (PasswordChecker.isBoxOpen() == true)
			return;

		int currentDiskSpace = getDiskPercentage();
		int reminderDiskSpace = EmbeddedDB.getInstance()
				.getAutoArchiveSettings().getDiskFullReminderPercentage();

		/* Ok, bring up the reminder if above the number */
		if (currentDiskSpace > reminderDiskSpace) {
			NotificationUtility.broadcast(12);

			/* Show the Dialog to the User */
			boxDisplayed = true;
			MessageOkDlg okDlg = new MessageOkDlg(frame);
			okDlg
					.setHeading(Messages
							.getString("ArchiveReminder.Hard_Disk_Drive_Getting_Full_2"));
			okDlg
					.setMessage(StringUtils
							.printf(
									Messages
											.getString("ArchiveReminder.Hard_Disk_Drive_is_%d%_full._Auto_deletion_of_calls_will_occur_at_100%_usage_3"),
									currentDiskSpace));
			okDlg.setVisible(true);
			boxDisplayed = false;

			okDlg.dispose();
		}
	}

	/**
	 * All exceptions are logged here and never propagate out of the timer task. A failing check
	 * therefore leaves the task scheduled.
	 */
	public void run() {
		try {
			doArchiveReminderCheck();
		} catch (Exception e) {
			logger.error("Unexpected Exception", e);
		}
	}

	/**
	 * @param args
	 *            are not used
	 */
	public static void main(String[] args) {
	}
}
