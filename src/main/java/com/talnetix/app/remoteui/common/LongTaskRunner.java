/*
 * Runs a subclass's runTask on a SwingWorker while a progress dialog is shown, and reports failure
 * or success in a message box when it ends. The constructor does everything in order: it
 * optionally starts a polling thread, starts the worker, then builds and shows the dialog, so the
 * task may end before the dialog field is set. Subclasses can supply getStatus for progress text,
 * handleCancel for the cancel button and finishedTask for cleanup. The polling thread, the worker
 * and the dialog share the dialog, the argument and the cancelled flag.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Utility class to run a long running task in a background thread.
 *
 * Includes the ability to do regular status calls into the remote device, via which progress
 * messages can be sent.
 */
public abstract class LongTaskRunner {

    ProgressDialog progressDialog;
    String successMsg;
    Object argument;
    SwingWorker worker;
    StatusThread statusThread;

    /**
     * Set by the cancel button, then read and reset by the status thread. When status checking is
     * off, nothing acts on it.
     */
    boolean cancelled = false;

    public LongTaskRunner(String initialMessage, String successMessage, Object arg, boolean checkStatus, boolean allowCancel) {

        successMsg = successMessage;
        argument = arg;

        // Status thread will communicate with the server for the purpose of
        // getting status messages.
        if(checkStatus) {
            statusThread = new StatusThread();
            statusThread.start();
        }

        worker = new SwingWorker(arg) {
            Exception exception;

            {
                exception = null;
            }

            // Catches any exception from runTask and keeps it for finished, which uses it to
            // choose between the failure and success messages.
            public Object construct() {
                try {
                    runTask(this.getArgument());
                }
                catch(Exception e) {
                    exception = e;
                }

                return null;
            }

            public void finished() {

                // Tells the polling loop to stop at its next check.
                if(statusThread != null)
                    statusThread.finish();

                // Delay slightly so the dialog can be created and destroyed
                if(progressDialog == null)
                    try {
                    Thread.sleep(500);
                    }
                    catch(InterruptedException e) {
                        e.printStackTrace();
                    }


                if(progressDialog != null) {
                    progressDialog.setVisible(false);
                }

                // finishedTask runs whether or not the task threw, and before any message box
                // appears.
                finishedTask();
                if(exception != null) {
                	JOptionPane.showMessageDialog(BaseFrame.getFrame(),
                			StringUtils.printf(Messages.getString("LongRunningTask.OpFailed"),//$NON-NLS-1$
                            exception.getMessage()),
                			Messages.getString("LongRunningTask.OpFailedTitle"),//$NON-NLS-1$
                            JOptionPane.WARNING_MESSAGE);
                }
                else if(successMsg != null)
                    JOptionPane.showMessageDialog(BaseFrame.getFrame(), Messages.getString(successMsg));
            }
        };

        // The worker starts before the progress dialog exists, which is why finished and
        // updateStatusMessage check progressDialog for null.
        worker.start();

        progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString(initialMessage), allowCancel);

        if(allowCancel) {
	        progressDialog.getCancelButton().addActionListener(new ActionListener() {
	
	            public void actionPerformed(ActionEvent e) {
	                cancelled = true;
	                progressDialog.setText(Messages.getString("LongRunningTask.Cancelling"));//$NON-NLS-1$
	            }
	        });
        }

        progressDialog.setVisible(true);
    }

    public void updateStatusMessage(String message) {
        if(progressDialog != null)
            progressDialog.setText(message);
    }

    public abstract void runTask(Object arg) throws Exception;

    public void finishedTask() {

    }

    /** Override this function if you're going to check server for progress messages */
    public String getStatus(Object arg) throws Exception {
        return null;
    }
    
    /** We've been cancelled. Do whatever's needed. */
    public void handleCancel() throws Exception {
    	System.out.println("Cancel Called - please override");//$NON-NLS-1$
    }

    /**
     * Returns element i when the argument was passed as an Object array, and null otherwise. An
     * out-of-range i throws ArrayIndexOutOfBoundsException.
     */
    public Object getArg(int i) {
        if(argument instanceof Object[])
            return ((Object[])argument)[i];
        else
            return null;
    }

    

    class StatusThread extends Thread {

        boolean finished = false;

        public void finish() {
            finished = true;
        }

        /**
         * Polls every 3 seconds, so a task lasting 7 seconds sees polls near 3 and 6 seconds. The
         * flag is checked again after the sleep, so finishing mid-sleep skips the last poll. A
         * pending cancel is handled before the status request, and a null status leaves the dialog
         * text unchanged.
         */
        public void run() {
            while(finished == false) {
                try {
                    Thread.sleep(3000);
                }
                catch(InterruptedException e1) {
                }

                if(finished == false) {
                	
                	if(cancelled) {
                		try {
                			handleCancel();
                		}
                		catch(Exception e) {
                			e.printStackTrace();
                		}
                		cancelled = false;
                	}
                	
                    try {
                        String status = getStatus(argument);
                        if(status != null)
                            progressDialog.setText(status);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }
}
