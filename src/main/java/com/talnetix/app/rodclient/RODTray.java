/*
 * Runs the desktop tray client: the constructor applies the system look and feel, builds one popup
 * menu shared by three tray icons (not connected, connected and recording, connected and not
 * recording), opens the main RODFrame and then shows the not-connected icon. setConnectionIcon
 * swaps which of the three icons sits in the tray and tracks it in currentIcon. Clicking any icon,
 * or choosing the open item in the menu, goes through handleIconClick to show, hide or restore the
 * frame. The quit item hands off to the controller's quit.
 */
package com.talnetix.app.rodclient;

import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.ProxySelector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;

/**
 * This class manages everything related to the System Tray icon and its tray 
 * menu, as well as various windows, such as the RODFrame.
 */
public class RODTray implements ActionListener 
{    
    /**
     * The three icons below are all built in the constructor, and setConnectionIcon adds one of
     * them to this tray at a time.
     */
    SystemTray tray = SystemTray.getDefaultSystemTray();
    TrayIcon connectedRecordingTrayIcon;
    TrayIcon connectedNotRecordingTrayIcon;
    TrayIcon noConnectionTrayIcon;

	JFrame frame;
    JMenuItem recordMenuItem;
    /**
     * The icon that setConnectionIcon removes on its next call, so the one replaced is always the
     * one it last added.
     */
    TrayIcon currentIcon;
	
