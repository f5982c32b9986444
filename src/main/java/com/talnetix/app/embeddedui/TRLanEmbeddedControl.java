/*
 * Routes input and background events to the main window and its three screens. It creates the
 * option, search and log controls whose panels TRLanEmbeddedClient shows, and listens for session
 * timeouts, auto-archive progress and telephony provider status. Each key press beeps and resets
 * the session timer. After a timeout it asks for a password; otherwise the key goes to the current
 * screen, and the menu key rotates screens with leave and enter hooks around showNext. Two
 * one-shot tasks on the shared SessionTimer drive startup: splash to system information after 3
 * seconds, then system information to the log view after 10 more, where the recorder is started or
 * rebuilt.
 */
package com.talnetix.app.embeddedui;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SessionState;
import com.talnetix.app.embeddedui.common.SessionTimer;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwDlgMgr;
import com.talnetix.app.embeddedui.common.dlg.InfoDlgUser;
import com.talnetix.app.embeddedui.common.dlg.MessageYesNoCancelDlg;
import com.talnetix.app.embeddedui.common.event.SessionTimeoutEvent;
import com.talnetix.app.embeddedui.common.event.SessionTimeoutListener;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.security.PasswordChecker;
import com.talnetix.app.embeddedui.common.util.ArchiveReminder;
import com.talnetix.app.embeddedui.common.util.FilterReminder;
import com.talnetix.app.embeddedui.common.util.RebuildManager;
import com.talnetix.app.embeddedui.common.util.RecordingStatusReminder;
import com.talnetix.app.embeddedui.log.LogControl;
import com.talnetix.app.embeddedui.option.OptionControl;
import com.talnetix.app.embeddedui.search.SearchControl;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.LanguageType;
import com.talnetix.dom.archiver.AutoArchiveListener;
import com.talnetix.dom.archiver.AutoArchiver;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.dom.telephony.StatusEventListener;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderManager;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.Beep;
import com.talnetix.tech.util.Messages;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class TRLanEmbeddedControl implements TRKeyListener,
    SessionTimeoutListener, AutoArchiveListener, StatusEventListener {

  private OptionControl optionControl;
  private SearchControl searchControl;
  private LogControl logControl;

  /**
   * Kept so a later start call can cancel a task that is still pending before scheduling a new
   * one.
   */
  private SystemInfoViewTimerTask infoViewTimer;
  private SplashScreenTimerTask splashScreenTimer;
  private TelephonyProviderWarningTimerTask tpWarningTask;
  private ArchiveReminder archiveReminder;

  private FilterReminder filterReminder;

  private RecordingStatusReminder recordingStatusReminder;

  /**
   * When true, the system-information task ends without rebuilding, starting or switching views.
   */
  private boolean infoScreenTimerCancelled = false;

  TRLanEmbeddedClient view;

  private static Date keyStartTime = null;

  private InfoDlgUser infoDlgUser;

  private InfoDlgUser tpDlgUser;

  private SafeTimer tpWarningBoxTimer = new SafeTimer(true,
      "DSPWarningTimer");

  private boolean amBeeping = false;

  private static Logger logger = Logger
      .getLogger("com.talnetix.app.embeddedui");

  /**
   * The stored language is applied before the three screen controls are created.
   */
  public TRLanEmbeddedControl(TRLanEmbeddedClient frame) {
    view = frame;
    logger.debug("Initialise main control.");

    try {
      // An interrupt only shortens this 20 ms pause.
      Thread.sleep(20);
    } catch (InterruptedException e) {
    }

    // Set up language translation
    LanguageType lt = EmbeddedDB.getInstance().getGeneralSettings()
        .whatLanguage();
    LanguageBundle.getInstance().setLanguage(lt);

    // Create the screen controls
    optionControl = new OptionControl(this);
    searchControl = new SearchControl(this);
    logControl = new LogControl(this);

    infoDlgUser = null;
    tpDlgUser = null;

    SessionState.getInstance().addSessionTimeoutListener(this);

    // The result is discarded; the call only makes sure the shared timer exists before tasks are
    // scheduled on it.
    SessionTimer.getInstance();

    AutoArchiver.getInstance().addAutoArchiveListener(this);
    archiveReminder = new ArchiveReminder(view);

    filterReminder = new FilterReminder(view);

    // Add reminders for recording status
    recordingStatusReminder = new RecordingStatusReminder(view);

    // Registers with each provider known at this moment; providers added later get no listener
    // from here.
    List providerList = TelephonyProviderManager.getInstance()
        .getProviders();
    Iterator providerIter = providerList.iterator();
    while (providerIter.hasNext()) {
      TelephonyProvider tp = (TelephonyProvider) providerIter.next();
      tp.addStatusEventListener(this);
    }
  }

  /**
   * Runs once, from the system-information task: the automatic rebuild replaces a direct recorder
   * start whenever RecorderApp reports that a rebuild is needed.
   */
  public void checkForRebuild() {

    if (RecorderApp.getInstance().checkForRebuild()) {
      RebuildManager.getInstance(view).rebuildAuto();
    } else {
      RecorderStartMgr.getInstance().startRecorder();
    }

  }

  /**
   * The timer is reset before the timeout test, so this key press itself does not count against
   * the session.
   */
  public void trKeyPressed(TRKeyEvent e) {

    // Acknowledge the key press with a beep
    Beep.beep();

    SessionManager.getInstance().resetTimer();
    if (SessionManager.getInstance().isSessionTimedOut()) {
      boolean ok;
      // The password prompt is parented to the topmost open dialog when there is one, so that it
      // appears above it; otherwise it is parented to the main frame.
      if (SwDlgMgr.getInstance().getOpenDialogCount() == 0) {
        ok = PasswordChecker.requestPassword(getFrame());
      } else {
        System.out.println("EnterPassword ontop of other dlg");
        ok = PasswordChecker.requestPassword(SwDlgMgr.getInstance()
            .getTopDlg());
      }
      // A standard user left on the option screen is moved to the log screen, matching showNext,
      // which offers the option screen only to admins.
      if (ok) {
        if (SessionState.getInstance().isStandardUser()) {
          if (view.isOptionView()) {
            view.showLogView();
            logControl.handleEnterScreen();
          }
        }
      } else {
        // After a failed login, focus returns to the current screen only when no dialog is open.
        if (SwDlgMgr.getInstance().getOpenDialogCount() == 0) {
          view.grabFocus();
        }
      }

    } else {
      // send the details onto the relevant panel
      if (e.isMenuKey()) {
        // leave current tab
        if (view.isLogView()) {
          logControl.handleLeaveScreen();
        } else if (view.isSearchView()) {
          searchControl.handleLeaveScreen();
        } else if (view.isOptionView()) {
          optionControl.handleLeaveScreen();
        }
        // The old screen's leave hook runs before the switch and the new screen's enter hook after
        // it; the search screen gets no enter hook here.
        view.showNext();
        // Enter new tab
        if (view.isLogView()) {
          logControl.handleEnterScreen();
        } else if (view.isOptionView()) {
          optionControl.handleEnterScreen();
        }
      } else {
        // send TRKeyEvent to the current tab
        if (view.isLogView()) {
          // On the splash or system-information card, non-menu keys are dropped after the beep and
          // timer reset.
          logControl.handleTRKeyPress(e);
        } else if (view.isSearchView()) {
          searchControl.handleTRKeyPress(e);
        } else if (view.isOptionView()) {
          optionControl.handleTRKeyPress(e);
        }
      }
    }
  }

  /**
   * On the option screen the view moves on (to log, by showNext's order); on the search screen an
   * open yes/no/cancel dialog is cancelled and hidden. All three panels are then locked, waiting
   * if they do not exist yet.
   */
  public void sessionTimedout(SessionTimeoutEvent e) {
    if (view.isOptionView()) {
      optionControl.handleLeaveScreen();
      view.showNext();
    } else if (view.isSearchView()) {
      SwDlg dlg = SwDlgMgr.getInstance().getTopDlg();
      if (dlg != null) {
        if (dlg instanceof MessageYesNoCancelDlg) {
          ((MessageYesNoCancelDlg) dlg).cancel();
          dlg.setVisible(false);
        }
      }
    }
    view.lockViews(true);
    logControl.handleLocked();
  }

  /**
   * Unlocks all three panels once the session is active again.
   */
  public void sessionActive(SessionTimeoutEvent e) {
    view.lockViews(false);
  }

  public JFrame getFrame() {
    return view;
  }

  public OptionControl getOptionControl() {
    return optionControl;
  }

  public SearchControl getSearchControl() {
    return searchControl;
  }

  public LogControl getLogControl() {
    return logControl;
  }

  /**
   * One-shot: cancel() comes first so the task never repeats. It then rebuilds or starts the
   * recorder, shows the log view and clears the startup-in-progress flag raised in
   * createAndShowGUI. Exceptions are logged, not thrown.
   */
  class SystemInfoViewTimerTask extends SafeTimerTask {

    public SystemInfoViewTimerTask() {
      super("SystemInfoViewTimerTask");
    }

    public void run() {
      try {
        // Only run once
        cancel();

        if (infoScreenTimerCancelled) {
          return;
        }

        checkForRebuild();

        view.showLogView();
        logControl.handleEnterScreen();

        RecorderStatusMgr.setStartupInProgress(false);

        // Request garbage collection after start-up
        System.gc();

      } catch (Exception e) {
        logger.error("Unexpected Exception", e);
      }
    }
  }

  /**
   * One-shot; showSystemInfoView then schedules the 10-second system-information task.
   */
  class SplashScreenTimerTask extends SafeTimerTask {

    public SplashScreenTimerTask() {
      super("SplashScreenTimerTask");
    }

    public void run() {
      // Only run once
      cancel();

      view.showSystemInfoView();
    }
  }

  /**
   * Unlike the splash task, this one is flagged with setGUITask(true). The delay is 10000 ms, so
   * 10 seconds.
   */
  public void startSystemInfoViewTimer() {
    if (infoViewTimer != null) {
      infoViewTimer.cancel();
    }
    infoViewTimer = new SystemInfoViewTimerTask();
    infoViewTimer.setGUITask(true);
    infoViewTimer.setTimer(SessionTimer.getInstance());
    SessionTimer.getInstance().schedule(infoViewTimer, 10000l);
  }

  /**
   * 3000 ms, so the splash stays for 3 seconds.
   */
  public void startSplashScreenTimer() {
    if (splashScreenTimer != null) {
      splashScreenTimer.cancel();
    }
    splashScreenTimer = new SplashScreenTimerTask();
    splashScreenTimer.setTimer(SessionTimer.getInstance());
    SessionTimer.getInstance().schedule(splashScreenTimer, 3000l);
  }

  /**
   * Provider Warning timer task.
   * 
   */
  class TelephonyProviderWarningTimerTask extends SafeTimerTask {

    public TelephonyProviderWarningTimerTask() {
      super("TelephonyProviderWarningTimerTask");
    }

    /**
     * Needs tpDlgUser to be set when it runs; it clears the beep flag, closes the dialog if it is
     * still in progress, and forgets itself.
     */
    public void run() {
      if (amBeeping) {
        amBeeping = false;
      }
      if (tpDlgUser.isInProgress()) {
        tpDlgUser.closeDlg();
      }
      tpWarningTask = null;
    }
  }

  /**
   * Channel and provider status events are received but ignored.
   */
  public void handleChannelFailure(int channel) {

  }

  public void handleChannelRecovery(int channel) {

  }

  public void handleProviderFailure(TelephonyProvider provider, String description) {

  }

  public void handleProviderRecovery(TelephonyProvider provider) {

  }

  /**
   * Closes an open password box and any earlier archive dialog, then opens a new dialog without an
   * OK button. Later archive callbacks update that dialog, so this call must come first.
   */
  public void autoArchiveStarted() {
    if (PasswordChecker.isBoxOpen()) {
      PasswordChecker.closeBox();
    }
    if (infoDlgUser != null) {
      infoDlgUser.guiCloseDlg();
    }
    infoDlgUser = new InfoDlgUser(getFrame());
    infoDlgUser.setShowOKButton(false);

    infoDlgUser.showDlg(
        Messages.getTitleString("TRLanEmbeddedControl.Auto_Archive_6"),
        Messages
            .getString("TRLanEmbeddedControl.Auto_Archive_in_Progress_7"));
  }

  /**
   * With moreToArchive true the message is the success text followed by the note about calls not
   * fitting; otherwise it is the success text alone.
   */
  public void autoArchiveCompleted(boolean moreToArchive) {
    if (PasswordChecker.isBoxOpen()) {
      PasswordChecker.closeBox();
    }

    String line = Messages
        .getString("TRLanEmbeddedControl._n(However_not_all_calls_would_fit_on_the_CD)_9");
    String message = Messages
        .getString("TRLanEmbeddedControl.Archive_was_successful_9");

    if (moreToArchive) {
      message += line;
    }

    infoDlgUser
        .guiCompleteDlg(
            Messages.getString("TRLanEmbeddedControl.Auto_Archive_Complete_8"),
            message);
  }

  /**
   * Needs a dialog from autoArchiveStarted, since infoDlgUser is null until then.
   */
  public void autoArchiveStatus(String status) {
    infoDlgUser.updateStatus(status);
  }

  /**
   * The reason is appended directly after the localized "Failed" text.
   */
  public void autoArchiveFailed(String reason) {
    if (PasswordChecker.isBoxOpen()) {
      PasswordChecker.closeBox();
    }

    infoDlgUser
        .guiCompleteDlg(
            Messages
                .getString("TRLanEmbeddedControl.Auto_Archive_Failed_10"),
            Messages.getString("TRLanEmbeddedControl.Failed") + reason);
  }
}
