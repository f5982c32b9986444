/*
 * Base modal dialog that routes key presses from the components in its content pane to registered
 * TRKeyListeners. When a child is added to the content pane, the dialog becomes the key listener
 * of that child and of everything nested in it. keyPressed then filters the key, beeps and resets
 * the session timer. It either forwards the event or, if the session has timed out, asks for a
 * password. Showing and hiding the dialog report it to SwDlgMgr, and opening it runs the focus,
 * cursor and onOpen hooks in that order.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.security.PasswordChecker;
import com.talnetix.tech.util.Beep;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Our base dialog class.
 */
public class SwDlg extends JDialog implements ContainerListener, KeyListener {

	// Listeners receiving the forwarded key events
	private Vector listenerList = new Vector();

	/**
	 * Both constructors pass true, so the dialog is always modal.
	 */
	public SwDlg(Frame owner, String title) {
	    super(owner, title, true);
		init();

	}

	public SwDlg(Dialog owner, String title) {
		super(owner, title, true);
		init();
	}

	private void hideCursor() {
		CursorHandler.getInstance().hideCursor(this);
	}
	
	private void init() {
		getContentPane().addContainerListener(this);

		setSize(256, 138);

		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent event) {
				// Subclasses get to set focus before the cursor is hidden and before onOpen runs.
				setDefaultFocus();
				hideCursor();
				onOpen();
			}

			public void windowClosing(WindowEvent event) {

			}
		});

	}
	
	protected void onOpen(){
		
	}
	
	protected void setDefaultFocus(){
		
	}
	
	/**
	 * Registers the dialog with SwDlgMgr and centers it on the screen when
	 * shown; unregisters it when hidden.
	 */
	public void setVisible(boolean flag) {
		if(flag){
			SwDlgMgr.getInstance().openingDlg(this);
			
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension s = getSize();
			// Centres using the current size: a 256x138 dialog on an 800x600 screen lands at x =
			// 400 - 128 = 272, y = 300 - 69 = 231.
			int x = d.width / 2 - s.width / 2;
			int y = d.height / 2 - s.height / 2;
	
			this.setLocation(x, y);
		}else{
			SwDlgMgr.getInstance().closingDlg(this);
		}
		// Registration and placement come before this call because setVisible(true) on a modal
		// dialog blocks until the dialog is hidden.
		super.setVisible(flag);
	}
	
	protected SwButton makeButton(String name, GridBagLayout gridbag,
			GridBagConstraints c) {
		SwButton button = new SwButton(name);
		
		// Only records the constraints in the layout; the caller still adds the button to its
		// container.
		gridbag.setConstraints(button, c);
		return button;
	}

	protected SwButton makeButton(String name) {
		SwButton button = new SwButton(name);
		button.setPreferredSize(new Dimension(90, 25));
		return button;
	}

	public void dispose(){
		SwDlgMgr.getInstance().closingDlg(this);
		listenerList.removeAllElements();
		super.dispose();
	}
	
	public void componentAdded(ContainerEvent e) {
		Component c = e.getChild();
		addKeyListenerForComponent(c);
	}

	/**
	 * Recurses so that components nested inside panels also report key presses to this dialog.
	 */
	public void addKeyListenerForComponent(Component c) {
		c.addKeyListener(this);
		if (c instanceof Container) {
			Container con = (Container) c;
			Component[] kids = con.getComponents();
			for (int i = 0; i < kids.length; i++) {
				addKeyListenerForComponent(kids[i]);
			}
		}
	}

	public void componentRemoved(ContainerEvent e) {

	}

	/**
	 * Registers a listener for the key events forwarded by this dialog
	 */
	public void addNavigateListener(TRKeyListener nl) {
		listenerList.add(nl);
	}

	/**
	 * Removes a listener for the key events forwarded by this dialog
	 */
	public void removeNavigateListener(TRKeyListener nl) {
		listenerList.remove(nl);
	}
	
    public void keyPressed(KeyEvent e){
    	try {

    		// Unwanted keys return before the beep and the timer reset, so they do not count as
    		// activity.
    		if (!TRKeyEvent.isWantedKey(e.getKeyCode()))
				return;
    		Beep.beep();
    		SessionManager.getInstance().resetTimer();

    		// While the password box is open, keys are forwarded even if the session has timed
    		// out.
    		if (PasswordChecker.isBoxOpen()){
    			for(int i =0; i < listenerList.size(); i++){
    				TRKeyListener nl = (TRKeyListener) listenerList.get(i);
    				nl.trKeyPressed(new TRKeyEvent(this,e));
    			}
    			return;
    		}else if (SessionManager.getInstance().isSessionTimedOut()) {
    			// A timed-out session swallows the key: no listener sees it, and only the password
    			// request runs.
    			if (getOwner() instanceof Frame)
    				PasswordChecker.requestPassword((Frame) getOwner());
    			else
    				PasswordChecker.requestPassword( (SwDlg) getOwner()); 
    			return;

    		}else{
    			for(int i =0; i < listenerList.size(); i++){
    				TRKeyListener nl = (TRKeyListener) listenerList.get(i);
    				nl.trKeyPressed(new TRKeyEvent(this,e));
    			}
    		}
    		

		} catch (Exception e1) {
			// Failures, including those thrown by listeners, are logged and not rethrown.
			logger.error("Error processing key prcess",e1);
			//don't do resets on these errors
		}
    }
        
	public void keyTyped(KeyEvent e){
	
	}

	public void keyReleased(KeyEvent e){
		
	}
	
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common");
}
