/*
 * Drives the log screen: keypad events either monitor a live call or play back a stored recording
 * for the selected table row, and a timer task updates the view every second. The constructor
 * builds the model and view, starts the timer, wires a PlaybackDriver to the view's center label
 * and table, then fetches the embedded playback session. handleTRKeyPress picks an action from the
 * selected recording, the session's stop and play state and the monitoringActive flag.
 * startMonitoring and stopMonitoring keep that flag, the view's monitoring label and the arrow-key
 * locking in step, and leaving the screen stops local monitoring and closes the session.
 */
package com.talnetix.app.embeddedui.log;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.TRLanEmbeddedControl;
import com.talnetix.app.embeddedui.common.BaseControl;
import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.table.SwRecentCallListModel;
import com.talnetix.app.embeddedui.common.util.PlaybackDriver;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.recordings.Recording;
import com.talnetix.dom.monitoring.MonitorClientManager;
import com.talnetix.dom.player.EmbeddedPlaybackSession;
import com.talnetix.dom.player.PlaybackManager;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Rectangle;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.sound.sampled.LineUnavailableException;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class LogControl extends BaseControl implements ListSelectionListener {

    private LogView view; // view for log screen
    private SwRecentCallListModel model; // model for recording list

    private SafeTimer logControlTimer; // timer for monitoring the log screen
    private SafeTimerTask logControlWorker; // task for monitoring the log screen
    private PlaybackDriver statusDriver; // class that drives playback status

    private EmbeddedPlaybackSession playbackSession; // the engine that
    // plays

    private boolean monitoringActive;
    
    public LogControl(TRLanEmbeddedControl appCtrl) {

        super(appCtrl);

        String title = LanguageBundle.getInstance().getText("log_view");

        model = new SwRecentCallListModel();
        view = new LogView(model, title);
        view.getTable().getSelectionModel().addListSelectionListener(this);

        logControlTimer = new SafeTimer(false, "Log Control Timer");
        logControlWorker = new SafeTimerTask("Log Control Worker") {

            public void run() {

                // Runs once per second on the timer; the call count is refreshed on every tick
                // because the selection and the recorder's totals can change at any time.
                view.refreshCallCount();

                // When the model reports an observed call, an idle screen (no monitoring and a
                // stopped session) gets its arrow keys back. Otherwise the observed row is
                // reselected and scrolled into view, so the highlight follows that call while
                // monitoring or playback is running.
                if (model.isCallObserved() == true) { // got a new call
                	if ((monitoringActive == false && playbackSession.isStop() == true)) { // idle: let the user navigate
						view.getTable().enableArrowKeys(true);
						view.getScrollPane().enableArrowKeys(true);
					} else {
						// keep the observed call selected and visible
						int callRow = model.getObservedCallRow();
						view.getTable().setRowSelectionInterval(callRow, callRow);
						// The target rectangle starts at row height times row index. For example,
						// with 20-pixel rows, row 3 gives y = 60 and height 20; only its vertical
						// position matters for scrolling.
						view.getTable().scrollRectToVisible(
								new Rectangle(0, view.getTable().getRowHeight() * callRow,
										50, view.getTable().getRowHeight()));
					}
                }

                // Tells the table that every row may have changed, so its whole contents are
                // repainted once per tick.
                model.fireTableRowsUpdated(0, model.getRowCount());
                
                // With a 1000 ms period and 60 ticks, disk usage is re-read about once a minute;
                // the counter resets on the 60th tick.
                if (++currentTicks >= TCKS_PER_MINUTE) {
                    view.refreshDiskUsage();
                    currentTicks = 0;
                }
            }

            private final int TCKS_PER_MINUTE = 60;

            private int currentTicks = 0;

        };

        // 1 sec, repeat 1 sec
        logControlTimer.schedule(logControlWorker, 1000, 1000);

        // The driver shows playback status in the view's center label, the same label that LogView
        // uses for the monitoring text.
        statusDriver = new PlaybackDriver(view.getProgressLabel(),
                view.getTable());

        playbackSession = PlaybackManager.getInstance().getEmbeddedPlaybackSession();

    }

    /**
     * Keeps the selection anchor on the row that is selected now. The first index of the changed
     * range is used if it is selected, otherwise the last one, otherwise -1. Example: moving from
     * row 2 to row 5 fires first 2 and last 5; row 2 is no longer selected, so the anchor becomes
     * 5.
     */
    public void valueChanged(ListSelectionEvent e) {
        int leadSelectionIndex = -1;
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        if (lsm.isSelectedIndex(e.getFirstIndex())) {
            leadSelectionIndex = e.getFirstIndex();
        } else if (lsm.isSelectedIndex(e.getLastIndex())) {
            leadSelectionIndex = e.getLastIndex();
        }

        if (leadSelectionIndex != -1) {
            if (lsm.getAnchorSelectionIndex() != leadSelectionIndex) {
                lsm.setAnchorSelectionIndex(leadSelectionIndex);
            }
        } else {
        	lsm.setAnchorSelectionIndex(-1);
        }
     
    }
    
    
    /* (non-Javadoc)
     * @see com.talnetix.app.embeddedui.common.BaseControl#handleTRKeyPress(com.talnetix.app.embeddedui.common.event.TRKeyEvent)
     */
    public void handleTRKeyPress(TRKeyEvent event) {

        // A null result means no row is selected; then only Stop has an effect, and it ends the
        // session through a timeout.
        Recording recording = getSelectedRecording();

        if (recording == null) {
            if (event.isStopKey()) {
                SessionManager.getInstance().timeOut();
            }
            return;
        }
        
        
        
        // Play and Select share this branch, and the order of checks matters. Current calls toggle
        // monitoring; Select stops running playback; Play resumes a paused session or pauses a
        // playing one; every other case opens the selected recording.
        if (event.isPlayKey() || event.isSelectKey()) {
            // start playback

            if (recording.isCurrentCall()) {
                // current calls are monitored instead of played back

                if (recording.isMonitored()) {
                    stopMonitoring();
                } else {
                    startMonitoring(recording);
                }

            } else if (playbackSession.isStop() == false && event.isSelectKey()) {
                // Select on a session that is not stopped ends playback and gives the arrow keys
                // back to the user.
                statusDriver.stopPlayback();
                view.getTable().enableArrowKeys(true);
                view.getScrollPane().enableArrowKeys(true);
            } else if (playbackSession.isStop() == false
                    && playbackSession.isPlaying() == false && event.isPlayKey()) {

                // Not stopped and not playing means paused, so Play resumes both the session and
                // the status display.
                playbackSession.play();
                statusDriver.play();
                int callRow = model.getObservedCallRow();
                view.getTable().setRowSelectionInterval(callRow, callRow);

            } else if (playbackSession.isPlaying() == true && event.isPlayKey()) {
                // The arrow keys stay locked while paused, so the selection cannot leave the
                // recording that is loaded.
                playbackSession.pause();
                statusDriver.pause();
                view.getTable().enableArrowKeys(false);
                view.getScrollPane().enableArrowKeys(false);
            } else {
                // Reached when the session is stopped. The file is opened and the status driver
                // started, and the arrow keys are locked so the selection stays on the recording
                // being played.
                try {
                    playbackSession
                            .openFiles(new String[]{recording.getOriginalFileName()});
                    statusDriver.startPlayback(playbackSession);
                    view.getTable().enableArrowKeys(false);
                    view.getScrollPane().enableArrowKeys(false);
                    int callRow = model.getObservedCallRow();
                    view.getTable().setRowSelectionInterval(callRow, callRow);

                } catch (FileNotFoundException fe) {

                    // A missing file is reported to the user with its name; other I/O and
                    // audio-line failures are only printed.
                    MessageOkDlg dlg = new MessageOkDlg(appControl.getFrame());
                    dlg.setTitle(Messages.getTitleString("LogControl.Warning_3"));
                    dlg.setHeading(Messages.getString("LogControl.Playback_failed_4"));
                    dlg.setMessage(StringUtils.printf(Messages
                            .getString("LogControl.Can_not_find_recording_file_%s_5"), //$NON-NLS-1$
                            recording.getOriginalFileName()));
                    dlg.setVisible(true);

                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (LineUnavailableException e) {
                    e.printStackTrace();
                }
            }

        } else {

            // Stop first ends monitoring of a current call, then ends and closes active playback,
            // and only on an idle screen times out the session.
            if (event.isStopKey()) {
                if (recording.isCurrentCall() == true
                        && monitoringActive == true) {
                	stopMonitoring();
                } else if (playbackSession.isStop() == false) {
                    statusDriver.stopPlayback();
                    playbackSession.close();
                } else {
                    SessionManager.getInstance().timeOut();
                }
            } else if (event.isRewindKey()) {
                // Rewind, forward and skip apply only to stored recordings, because current calls
                // are monitored rather than played.
                if (recording.isCurrentCall() == false) {
                    statusDriver.setRewind();
                    playbackSession.rewind();
                }
            } else if (event.isForwardKey()) {
                if (recording.isCurrentCall() == false) {
                    statusDriver.setFastForward();
                    playbackSession.fastForward();
                }
            } else if (event.isSkipKey()) {
                if (recording.isCurrentCall() == false) {
                    statusDriver.setFastFastForward();
                    playbackSession.fastFastForward();
                }
            } else if (event.isAsteriskKey()) {

                // Asterisk toggles the tag and repaints the row at once. Only recordings that are
                // not current calls are written to the database, under "LOCAL_USER"; database
                // failures are printed and the in-memory toggle is kept.
                recording.setTagged(!recording.isTagged());

                view.refreshSelectedTableRow();

                if (recording.isCurrentCall() == false) {
                    try {
                        DBManager.getMainDB().getRecordingTable().updateTagging(
                                "LOCAL_USER", recording);
                    } catch (DatabaseUnavailableException ef) {
                        ef.printStackTrace();
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.talnetix.app.embeddedui.common.BaseControl#getView()
     */
    public LogView getView() {
        return view;
    }

    /* (non-Javadoc)
     * @see com.talnetix.app.embeddedui.common.BaseControl#handleLeaveScreen()
     */
    public void handleLeaveScreen() {
        // Monitoring is stopped only if the monitor manager reports it active; the playback
        // session is closed in every case.
        if (MonitorClientManager.getInstance().isLocalMonitoringActive()) {
            stopMonitoring();
        }
        playbackSession.close();
    }

    /* (non-Javadoc)
     * @see com.talnetix.app.embeddedui.common.BaseControl#handleEnterScreen()
     */
    public void handleEnterScreen() {
        // Gives the table keyboard focus when the screen is shown.
        view.getTable().grabFocus();
    }

    /* (non-Javadoc)
     * @see com.talnetix.app.embeddedui.common.BaseControl#handleLocked()
     */
    public void handleLocked() {
        // On lock, the selection returns to the first row.
        view.getTable().changeSelection(0, 0, false, false);
    }

    private Recording getSelectedRecording() {
        int row = view.getTable().getSelectedRow();
        return ((row < 0) ? null : model.getRecording(row));
    }

    /**
     * Undoes every effect of startMonitoring and clears monitoringActive, which the timer task and
     * the Stop key both check.
     */
    private void stopMonitoring() {
        MonitorClientManager.getInstance().stopLocalMonitoring();
        statusDriver.setMonitoring(false);
        view.setMonitoring(false);
        view.getTable().enableArrowKeys(true);
    	view.getScrollPane().enableArrowKeys(true);
    	monitoringActive = false;
    }
    
    private void startMonitoring(Recording recording) {
        // The monitoring state changes only if the manager accepts the channel; on refusal a
        // warning dialog is shown and monitoringActive keeps its old value.
        if (MonitorClientManager.getInstance().startLocalMonitoring(
                recording.getChannelNumber())) {
            statusDriver.setMonitoring(true);
            view.setMonitoring(true);
            view.getTable().enableArrowKeys(false);
        	view.getScrollPane().enableArrowKeys(false);
        	monitoringActive = true;

        } else {
            MessageOkDlg dlg = new MessageOkDlg(appControl.getFrame());
            dlg.setTitle(Messages.getTitleString("LogControl.Warning_3"));
            dlg.setHeading(Messages.getString("LogControl.Monitoring_falied"));
            dlg
                    .setMessage(Messages
                            .getString("LogControl.Host_based_monitoring_not_possible"));

            dlg.setVisible(true);
        }
    }

    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.log");

}
