package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwDlg;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class InfoDlgUser implements Runnable
{
	private static Logger logger = Logger.getLogger( "com.talnetix.app.embeddedui.common" );

	private String lock = new String("LOCK");

	private boolean cancelled,ok = false;
	private Frame frame = null;
	private SwDlg parent = null;
	private LongMessageOKCancelDlg infoDlg;
	private String title;
	private String heading;
	private String message;
	private boolean showOKButton = false;
	private boolean showCancelButton = false;
	private int status;
	public final int SHOW_DLG = 1;
	public final int UPDATE_STATUS = 2;
	public final int COMPLETE_DLG = 3;
	public final int CLOSE_DLG = 4;	
	private boolean boxInProgress = false;

	public InfoDlgUser( Frame frame ) {
		this.frame = frame;

		infoDlg = null;
	}

	public InfoDlgUser( SwDlg dlg ) {
		this.parent = dlg;
		
		infoDlg = null;
    }
	
	public InfoDlgUser() {
		frame = null;
		parent = null;

		infoDlg = null;
    }

	/**
	 * Show the GUI Information Dialog - This must be called in the context of the GUI Thread
	 *
	 */
	public void guiShowDlg( String title, String heading ) {
		this.title = title;
		this.heading = heading;
		this.message = "";
		
		if( boxInProgress ) {
			logger.debug("Already Box in progress so cannot show this one" );
			return;
		}
		boxInProgress = true;
		
		doShowDlg();
	}	

    /**
     * Show the GUI Information Dialog - This must be called in the context of the GUI Thread
     *
     */
	public void guiShowDlg( String title, String heading, String message ) {
		this.title = title;
		this.heading = heading;
		this.message = message;
		if( boxInProgress ) {
			logger.debug("Already Box in progress so cannot show this one" );
			return;
		}
		boxInProgress = true;

		doShowDlg();
	}

	/**
	 * Call to schedule the display of a GUI information dialog from another thread.
	 * After calling this method wait for this dialog to be visible and then you are free to open
	 * another dialog if required immediately.
	 * Note the this object cannot have more than one box requested at any one time.
	 * If infoDlgUser.isInProgress() returns true then do not try and show another dialog.
	 *
	 */
	public void showDlg( String title, String heading ) {
		showDlg( title, heading, "" );
	}

	public void showDlg( String title, String heading, String message ) {
		this.title = title;
		this.heading = heading;
		this.message = message;
		if( boxInProgress ) {
			System.out.println("Already Box in progress so cannot show this one" );
			return;
		}
		status = SHOW_DLG;
		boxInProgress = true;

		SwingUtilities.invokeLater( this );

		while( (infoDlg == null)	|| !infoDlg.isVisible() ) {
			try {
				Thread.sleep(100);
			}
			catch( InterruptedException e ) { /**/ }
		}
	}

	/**
	 * The dialog in a non-blocking mode. If you to wait for a button to be pressed call this
	 * method after the box is displayed which will return once a user has dismissed it.
	 * Check the result with isCancelled or isOK
	 *
	 */
	public void waitForDlgResult() {
		try {
			synchronized( lock ) {
				while( boxInProgress )
					lock.wait();
			}
		}
		catch( InterruptedException e ) { /**/ }
	}

	public boolean isInProgress() {
		return boxInProgress;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isOK() {
		return ok;
	}

	public void updateStatus( String message ) {
		this.message = message;
		if( infoDlg != null )
			infoDlg.setMessage( message );
	}

	/**
	 * Close the GUI Information Dialog - This must be called in the context of the GUI Thread
	 */
	public void guiCloseDlg() {
		ok = false;
		cancelled = false;

		doCloseDlg();
	}

	/**
	 * Call to schedule the closure of a GUI information dialog from another thread.
	 */
	public void closeDlg() {
		ok = false;
		cancelled = false;

		status = CLOSE_DLG;
		SwingUtilities.invokeLater( this );
	}

	/**
	 * Update the GUI Information Dialog to the completed state - This must be called from the GUI Thread
	 */
	public void guiCompleteDlg( String heading, String message ) {
		this.heading = heading;
		this.message = message;

		doCompleteDlg();
	}

	/**
	 * Convenience method to call to schedule the update of a GUI information dialog to the
	 * completed state from another thread once the long running process has completed.
	 */
	public void completeDlg( String heading, String message ) {
		this.heading = heading;
		this.message = message;
		status = COMPLETE_DLG;
		SwingUtilities.invokeLater( this );
	}

	public void completeDlg( String message ) {
		completeDlg( this.heading, message );
	}

	public void setShowOKButton( boolean show ) {
		showOKButton = show;

		if( infoDlg != null && !showOKButton && !showCancelButton )
			infoDlg.showHourGlass( true );
	}

	public void setShowCancelButton( boolean show ) {
		showCancelButton = show;

		if( infoDlg != null && !showOKButton && !showCancelButton )
			infoDlg.showHourGlass( true );
	}

    public void run() {
		try {
	    	switch( status ) {
		    	case SHOW_DLG: doShowDlg(); break;
		    	case UPDATE_STATUS: doUpdateStatus(); break;
		    	case COMPLETE_DLG : doCompleteDlg(); break;
		    	case CLOSE_DLG : doCloseDlg(); break;
	    	}
		}
		catch( Exception ex ) {
			logger.error( "Unexpected Exception", ex );
		}
	}

	private void doShowDlg() {
		logger.debug( "InfoDlgUser.doShowDlg HEADING="+heading );

		if( parent != null )
			infoDlg = new LongMessageOKCancelDlg( parent );
		else
			infoDlg = new LongMessageOKCancelDlg( frame );

		infoDlg.setModal( true );

		infoDlg.showOkButton( showOKButton );
		infoDlg.showCancelButton( showCancelButton );
		if( !showOKButton && !showCancelButton )
			infoDlg.showHourGlass( true );

		infoDlg.setTitle( title );
		infoDlg.setHeading( heading );
		if( message != null )
			infoDlg.setMessage( message );

		infoDlg.setSize( 480, 145 );
		infoDlg.setVisible( true );

		boxInProgress = false;
		cancelled = infoDlg.isCancel();
		ok = infoDlg.isOK();

		synchronized( lock ) {
			lock.notifyAll();
		}
	}

	private void doUpdateStatus() {
		if( infoDlg != null ) {
			infoDlg.setHeading( heading );
			infoDlg.setMessage( message );
		}
	}

	private void doCompleteDlg() {
		logger.debug( "InfoDlgUser.doCompleteDlg" );

		if( infoDlg == null ) {
			try {
				logger.debug( "infoDlg=null. Sleep to give it a chance" );
				Thread.sleep(500);
			} catch( InterruptedException e ) {
				e.printStackTrace();
			}
			if( infoDlg == null ) {
				logger.debug( "InfoDlgUser.doCompleteDlg infoDlg = null even after a sleep" );
				return;
			}
		}

		infoDlg.setHeading( heading );
		infoDlg.setMessage( message );
		infoDlg.showOkButton( true );
		infoDlg.showCancelButton( showCancelButton );
		infoDlg.showHourGlass( false );
	}

	private void doCloseDlg() {
		if( infoDlg == null )
			return;

		infoDlg.dispose();

		boxInProgress = false;
	}

}