    public RODTray() 
    {
        try
        {
            // A failure to load the system look and feel is only printed, and Swing keeps its
            // default look.
            UIManager.setLookAndFeel(
                UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // With this set to false, Swing does not shift popups to keep them inside the screen
        // bounds.
        System.setProperty("javax.swing.adjustPopupLocationToFit",
                           "false");
        
        // This must run before RODFrame is built, because makePopupMenu is what assigns
        // recordMenuItem, which the frame receives.
        JPopupMenu menu = makePopupMenu();
        ImageIcon icon = new ImageIcon(RODTray.class.getResource("images/noConnection.gif")); 

        // All three icons share the same menu instance, so enabling or renaming recordMenuItem
        // affects every icon's menu.
        noConnectionTrayIcon = new TrayIcon(icon, Messages.getString("RODTray.TRNotConnected"), menu);
        noConnectionTrayIcon.setIconAutoSize(true);
        noConnectionTrayIcon.addActionListener(
            new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    handleIconClick();
                }
            }
        );

        icon = new ImageIcon(RODTray.class.getResource("images/recIcon.gif")); 
        connectedRecordingTrayIcon = new TrayIcon(icon, Messages.getString("RODTray.TRRecording"), menu);
        connectedRecordingTrayIcon.setIconAutoSize(true);
        connectedRecordingTrayIcon.addActionListener(
            new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    handleIconClick();
                }
            }
        );

        icon = new ImageIcon(RODTray.class.getResource("images/notRecIcon.gif")); 
        connectedNotRecordingTrayIcon = new TrayIcon(icon, Messages.getString("RODTray.TRNotRecording"), menu);
        connectedNotRecordingTrayIcon.setIconAutoSize(true);
        connectedNotRecordingTrayIcon.addActionListener(
            new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    handleIconClick();
                }
            }
        );

        // Starts as the not-connected icon even though it is not yet in the tray;
        // setConnectionIcon at the end of the constructor removes it and then adds it.
        currentIcon = noConnectionTrayIcon;

        try
        {
            FileMgr.createFile(FileMgr.getFullTempPath("remove.spl"));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        JFrame.setDefaultLookAndFeelDecorated(true);
        // This frame is shown in the normal state straight away, so the window is visible on
        // startup.
        frame = new RODFrame(recordMenuItem, this);
        
        frame.setVisible(true);
        frame.setState(JFrame.NORMAL);
        setConnectionIcon(false, false);
    }
    
    /**
     * Worked cases: hidden frame becomes visible, fronted and normal; visible normal frame becomes
     * hidden; visible but minimized frame is only restored and stays visible.
     */
    public void handleIconClick() 
    {
    	// A minimized frame still reports isVisible true, so without this check a click would hide
    	// it instead of bringing it back.
    	if (frame.isVisible() && (frame.getState() == JFrame.ICONIFIED))
    	{
        	frame.setState(JFrame.NORMAL);
                        
            return;
    	}
    	
		frame.setVisible(!frame.isVisible());
		
		if (frame.isVisible())
		{
            frame.toFront();
        	frame.setState(JFrame.NORMAL);        	
		}
	}

    /**
     * The argument is inverted: passing true disables the item, passing false enables it.
     */
    public void disableRecordItem(boolean b)
    {
        recordMenuItem.setEnabled(!b);
    }
    
    public void setRecordItemText(String txt)
    {
        recordMenuItem.setText(txt);
    }
    
    /**
     * recording is only consulted when connected is true, so (false, true) shows the same
     * not-connected icon as (false, false).
     */
    void setConnectionIcon(boolean connected, boolean recording)
    {
        // Removing before adding keeps a single icon in the tray rather than stacking one per
        // state change.
        tray.removeTrayIcon(currentIcon);
        
        if (connected)
        {
            if (recording)
            {
                tray.addTrayIcon(connectedRecordingTrayIcon);
                currentIcon = connectedRecordingTrayIcon;
            }
            else
            {
                tray.addTrayIcon(connectedNotRecordingTrayIcon);
                currentIcon = connectedNotRecordingTrayIcon;
            }
        }
        else
        {
            tray.addTrayIcon(noConnectionTrayIcon);
            currentIcon = noConnectionTrayIcon;
        }
    }    


    /**
     * Each item routes its action command back to this class's actionPerformed.
     */
    private JPopupMenu makePopupMenu() 
    {
        JPopupMenu menu =
            new JPopupMenu(Messages.getString("RODTray.ROD"));
        JMenuItem menuItem = 
            new JMenuItem(Messages.getString("RODTray.OpenROD"));
        // Ctrl+R is shown as the accelerator for opening the frame.
        menuItem.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
        menuItem.setActionCommand("OPEN_ROD");
        menuItem.getAccessibleContext().setAccessibleDescription(
            Messages.getString("RODTray.OpensROD"));
        menuItem.addActionListener(this);
        menu.add(menuItem);
        menu.addSeparator();

        
        // Kept in a field so the frame and disableRecordItem/setRecordItemText can change it
        // later.
        recordMenuItem = new JMenuItem(Messages.getString("RODTray.Record"));
        recordMenuItem.setActionCommand("RECORD");
        recordMenuItem.setMnemonic('C');
        recordMenuItem.addActionListener(this);
        menu.add(recordMenuItem);        
        menu.addSeparator();
        
        menuItem = new JMenuItem(Messages.getString("RODTray.Quit"));        
        menuItem.setActionCommand("QUIT");
        menuItem.addActionListener(this);
        menu.add(menuItem);

        return menu;
    }

    
    /**
     * Returns the simple name of the given object's class,
     * i.e. without its package.
     */
    protected String getClassName(Object o) 
    {
        String classString = o.getClass().getName();
        // For "a.b.C" the last dot is at index 3 and "C" is returned; with no dot lastIndexOf
        // gives -1, so substring(0) returns the whole name.
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex+1);
    }
    
    /**
     * This method handles events for the popup menu.
     */
    public void actionPerformed(ActionEvent e) 
    {
        // The cast relies on this listener being registered only on JMenuItems, as makePopupMenu
        // does.
        JMenuItem source = (JMenuItem)(e.getSource());
        String s = source.getActionCommand();        
        
        // Commands are matched ignoring case, so "quit" and "QUIT" are handled the same.
        if (s.equalsIgnoreCase("QUIT"))
        {        	
            TRController.getInstance().quit();            
        }
        else if (s.equalsIgnoreCase("RECORD"))
        {
            // nothing to do for the record item here
        }
        else if (s.equalsIgnoreCase("OPEN_ROD"))
        {
            handleIconClick();
        }
        else 
        {
            // Any command not matched above is only printed along with the source and its short
            // class name.
            System.out.println(s);	            
            String eventDescription = "Action event detected."
                + "\r\n" + "    Event source: " + source
                + " (an instance of " + getClassName(source) + ")";
            System.out.println(eventDescription);
        }    
    }
    
    public static void main(String[] args) 
    {
        // Clears the JVM-wide default proxy selector before any windows or connections are
        // created.
        ProxySelector.setDefault(null);

        new RODTray();
    }

}
