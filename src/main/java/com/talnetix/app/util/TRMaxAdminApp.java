/*
 * A Swing desktop tool that connects over RMI to a TR unit and runs administrative commands on it:
 * resetting passwords, erasing all calls, restoring factory defaults and setting the model. Each
 * command button first calls checkPassword. It compares the typed password with the once-off
 * password for the displayed code and, on a match, stores an admin security key in securityKey.
 * The handler then starts a TaskRunner. Its construct binds to the address and port in the form,
 * makes the single remote call with that key and records any failure in errorMsg. Its finished
 * then turns errorMsg into the status line. The remote stub is cached and reused while the target
 * URL stays the same.
 */
package com.talnetix.app.util;

import com.talnetix.app.common.property.Environment;
import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remote.TRLanRI;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IPFields;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.dlg.TalnetixFormDlg;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.OnceOffPassword;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This program is used for resetting passwords and other administration of a TR
 * 
 */
@SuppressWarnings("serial")
public class TRMaxAdminApp extends JPanel {

  /**
   * Colour for normal status text; showError and the failure branch of TaskRunner.finished switch
   * the label to red instead.
   */
  private Color DarkGreen = new Color(0,150,0);
  /**
   * Filled by checkPassword and passed as the credential to each of the four remote calls, so it
   * must be set before any TaskRunner starts.
   */
  private String securityKey;
  /**
   * Cached RMI stub, reused by bind while boundUrl still matches; cleared before each new lookup
   * and after a RemoteException.
   */
  private TRLanRI remoteInterface;
  private String boundUrl;
  private JTextField codeLbl;
  private JLabel statusLbl;
  private IntegerField passwordFld;
  private IntegerField portFld;
  /**
   * Supplies the code shown in codeLbl and computes the password expected for that code.
   */
  private OnceOffPassword onceOffPassword = new OnceOffPassword();
  private IPFields ipAddressFld;
  private JButton resetPasswordsBtn;
  private JButton eraseAllCallsBtn;
  private JButton restoreDefaultsBtn;
  private JButton setModelBtn;
  private JButton exitBtn;
  /**
   * Written by TaskRunner.construct and read by finished; null means the last operation succeeded.
   */
  private String errorMsg;
  /**
   * Static so that handleSetModel can use the window as the parent of its dialog.
   */
  private static JFrame frame;
  /**
   * Index into EmbedConstants.getMODEL_LIST(), kept in a field so the anonymous TaskRunner in
   * handleSetModel can read it when it runs.
   */
  private int selectedModel;
  
