package com.talnetix.app.supervisor;

import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Main frame for application...
 * 
 */
public class ApplicationFrame extends JFrame
{
	private ApplicationController appController = null;
	private MenuBar menuBar = null;
	private ChannelControlTabs channelControlTabs = null;
	private NotesArea notesArea = null;
	private StatusBar statusBar = null;

	// Initialize frame...
	private void initialize(boolean secureMode)
	{
		if (secureMode)
		{
			// setUndecorated only works while the frame is not yet displayable, so it runs here
			// before the frame is shown. A secure-mode frame has no title bar, no menu bar and a
			// coloured border instead.
			this.setUndecorated(true);
		}
		
		// The controller's constructor runs the login and connection dialogs with this frame as
		// parent. While it runs, the status bar, tabs and notes getters still return null. The
		// menu bar and tabs need the controller, so they are created after it.
		appController = new ApplicationController(this, secureMode);
		menuBar = new MenuBar(appController);
		channelControlTabs = new ChannelControlTabs(appController);
		notesArea = new NotesArea();
		statusBar = new StatusBar();

		// Create menu bar.
		if (!secureMode)
		{
			this.setJMenuBar(menuBar);
		}
		
		// Layout status bar
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		southPanel.add("Center", notesArea);
		southPanel.add("South", statusBar);
		southPanel.validate();
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		
		// If we're in secure mode then create a border around the edge of the frame...
		if (secureMode)
		{
			mainPanel.setBorder(BorderFactory.createLineBorder(new Color(255,255,180), 3));
		}

		mainPanel.add("Center", channelControlTabs);
		mainPanel.add("South", southPanel);
		mainPanel.validate();
		
		// Set the entire layout...
		setContentPane(mainPanel);
		setSize(new Dimension(720, 450));
		validate();
	}

	// Handle frame window events
	protected void processWindowEvent(WindowEvent e)
	{
		// Pass frame closing request onto frame controller
		switch(e.getID())
		{
			// Closing is handed to exitApplication instead of the default handling, so the window
			// stays open if the user declines to exit.
			case WindowEvent.WINDOW_CLOSING:
				appController.exitApplication();
				break;
			default:
				super.processWindowEvent(e);
		}
	}
	
	public ApplicationFrame(boolean secureMode)
	{
		// The title is set before initialize, so it is already in place while the login dialogs
		// run.
		super(Messages.getString("SupervisorFrame.Title"));
		this.initialize(secureMode);
	}
	
	// Get status bar area
	public StatusBar getStatusBar()
	{
		return statusBar;
	}
	
	// Get channel control tabs
	public ChannelControlTabs getChannelControlTabs()
	{
		return channelControlTabs;
	}
	
	// Get notes area
	public NotesArea getNotesArea()
	{
		return notesArea;
	}
}
