/*
 * Builds the recorder's main window. It is a card-layout frame holding a splash panel, a
 * system-information panel, and the option, search and log panels taken from a
 * TRLanEmbeddedControl. Startup runs on the Swing event thread: createAndShowGUI sets up logging
 * and the look-and-feel, then builds the frame, which reports any pending upgrade result before
 * showing the system-information card, and finally starts a separate command-line thread. The
 * static currentView holds the name of the card last passed to showView, and every is...View test,
 * grabFocus and the menu-key rotation in showNext compare against it. A language change replaces
 * the control and refills the pane with fresh option, search and log panels.
 */
package com.talnetix.app.embeddedui;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.common.property.Environment;
import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.common.property.LanguageChangeListener;
import com.talnetix.app.embeddedui.common.SessionState;
import com.talnetix.app.embeddedui.common.SwFrame;
import com.talnetix.app.embeddedui.common.SwSplash;
import com.talnetix.app.embeddedui.common.SwSystemInfo;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.app.embeddedui.common.security.PasswordChecker;
import com.talnetix.app.embeddedui.log.LogView;
import com.talnetix.app.embeddedui.option.OptionView;
import com.talnetix.app.embeddedui.search.SearchView;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class TRLanEmbeddedClient extends SwFrame implements
    LanguageChangeListener {

  // Preferred dimensions
  private static Dimension lowResolution = new Dimension(256, 128);
  private static Dimension highResolution = new Dimension(320, 240);

  private SwSplash splash;
  private SwSystemInfo iView;
  private OptionView oView;
  private SearchView sView;
  private LogView lView;
  /**
   * Null until the first showView call, which is why isOptionView, isSearchView and isLogView test
   * it for null before comparing.
   */
  private static String currentView;
  private TRLanEmbeddedControl control;

  /**
   * Order matters here: the control must exist before its panels are read, and all cards must be
   * added before showSystemInfoView switches to one. The language listener is registered last.
   */
  public TRLanEmbeddedClient() {
    super(Messages.getString("TRLanEmbeddedClient.Total_Recall_1"));
    PasswordChecker.setOwner(this);
    Dimension s;
    s = Environment.getEmbeddedScreenResolution();
    logger.debug("Screen size " + s.width + " X " + s.height);
    setSize(s);

    // Centres the frame on the screen; for example, a 320x240 frame on a 1024x768 screen gives x =
    // 512 - 160 = 352 and y = 384 - 120 = 264.
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    int x = ((d.width / 2) - (s.width / 2));
    int y = ((d.height / 2) - (s.height / 2));
    setLocation(x, y);

    // Replaces the pointer with the image in images/nocursor.gif, with its hotspot at the top-left
    // corner.
    ImageIcon icon = new ImageIcon("images/nocursor.gif");
    Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(
        icon.getImage(), new Point(0, 0), "null cursor");
    setCursor(cursor);

    // Lock the CD tray and prevent eject
    SystemInfo.getInstance().lockCDDraw();

    // Its constructor creates the option, search and log controls whose panels are read just
    // below; it also receives this frame's navigation events.
    control = new TRLanEmbeddedControl(this);
    addNavigateListener(control);

    Messages.setReplaceCD(RecorderStatusMgr.isDvdDriveInstalled());

    oView = control.getOptionControl().getView();
    sView = control.getSearchControl().getView();
    lView = control.getLogControl().getView();
    // Unlike the other three panels, the system-information panel is created here rather than by
    // the control.
    iView = new SwSystemInfo(true);
    iView.setStandalone();
    splash = new SwSplash();

    Container p = getContentPane();

    // Use a card layout for the views
    p.setLayout(new CardLayout());
    // Each card is registered under its panel's getName(), the same key later given to showView
    // and compared with currentView, so the names must differ for the is...View checks to tell the
    // panels apart.
    p.add(splash, splash.getName());
    p.add(iView, iView.getName());
    p.add(oView, oView.getName());
    p.add(sView, sView.getName());
    p.add(lView, lView.getName());

    // Closing the window ends the whole JVM.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });

    // Lock the view until after system start
    lView.setLock(true);

    // The two temp marker files carry an upgrade result; success is checked first, so at most one
    // message appears. Each file is deleted only after its modal dialog has been dismissed, so the
    // message shows once.
    if (FileMgr.tmpFileExists("UPGRADE_SUCCEEDED")) {
      MessageOkDlg dlg = new MessageOkDlg(this);
      dlg.setTitle(Messages
          .getTitleString("TRLanEmbeddedClient.Upgrading_Software_5"));
      dlg.setHeading(Messages
          .getString("TRLanEmbeddedClient.Upgrade_Successful"));
      dlg.setModal(true);
      dlg.setVisible(true);
      FileMgr.deleteTmpFile("UPGRADE_SUCCEEDED");
    } else if (FileMgr
        .tmpFileExists("UPGRADE_FAILED")) {
      MessageOkDlg dlg = new MessageOkDlg(this);
      dlg.setTitle(Messages
          .getTitleString("TRLanEmbeddedClient.Upgrading_Software_9"));
      dlg.setHeading(Messages.getString("TRLanEmbeddedClient.Upgrade_Failed"));
      dlg.setModal(true);
      dlg.setVisible(true);
      FileMgr.deleteTmpFile("UPGRADE_FAILED");
    }

    // Shows the system-information card and starts the control's 10-second timer, which later
    // moves on to the log view.
    showSystemInfoView();
    LanguageBundle.getInstance().addLanguageChangeListener(this);
  }

  /**
   * The old control is detached from navigation events and replaced by a new one, whose
   * constructor reapplies the stored language and builds new screen controls. The emptied pane
   * then gets only the new option, search and log panels, and the option card is shown.
   */
  public void actionLanguageChanged() {
    Container p = getContentPane();
    p.removeAll();
    this.removeNavigateListener(control);
    control = null;

    control = new TRLanEmbeddedControl(this);
    this.addNavigateListener(control);

    oView = control.getOptionControl().getView();
    sView = control.getSearchControl().getView();
    lView = control.getLogControl().getView();

    // Use a card layout for the views
    p.setLayout(new CardLayout());
    p.add(oView, oView.getName());
    p.add(sView, sView.getName());
    p.add(lView, lView.getName());

    showView(oView.getName());
  }

  /**
   * Does nothing when the splash or system-information card is current.
   */
  public void grabFocus() {
    if (currentView.equals(oView.getName())) {
      oView.setDefaultFocus();
    } else if (currentView.equals(sView.getName())) {
      sView.setDefaultFocus();
    } else if (currentView.equals(lView.getName())) {
      lView.setDefaultFocus();
    }
  }

  /**
   * If no card is registered under viewId, CardLayout.show leaves the display unchanged, but
   * currentView is still set to viewId.
   */
  public void showView(String viewId) {
    CardLayout cl = (CardLayout) (CardLayout) this.getContentPane()
        .getLayout();
    cl.show(this.getContentPane(), viewId);
    currentView = viewId;
  }

  /**
   * The control's 3-second task later calls showSystemInfoView.
   */
  public void showSplashScreen() {
    showView(splash.getName());
    control.startSplashScreenTimer();
  }

  public void showSystemInfoView() {
    // Before showing the systeminfo view remove the old splash view
    CardLayout cl = (CardLayout) (CardLayout) this.getContentPane()
        .getLayout();
    // Drops the splash from the card layout's own list, so it can no longer be shown by name.
    cl.removeLayoutComponent(splash);

    showView(iView.getName());
    control.startSystemInfoViewTimer();
  }

  public void showLogView() {
    showView(lView.getName());
    lView.setDefaultFocus();
  }

  /**
   * Menu-key rotation: option goes to log, log goes to search, and search goes to option for admin
   * users or to log otherwise. On the splash or system-information card nothing changes.
   */
  public void showNext() {
    if (currentView.equals(oView.getName())) {
      showView(lView.getName());
    } else if (currentView.equals(sView.getName())) {
      if (SessionState.getInstance().isAdminUser()) {
        showView(oView.getName());
      } else {
        showView(lView.getName());
      }
    } else if (currentView.equals(lView.getName())) {
      showView(sView.getName());
    }
  }

  /**
   * Unlike the three checks below, these two have no null test, so some view must already have
   * been shown.
   */
  public boolean isSplash() {
    return currentView.equals(splash.getName());
  }

  public boolean isSystemInfoView() {
    return currentView.equals(iView.getName());
  }

  public boolean isOptionView() {
    boolean optionView = false;
    if ((currentView != null) && (oView != null)) {
      optionView = currentView.equals(oView.getName());
    }
    return optionView;
  }

  public boolean isSearchView() {
    boolean searchView = false;
    if ((currentView != null) && (sView != null)) {
      searchView = currentView.equals(sView.getName());
    }
    return searchView;
  }

  public boolean isLogView() {
    boolean logView = false;
    if ((currentView != null) && (lView != null)) {
      logView = currentView.equals(lView.getName());
    }
    return logView;
  }

  /**
   * Polls once a second until all three main panels exist, then gives each the same lock flag. An
   * interrupted sleep is ignored and the wait goes on.
   */
  public void lockViews(boolean b) {
    while ((oView == null) || (lView == null) || (sView == null)) {
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
      }
    }

    oView.setLock(b);
    sView.setLock(b);
    lView.setLock(b);
  }

  private static Logger logger = Logger
      .getLogger("com.talnetix.app.embeddedui");

  /**
   * The startup-in-progress flag is raised before the RecorderApp instance and the frame are
   * created; the control's system-information task clears it. Any exception is only printed, so
   * the window may never appear.
   */
  private static void createAndShowGUI() {
    try {
      PropertyConfigurator.configure("log4j.properties");

      JFrame.setDefaultLookAndFeelDecorated(true);
      JDialog.setDefaultLookAndFeelDecorated(true);

      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      RecorderStatusMgr.setStartupInProgress(true);
      RecorderApp.getInstance();
      TRLanEmbeddedClient appFrame = new TRLanEmbeddedClient();
      appFrame.setVisible(true);
      // Runs the command line off the event thread so it does not block the GUI.
      appFrame.new CmdLineThread().start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only queues createAndShowGUI on the Swing event thread and returns.
   */
  public static void main(String[] args) throws IOException {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        createAndShowGUI();
      }
    });
  }

  /**
   * Any exception from the command line is printed and the thread ends.
   */
  class CmdLineThread extends Thread {
    public void run() {
      try {
        RecorderApp.getInstance().startCommandLine();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