  /**
   * constructor
   */
  private TRMaxAdminApp() {
    
    // create fields for entering code, password, TR ip address and port
    String key = onceOffPassword.getCurrentKey();
    // The code is read-only because checkPassword reads it back to derive the expected password; a
    // changed code would no longer match the one the password was issued for.
    codeLbl = new JTextField(key);
    codeLbl.setEditable(false);
    passwordFld = new IntegerField(7);
    portFld = new IntegerField(6);
    // Prefilled port; bind copies this text into the RMI URL as it stands.
    portFld.setText("10010");
    ipAddressFld = new IPFields();
    // create input panel
    FormPanel topPanel = new FormPanel();
    topPanel.setColumns(2);
    topPanel.addComponentLine("TRMaxAdminApp.TRIPAddress", ipAddressFld);
    topPanel.addComponentLine("TRMaxAdminApp.TRPort", portFld);
    topPanel.addComponentLine("TRMaxAdminApp.Code", codeLbl);
    topPanel.addComponentLine("TRMaxAdminApp.Password", passwordFld);
    topPanel.finishedAddingComponents(false);
    // build main gui
    setLayout(new BorderLayout());
    add(topPanel, java.awt.BorderLayout.NORTH);
    // create command buttons
    resetPasswordsBtn = new JButton(Messages.getString("TRMaxAdminApp.ResetPasswords"));
    eraseAllCallsBtn = new JButton(Messages.getString("TRMaxAdminApp.EraseAllCalls"));
    restoreDefaultsBtn = new JButton(Messages.getString("TRMaxAdminApp.RestoreFactoryDefaults"));
    setModelBtn = new JButton(Messages.getString("TRMaxAdminApp.SetModel"));
    exitBtn = new JButton(Messages.getString("TRMaxAdminApp.Exit"));
    JPanel buttonPanel = new JPanel(new GridLayout(5,1));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(20,30,20,30));
    buttonPanel.add(resetPasswordsBtn);
    buttonPanel.add(eraseAllCallsBtn);
    buttonPanel.add(restoreDefaultsBtn);
    buttonPanel.add(setModelBtn);
    buttonPanel.add(exitBtn);
    // status panel
    JPanel statusPanel = new JPanel();
    statusPanel.setBorder(BorderFactory.createEtchedBorder());
    statusLbl = new JLabel(Messages.getString("TRMaxAdminApp.EnterTRandPassword"));
    statusLbl.setForeground(DarkGreen);
    statusPanel.add(statusLbl);
    add(statusPanel, java.awt.BorderLayout.SOUTH);
    add(buttonPanel, java.awt.BorderLayout.CENTER);
    // Each command handler returns right after starting a worker, so the remote call does not run
    // inside the listener.
    resetPasswordsBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        handleResetPasswords();
      }
    });
    eraseAllCallsBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        handleEraseAllCalls();
      }
    });
    restoreDefaultsBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        handleRestoreDefaults();
      }
    });
    setModelBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        handleSetModel();
      }
    });
    exitBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.exit(0);
      }
    });

  }
  
  /**
   * this implements swing worker
   */
  private class TaskRunner extends SwingWorker {

    /**
     * constructor
     */
    public TaskRunner() {
      super(null);
    }
    
    /**
     * override for operation
     * @throws RemoteException
     * @throws TalnetixSecurityException
     * @throws Exception
     */
    public void operation() throws RemoteException,TalnetixSecurityException,Exception {}

    /**
     * @see com.talnetix.app.embeddedui.common.util.SwingWorker#construct()
     */
    public Object construct() {
      // Binding comes first because every operation dereferences remoteInterface; if bind throws,
      // the operation is skipped and the exception message becomes errorMsg.
      try {
        bind();
        // Clearing here means a success in this run reports completion even if an earlier run left
        // a failure message.
        errorMsg = null;
        operation();
      } catch (RemoteException e) {
        // Dropping the stub forces the next bind to do a fresh lookup instead of reusing a
        // connection that just failed.
        remoteInterface = null;
        errorMsg = e.getMessage();
        e.printStackTrace();
      } catch (TalnetixSecurityException e) {
        errorMsg = e.getMessage();
        e.printStackTrace();
      } catch (Exception e) {
        errorMsg = e.getMessage();
        e.printStackTrace();
      }
      // No result value is needed; the outcome travels through errorMsg.
      return null;
    }
    
    /**
     * @see com.talnetix.app.embeddedui.common.util.SwingWorker#finished()
     */
    public void finished() {
      // A null errorMsg gives the completion message; otherwise the exception text is inserted
      // into the TRMaxAdminApp.Failed template in red.
      if (errorMsg == null) {
        showMessage("TRMaxAdminApp.Complete"); //$NON-NLS-1$
      } else {
        statusLbl.setForeground(Color.RED);
        statusLbl.setText(StringUtils.printf(Messages.getString("TRMaxAdminApp.Failed"),errorMsg));
      }
    }
  }
  
  /**
   * resets the passwords
   */
  private void handleResetPasswords() {
    // Besides validating the password, this regenerates securityKey, which the worker reads later.
    if (!checkPassword()) return;
    // call RI to reset passwords
    showMessage("TRMaxAdminApp.ResettingPasswords");
    TaskRunner runner = new TaskRunner() {
      public void operation() throws RemoteException,TalnetixSecurityException,Exception {
        remoteInterface.resetPasswords(securityKey);
      }
    };
    runner.start();
  }
  
  /**
   * erases all calls
   */
  private void handleEraseAllCalls() {
    if (!checkPassword()) return;
    TaskRunner runner = new TaskRunner() {
      public void operation() throws RemoteException,TalnetixSecurityException,Exception {
        remoteInterface.eraseAllCalls(securityKey);
      }
    };
    runner.start();
    showMessage("TRMaxAdminApp.ErasingCalls");
  }
  
  /**
   * resets tr to factory defaults
   */
  private void handleRestoreDefaults() {
    if (!checkPassword()) return;
    TaskRunner runner = new TaskRunner() {
      public void operation() throws RemoteException,TalnetixSecurityException,Exception {
        remoteInterface.restoreFactoryDefaults(securityKey);
      }
    };
    runner.start();
    showMessage("TRMaxAdminApp.RestoringDefaults");
  }
  
  /**
   * sets the model
   */
  private void handleSetModel() {
    if (!checkPassword()) return;
    // ok to set tr model
    JComboBox model = new JComboBox(EmbedConstants.getMODEL_LIST());
    TalnetixFormDlg dlg = new TalnetixFormDlg(frame,true,"Set Model"); //$NON-NLS-1$
    dlg.setColumns(2);
    dlg.addComponentLine("TRMaxAdminApp.Model",model);
    dlg.addOKAndCancelButtons();
    dlg.finishedAddingComponents();
    // isOKButtonPressed is read straight after this call, so the flow depends on setVisible
    // returning only once the dialog is closed.
    dlg.setVisible(true);
    if (!dlg.isOKButtonPressed()) {
      showMessage("TRMaxAdminApp.Cancelled");
      return;
    }
    // get the selected model
    selectedModel = model.getSelectedIndex();
    // call RI to set the model
    TaskRunner runner = new TaskRunner() {
      public void operation() throws RemoteException,TalnetixSecurityException,Exception {
        remoteInterface.setModel(selectedModel,securityKey);
      }
    };
    runner.start();
    showMessage("TRMaxAdminApp.TRMaxAdminApp.SettingModel");
  }
  
  /**
   * checks the password
   * @return true if correct password
   */
  private boolean checkPassword() {
    String password = passwordFld.getText();
    // The expected password is derived from the code currently in codeLbl and compared with the
    // typed text as an exact string.
    String pw = onceOffPassword.getPassword(codeLbl.getText());
    if (password.equals(pw)) {
      // Fallback user name, used when the local host address cannot be resolved.
      String user = "TRMaxAdminApp-UnknownIP"; //$NON-NLS-1$
      try {
        user = "TRMaxAdminApp-" + InetAddress.getLocalHost().getHostAddress(); //$NON-NLS-1$
      } catch (UnknownHostException e) {
        e.printStackTrace();
      }
      // Builds an ADMIN-level key tied to a user name such as "TRMaxAdminApp-" plus the local IP,
      // and keeps it as a string for the remote calls.
      securityKey = SecurityMgr.getInstance().generateKey(SecurityLevelType.ADMIN,user).toString();
      return true;
    }
    // A wrong password leaves securityKey unchanged and stops the handler before any worker
    // starts.
    showError("TRMaxAdminApp.PasswordIncorrect");
    return false;
  }
  
  /**
   * shows an error to user
   * @param msg message
   */
  private void showError(String msg) {
    statusLbl.setForeground(Color.RED);
    statusLbl.setText(Messages.getString(msg));
  }
  
  /**
   * shows an message to user
   * @param msg message
   */
  private void showMessage(String msg) {
    statusLbl.setForeground(DarkGreen);
    statusLbl.setText(Messages.getString(msg));
  }
  
  /**
   * bind to the rmi system
   * @throws MalformedURLException
   * @throws RemoteException
   * @throws NotBoundException
   */
  private void bind() throws MalformedURLException,RemoteException,NotBoundException {
    // For example, address fields holding a.b.c.d and port 10010 give "//a.b.c.d:10010/", and the
    // lookup name becomes "//a.b.c.d:10010/TRLAN".
    String urlBase = "//" + ipAddressFld.getAddress() + ":" + portFld.getText() + "/"; //$NON-NLS-1$
    // The lookup is skipped only when a stub exists and the address and port are unchanged;
    // editing either field forces a new lookup.
    if (remoteInterface != null && urlBase.equals(boundUrl)) return;
    System.out.println("Binding to " + urlBase + "TRLAN");
    // Nulling the stub first means that a failed lookup leaves no stale stub behind, so the next
    // call retries instead of reusing it for the new URL.
    remoteInterface = null;
    remoteInterface = (TRLanRI)Naming.lookup(urlBase + "TRLAN"); //$NON-NLS-1$
    boundUrl = urlBase;
  }
  
  /**
   * Create the GUI and show it.  For thread safety,
   * this method should be invoked from the
   * event-dispatching thread.
   */
  private static void createAndShowGUI() {
    
    // create the remove.spl file in the temp path
    try {FileMgr.createFile(FileMgr.getFullTempPath("remove.spl"));} //$NON-NLS-1$
    catch (IOException e1) {e1.printStackTrace();}

    // Create and set up the window.
    frame = new JFrame(Messages.getString("TRMaxAdminApp.Title") + " " + Environment.getVersion()); //$NON-NLS-1$
    // Closing the window ends the JVM, the same as the Exit button.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Add content to the window.
    TRMaxAdminApp app = new TRMaxAdminApp();
    frame.getContentPane().add(app,java.awt.BorderLayout.CENTER);

    // Display the window.
    frame.pack();

    // Centring example: on a 1920x1080 screen a 400x300 window is placed at ((1920-400)/2,
    // (1080-300)/2) = (760, 390).
    Toolkit toolkit = Toolkit.getDefaultToolkit ();
    Dimension scrnSize = toolkit.getScreenSize();
    Dimension wndSize = frame.getSize();

    // The size is clamped to the screen so that the centring offset never goes negative; only the
    // local Dimension is changed, not the frame's size.
    if (wndSize.height > scrnSize.height) {
        wndSize.height = scrnSize.height;
    }
    if (wndSize.width > scrnSize.width) {
        wndSize.width = scrnSize.width;
    }

    // center the window on the screen
    frame.setLocation((scrnSize.width - wndSize.width)/2, (scrnSize.height - wndSize.height)/2);

    frame.setVisible(true);
  }

  /**
   * Main application routine.
   * @param args
   */
  public static void main(String[] args) {
    // Schedule a job for the event-dispatching thread:
    // creating and showing this application's GUI.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Runs on the event-dispatch thread, as createAndShowGUI requires, because main only
        // schedules it.
        createAndShowGUI();
      }
    });
  }
  
}
