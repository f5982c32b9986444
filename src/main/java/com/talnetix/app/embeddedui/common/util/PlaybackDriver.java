/*
 * Shows playback progress as a 25-character text bar whose marker sits in one of 23 inner slots.
 * The marker is drawn as '>', '<' or '|' according to the playback mode. A timer created in the
 * constructor calls tick every 200 ms, starting after a 20-second delay. tick takes the mode from
 * the session's state and calls updateProgress. The UI calls startPlayback, pause, play, the
 * rewind and fast-forward setters, and stopPlayback; these set the same shared flags and redraw at
 * once. tick also ends monitoring mode when local monitoring stops.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.table.SwTable;
import com.talnetix.dom.monitoring.MonitorClientManager;
import com.talnetix.dom.player.EmbeddedPlaybackSession;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class PlaybackDriver extends AbstractAction {
	private static Logger logger = Logger
			.getLogger("com.talnetix.app.embeddedui.common.util");

	boolean running = false;

	boolean monitoring = false;

	boolean rewinding = false, fastforwarding = false, fastFastForwarding = false,
			needRefresh = false, paused = false;

	EmbeddedPlaybackSession session;

	JLabel progressBar;

	SwTable table;

	long callGap, totalCallTime;

	StringBuffer progressLabel;

	int progressCounter;

	SafeTimer timer;

	private final static int PROGRESS_BAR_COUNT = 23;

	/**
	 * Index 0 and index 24 hold the end bars. Indexes 1 to 23 are the slots the marker moves
	 * through.
	 */
	private final static String INITIAL_TEXT = "|-----------------------|";

	/**
	 * Constructor for PlaybackDriver.
	 */
	public PlaybackDriver(JLabel label, SwTable table) {
		super();

		progressBar = label;
		this.table = table;

		SafeTimerTask task = new SafeTimerTask("PlaybackDriverTask") {
			public void run() {
				PlaybackDriver.this.tick();
			}
		};
		task.setGUITask(true);
		timer = new SafeTimer(true, "PlaybackDriver");
		task.setTimer(timer);
		// The timer runs at a fixed rate and is marked as a GUI task, so each tick runs through
		// the timer's GUI handling.
		timer.scheduleAtFixedRate(task, 20000, 200);// 20 second delay
	}

	public void startPlayback(EmbeddedPlaybackSession ps) {
		table.enableArrowKeys(false);
		rewinding = false;
		paused = false;
		fastforwarding = false;
		fastFastForwarding = false;
		needRefresh = true;

		session = ps;
		// Each slot covers an equal share of the call length plus 600 ms. For a 22,400 ms call,
		// totalCallTime is 23,000 and callGap is 1,000 ms per slot.
		totalCallTime = session.getLengthMs() + 600;
		callGap = totalCallTime / PROGRESS_BAR_COUNT;

		progressBar.setText(INITIAL_TEXT);

		running = true;
		// The marker starts in slot 1, the first character after the left bar.
		progressCounter = 1;
		session.play();
	}

	/**
	 * While monitoring, the arrow keys are off and the bar shows a text message instead of the
	 * marker.
	 */
	public void setMonitoring(boolean monitor) {
		monitoring = monitor;

		if (monitoring) {
			table.enableArrowKeys(false);
			progressBar.setText(Messages.getString("PlaybackDriver.MONITOR_5"));
		} else {
			table.enableArrowKeys(true);
			progressBar.setText("");
		}
	}

	public void play() {
		fastforwarding = false;
		fastFastForwarding = false;
		rewinding = false;
		needRefresh = true;
		paused = false;
		running = true;
		updateProgress();
	}

	public void setRewind() {
		rewinding = true;
		fastforwarding = false;
		fastFastForwarding = false;
		needRefresh = true;
		running = true;
		paused = false;
		updateProgress();
	}

	public void setFastForward() {
		fastforwarding = true;
		rewinding = false;
		running = true;
		needRefresh = true;
		fastFastForwarding = false;
		paused = false;
		updateProgress();
	}
	
	public void setFastFastForward() {
		fastforwarding = true;
		running = true;
		fastFastForwarding = true;
		rewinding = false;
		needRefresh = true;
		paused = false;
		updateProgress();
	}

	public void stopPlayback() {
		progressBar.setText("");
		table.enableArrowKeys(true);
		if (session != null) {
			session.stop();
		}
		running = false;
		fastforwarding = false;
		fastFastForwarding = false;
		rewinding = false;
	}

	public void pause() {
		paused = true;
		running = false;
		needRefresh = true;
		fastforwarding = false;
		fastFastForwarding = false;
		rewinding = false;
		updateProgress();
	}

	/* First iterates the progress bar based on current values */
	public void updateProgress() {

		// Before startPlayback has set a session, there is nothing to measure.
		if (session == null)
			return;

		long currentTime = session.getCurrentRelativeTime();

		// The counter moves forward by at most one slot per call. With callGap 1,000, a time of
		// 1,500 ms after slot 1 moves the marker to slot 2, and the next call checks again.
		if (currentTime > progressCounter * callGap) {
			progressCounter++;
			needRefresh = true;
		}

		// The marker steps back one slot only when the time has fallen below the start of the
		// current slot, for example after a rewind. The empty branch leaves the counter unchanged
		// while the time is still inside the slot.
		if (progressCounter < 1
				|| currentTime >= (progressCounter - 1) * callGap)
			;
		else {
			progressCounter--;
			needRefresh = true;
		}

		// The text is rebuilt only when the slot changed or a mode setter asked for a redraw. On
		// other 200 ms ticks the label is left as it is.
		if (needRefresh) {
			needRefresh = false;
			System.out.println("=== " + progressBar.getText());

			char progress[] = INITIAL_TEXT.toCharArray();

			progress[progressCounter] = '>';

			// The extra arrows are guarded so that they land on index 22 at most.
			if (fastforwarding && progressCounter < (PROGRESS_BAR_COUNT - 1))
				progress[progressCounter + 1] = '>';

			if (fastFastForwarding && progressCounter < (PROGRESS_BAR_COUNT - 2))
				progress[progressCounter + 2] = '>';
			
			if (rewinding) {
				// The guard keeps the second '<' at index 1 or higher, so the left end bar is
				// never overwritten.
				if (progressCounter > 1)
					progress[progressCounter - 1] = '<';

				progress[progressCounter] = '<';
			}

			if (paused) {
				progress[progressCounter] = '|';
				if (progressCounter < (PROGRESS_BAR_COUNT - 1))
					progress[progressCounter + 1] = '|';
			}
			progressBar.setText(String.valueOf(progress));
		}
	}

	public void tick() {
		try {
			
			// This check runs before the running test, so monitoring ends even when nothing is
			// playing.
			if (monitoring) {
				if (MonitorClientManager.getInstance().isLocalMonitoringActive() == false) {
					setMonitoring(false);
				}
			}

			// The mode flags are taken from the session's actual state, overriding the values set
			// by the UI calls. A stopped session clears the bar and gives the arrow keys back to
			// the table.
			if (running == false)
				return;

			if (session != null && session.isPlaying()) {
				rewinding = false;
				fastforwarding = false;
				updateProgress();
			} else if (session != null && session.isStop()) {
				running = false;
				rewinding = false;
				fastforwarding = false;
				table.enableArrowKeys(true);
				progressBar.setText("");
			} else if (session != null && session.isRewinding()) {
				rewinding = true;
				fastforwarding = false;
				updateProgress();
			} else if (session != null && session.isFastForwarding()) {
				rewinding = false;
				fastforwarding = true;
				updateProgress();
			} else if (session != null && session.isFastFastForwarding()) {
				rewinding = false;
				fastFastForwarding = true;
				updateProgress();
			}

		} catch (Exception e1) {
			logger.error("Unexpected Exception", e1);
		}
	}

	/**
	 * Running as an Action uses the same tick step that the timer uses.
	 */
	public void actionPerformed(ActionEvent e) {
		tick();
	}
}
