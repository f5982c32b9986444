package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwFrame;
import com.talnetix.app.embeddedui.common.dlg.CleanFilterDlg;
import com.talnetix.app.embeddedui.common.security.PasswordChecker;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Once a minute, shows the clean-filter dialog when the stored due date has passed. It then
 * schedules the next due date.
 */
public class FilterReminder extends SafeTimerTask {
	public static final int MONTHS_BETWEEN_FILTER_CLEANS = 3;

	private SwFrame frame;

	private boolean boxDisplayed = false;

	private SafeTimer timer = new SafeTimer(true, "FilterReminderTimer");

	private static Logger logger = Logger
			.getLogger("com.talnetix.app.embeddedui.common.util");

	public FilterReminder(SwFrame frame) {
		super("FilterReminder");
		this.frame = frame;
		setGUITask(true);
		// The first check runs 60 s after construction, then one runs every 60 s.
		timer.schedule(this, 60000, 60000);
		setTimer(timer);
	}

	/**
	 * Reminds the user when the filter needs to be cleaned
	 */
	private void doFilterReminderCheck() {
		// Check to see if time is up
		boolean timeToCleanFilter = false;
		Date nextFilterCleanDate = EmbeddedDB.getInstance()
				.getGeneralSettings().getNextFilterChangeDate();

		// No date stored yet
		if (nextFilterCleanDate == null)
			timeToCleanFilter = true; // timeup
		else {
			// Get Current Date
			Date now = new Date();
			// The comparison is strict, so a due date equal to the current millisecond is not yet
			// due. A missing date counts as due, so the first run shows the dialog.
			if (nextFilterCleanDate.getTime() < now.getTime())
				timeToCleanFilter = true; // timeup
		}

		// No need to do anything, return
		if (timeToCleanFilter == false)
			return;

		/*
		 * Send the notification
		 */
		NotificationUtility.broadcast(17);

		boxDisplayed = true;
		CleanFilterDlg dlg = new CleanFilterDlg(frame);
		dlg.setVisible(true);
		boxDisplayed = false;

		// Have been shown to the user so just reset the filter date
		dlg.dispose();

		// The next date is counted from when the dialog closes, not from the old due date. Each
		// dismissal restarts the three-month interval.
		GeneralSettings settings = EmbeddedDB.getInstance().getGeneralSettings();
		Date date = getNextFilterCleanDate();
		logger.info("Setting next filter change date to "
				+ DateFormat.getDateTimeInstance().format(date));
		settings.setNextFilterChangeDate(date);
		EmbeddedDB.getInstance().setGeneralSettings(settings);
	}

	/**
	 * Example: called at 15 Jan 14:30 it returns 15 Apr 00:00:01. Calendar.add clamps the day, so
	 * 30 Nov gives 28 or 29 Feb. The milliseconds field is not set and keeps its current value.
	 */
	public static Date getNextFilterCleanDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, MONTHS_BETWEEN_FILTER_CLEANS);
		// set the time of day to 00:00:01
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 1);
		return calendar.getTime();
	}

	/**
	 * The cheap status checks come first. Settings are read only when no other dialog, session or
	 * archive blocks the reminder.
	 */
	public void run() {
		try {
			if (RecorderStatusMgr.isStartupInProgress() == true)
				return;

			/* Make sure not to popup other boxes or reminders */
			if (boxDisplayed == true)
				return;

			if (SessionManager.getInstance().isSessionTimedOut() == false)
				return;

			if (RecorderStatusMgr.isArchiving() == true)
				return;

			if (PasswordChecker.isBoxOpen() == true)
				return;

			// No filter reminder for model types 2 and 4
			int model = EmbeddedDB.getInstance().getGeneralSettings()
					.getModelType();
			if (model == 2
					|| model == 4)
				return;

			// All systems go, do the reminder
			doFilterReminderCheck();
		} catch (Exception e) {
			logger.error("Unexpected Exception", e);
		}
	}

}
