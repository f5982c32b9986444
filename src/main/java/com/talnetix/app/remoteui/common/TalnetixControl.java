/*
 * Turns failures from remote Total Recall operations into error dialogs parented on the
 * application's root frame. Connection, security and remote handlers first call
 * notifyTreesOfConnectionFailure. The generic and security handlers also mark the profile inactive
 * and print the stack trace, while the NoDisconnect variants only show a dialog. Every handler
 * that takes showWarning displays its dialog only when that flag is true. Message texts come from
 * Messages keys, and profile description and address fill the %s slots through StringUtils.printf.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.base.pmodelRI.TalnetixBusyException;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class TalnetixControl
{

  /**
   * Joined from two message keys, giving a template with two %s slots for profile description and
   * address.
   */
  private String FAILED_TO_CONNECT_MESSAGE = new StringBuffer().append(Messages.getString("TalnetixControl.Cannot_connect_to_Total_Recall_%s_(%s).__nPlease_ensure_the_Total_Recall_is_turned_on,_1")).append(Messages.getString("TalnetixControl._and_functioning_correctly._n_Check_the_network_cabling_etc,_and_if_problem_persists_contact_your_network_administrator_2")).toString();
  private String PIN_FAILURE_MESSAGE = Messages.getString("TalnetixControl.PIN_invalid_for_this_operation_on_Total_Recall_%s_(%s)_3");
  private TRLanApplicationControl control;

  public TalnetixControl(TRLanApplicationControl control)
  {
    this.control = control;
  }

  public JFrame getRootFrame()
  {
    return control.getRootFrame();
  }

  /**
   * Does nothing in this class.
   */
  public void handleLeavingTab()
  {

  }

  /**
   * Does nothing in this class.
   */
  public void handleEnteringTab()
  {

  }
  
  /**
   * Does nothing in this class, but is called at the start of the connection, security and remote
   * exception handlers.
   */
  public void notifyTreesOfConnectionFailure() {
    
    
  }
  
  
  public TRLanApplicationControl getAppControl()
  {
    return control;
  }

  public void handleConnectionException(ConnectionException ce, TRProfile profile, boolean showWarning)
  {
    notifyTreesOfConnectionFailure();
    
    
    String errorMsg = null;

    // The exception message and the profile must be non-null. A message containing "PIN" or
    // "Password", such as "Invalid PIN", selects the PIN text, and any other message selects the
    // connection-failure text.
    if((ce.getMessage().indexOf("PIN") < 0) && (ce.getMessage().indexOf("Password") < 0))
    {
      // Both templates are re-read from Messages right before formatting, so the dialog uses the
      // current strings rather than the ones cached at construction.
      FAILED_TO_CONNECT_MESSAGE = new StringBuffer().append(Messages.getString("TalnetixControl.Cannot_connect_to_Total_Recall_%s_(%s).__nPlease_ensure_the_Total_Recall_is_turned_on,_1")).append(Messages.getString("TalnetixControl._and_functioning_correctly._n_Check_the_network_cabling_etc,_and_if_problem_persists_contact_your_network_administrator_2")).toString();
      errorMsg = StringUtils.printf(FAILED_TO_CONNECT_MESSAGE, profile.getDescription(), profile.getAddress());
    }
    else
    {
      PIN_FAILURE_MESSAGE = Messages.getString("TalnetixControl.PIN_invalid_for_this_operation_on_Total_Recall_%s_(%s)_3");
      errorMsg = StringUtils.printf(PIN_FAILURE_MESSAGE, profile.getDescription(), profile.getAddress());
    }

    // The message is always built, even when no dialog is shown.
    if(showWarning)
    {
      JOptionPane.showMessageDialog(getRootFrame(), errorMsg, Messages.getString("TalnetixControl.Cannot_Connect_to_TotalRecall_7"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * The generic busy message is kept for any reason other than 0 or 1.
   */
  public void handleBusyException(TalnetixBusyException e)
  {
    String msg = Messages.getString("TalnetixControl.BusyMessage");
    // Reason 0 selects the BusyArchiving text, and reason 1 selects the BusyRebuilding text.
    switch(e.getReasonType())
    {
      case 0:
        msg = Messages.getString("TalnetixControl.BusyArchiving");
        break;
      case 1:
        msg = Messages.getString("TalnetixControl.BusyRebuilding");
        break;

      default:
        break;
    }
    JOptionPane.showMessageDialog(getRootFrame(), msg, Messages.getString("TalnetixControl.BusyError"), JOptionPane.ERROR_MESSAGE);

  }
  
  /**
   * Unlike handleExceptionNoDisconnect, this marks the profile inactive and prints the stack trace
   * before any dialog is shown. A null profile skips only the deactivation.
   */
  public void handleException(Exception ce, TRProfile profile, boolean showWarning)
  {
    if(profile != null)
    {
      profile.setActive(false);
    }
    ce.printStackTrace();

    if(showWarning)
    {
      JOptionPane.showMessageDialog(getRootFrame(), ce.getMessage(), Messages.getString("TalnetixControl.Error_Occurred_2"), JOptionPane.ERROR_MESSAGE);

    }
  }

  /**
   * Leaves the profile active and shows the exception's own message as the dialog text.
   */
  public void handleExceptionNoDisconnect(Exception ce, TRProfile profile, boolean showWarning)
  {
    
    if(showWarning)
    {
      JOptionPane.showMessageDialog(getRootFrame(), ce.getMessage(), Messages.getString("TalnetixControl.Error_Occurred_2"), JOptionPane.ERROR_MESSAGE);

    }
  }
  
  /**
   * Always shows the dialog, and its text is errorString, whatever the exception says.
   */
  public void handleExceptionNoDisconnect(Exception ce, TRProfile profile, String errorString)
  {
    JOptionPane.showMessageDialog(getRootFrame(), errorString, Messages.getString("TalnetixControl.Error_Occurred_2"), JOptionPane.ERROR_MESSAGE);
  }

  /**
   * The dialog text is fixed, so the exception message is never shown to the user.
   */
  public void handleSecurityException(TalnetixSecurityException ase, TRProfile profile, boolean showWarning)
  {
    


    if(profile != null)
    {
      profile.setActive(false);
    }

    notifyTreesOfConnectionFailure();
    ase.printStackTrace();

    if(showWarning)
    {
      JOptionPane.showMessageDialog(getRootFrame(), 
          
          Messages.getString("TalnetixControl.You_do_not_have_permission_to_perform_this_operation_on_this_Total_Recall_5"), 
          Messages.getString("TalnetixControl.Invalid_PIN_for_TotalRecall_6"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Always uses the connection-failure text, whatever the exception says. profile must be non-null
   * whenever showWarning is true.
   */
  public void handleRemoteException(RemoteException re, TRProfile profile, boolean showWarning)
  {
    
    notifyTreesOfConnectionFailure();
    
    if(showWarning)
    {
      JOptionPane.showMessageDialog(getRootFrame(), StringUtils.printf(FAILED_TO_CONNECT_MESSAGE, profile.getDescription(), profile.getAddress()), Messages.getString("TalnetixControl.Cannot_Connect_to_TotalRecall_7"), JOptionPane.ERROR_MESSAGE);

    }
  }
}
