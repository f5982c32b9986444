/*
 * Builds a Swing window that shows a drive's total and free kilobytes and its percent full, read
 * through the native DiskInfo methods. The constructor builds the menus and labels, then fills the
 * text field once. Each of the three blank File menu items refreshes the figures, and File Exit or
 * closing the window ends the whole program.
 */
package com.talnetix.tech.util;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DiskInfoFrame extends JFrame
{
    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    BorderLayout borderLayout1 = new BorderLayout();
    JMenuItem jMenuItemC = new JMenuItem();
    JMenuItem jMenuItemD = new JMenuItem();
    JMenuItem jMenuItemE = new JMenuItem();

    JLabel jLabel1 = new JLabel();
    JTextField jTextField1 = new JTextField();
//Construct the frame
    public DiskInfoFrame()
    {
	// Enabling window events makes processWindowEvent receive them, which is how closing the
	// window exits.
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	try {
	    // Any Exception from setup is printed and the frame is left as far as it got. An
	    // UnsatisfiedLinkError from loading the native library is an Error, so it is not caught
	    // here.
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
//Component initialization
    private void jbInit() throws Exception  
    {
	contentPane = (JPanel) this.getContentPane();
	contentPane.setLayout(borderLayout1);
	this.setSize(new Dimension(400, 300));
	this.setTitle("DiskInfoViewer");
	jMenuFile.setText("File");
	jMenuFileExit.setText("Exit");
	jMenuFileExit.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    jMenuFileExit_actionPerformed(e);
		}
	    });
	jMenuHelp.setText("Help");
	jMenuHelpAbout.setText("About");
	jMenuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    jMenuHelpAbout_actionPerformed(e);
		}
	    });
	// The C, D and E items start with no text, and each passes the same argument to GetStats as
	// the constructor does.
	jMenuItemC.setText("");
	jMenuItemC.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    jMenuFileC_actionPerformed(e);
		}
	    });
	jMenuItemD.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    jMenuFileD_actionPerformed(e);
		}
	    });
	jMenuItemE.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    jMenuFileE_actionPerformed(e);
		}
	    });
	jMenuItemD.setText("");
	jMenuItemE.setText("");
	jLabel1.setText("jLabel1");
	jTextField1.setText("jTextField1");
	jMenuFile.add(jMenuItemC);
	jMenuFile.add(jMenuItemD);
	jMenuFile.add(jMenuItemE);
	jMenuFile.add(jMenuFileExit);
	jMenuHelp.add(jMenuHelpAbout);
	jMenuBar1.add(jMenuFile);
	jMenuBar1.add(jMenuHelp);
	contentPane.add(jTextField1, BorderLayout.CENTER);
	contentPane.add(jLabel1, BorderLayout.NORTH);
	this.setJMenuBar(jMenuBar1);

	GetStats("");

    }
//File | Exit action performed
    public void jMenuFileExit_actionPerformed(ActionEvent e) 
    {
	System.exit(0);
    }
//Help | About action performed
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) 
    {
    }

    public void jMenuFileC_actionPerformed(ActionEvent e)
    {
	GetStats("");
    }

    public void jMenuFileD_actionPerformed(ActionEvent e)
    {
	GetStats("");
    }

    public void jMenuFileE_actionPerformed(ActionEvent e)
    {
	GetStats("");
    }

    public void GetStats(String drive)
    {
	// getCapacity and the other natives are static, so this instance only serves to make the
	// calls; creating it first loads the class and its native library.
	DiskInfo info = new DiskInfo();

	jLabel1.setText("");
	Integer nCap = new Integer(info.getCapacity(drive));
	Integer nFree = new Integer(info.getRemaining(drive));
	Integer nPerc = new Integer(info.percentFull(drive));

	String strCap = nCap.toString();
	String strFree = nFree.toString();
	String strPerc = nPerc.toString();
	StringBuffer buf = new StringBuffer();
	buf.append(strCap);
	buf.append("KB total on ");
	buf.append(drive);
	// The three figures are joined with carriage-return and line-feed pairs into one string for
	// the single text field.
	buf.append("\r\n");

	buf.append(strFree);
	buf.append("KB Free on ");
	buf.append(drive);
	buf.append("\r\n");

	buf.append(strPerc);
	buf.append("");
	buf.append(drive);

	String info2=buf.toString();
	jLabel1.setText(drive);
	jTextField1.setText(info2);
    }
    
//Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) 
    {
	// The default handling runs first. On closing, the Exit handler is called with a null event,
	// which it never reads, and the JVM exits.
	super.processWindowEvent(e);
	if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	    jMenuFileExit_actionPerformed(null);
	}
    }
}
