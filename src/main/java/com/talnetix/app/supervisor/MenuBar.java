package com.talnetix.app.supervisor;

import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * File and Help menu bar. It listens to its own items and forwards each one to the
 * ApplicationController.
 */
public class MenuBar extends JMenuBar implements ActionListener {

	
	// GUI elements
	private JMenuItem jmiUsers = null;
	private JMenuItem jmiUserPreferences = null;
	private JMenuItem jmiAdvanced = null;
	private JMenuItem jmiExit = null;
	private JMenuItem jmiAbout = null;
	private JMenuItem jmiWebFAQ = null;
	private JMenuItem jmiWebsite = null;

	
	// Controller for this entity acquired during initialization from the
	// ApplicationFrame which serves as the parent container for above GUI elements
	private ApplicationController appController;
	

	private void initialize() {

		// The profile is read once, when the bar is built, so the Users entry reflects the user at
		// that moment.
		UserProfile up = appController.getCurrentUserProfile();
		
		// Items are kept in fields because actionPerformed identifies the clicked item by
		// reference.
		jmiUsers = new JMenuItem(Messages.getString("SupervisorMenuBar.Users"));
		// Register ActionListener
		jmiUsers.addActionListener(this);
		
		jmiUserPreferences = new JMenuItem(Messages.getString("SupervisorMenuBar.User_Preferences"));
		// Register ActionListener
		jmiUserPreferences.addActionListener(this);
		
		jmiAdvanced = new JMenuItem(Messages.getString("SupervisorMenuBar.Advanced"));
		// Register ActionListener
		jmiAdvanced.addActionListener(this);
		
		jmiExit = new JMenuItem(Messages.getString("SupervisorMenuBar.Exit"));
		// Register ActionListener
		jmiExit.addActionListener(this);

		JMenu menuFile = new JMenu(Messages.getString("SupervisorMenuBar.File"));

		// Configure File menu based on the user's type
		if (up.isAdminUser())
			menuFile.add(jmiUsers);
			
		menuFile.add(jmiUserPreferences);
		menuFile.addSeparator();
		menuFile.add(jmiAdvanced);
		menuFile.addSeparator();
		menuFile.add(jmiExit);

		jmiAbout = new JMenuItem(Messages.getString("SupervisorMenuBar.About"));
		// Register ActionListener
		jmiAbout.addActionListener(this);
		
		jmiWebFAQ = new JMenuItem(Messages.getString("SupervisorMenuBar.WebFAQ"));
		// Register ActionListener
		jmiWebFAQ.addActionListener(this);
		
		jmiWebsite = new JMenuItem(Messages.getString("SupervisorMenuBar.Website"));
		// Register ActionListener
		jmiWebsite.addActionListener(this);
		
		JMenu menuHelp = new JMenu(Messages.getString("SupervisorMenuBar.Help"));
		menuHelp.add(jmiWebsite);
		menuHelp.add(jmiWebFAQ);
		menuHelp.addSeparator();
		menuHelp.add(jmiAbout);

		// Add the two menu elements
		this.add(menuFile);
		this.add(menuHelp);
	}


	/**
	 * Constructor: create a new menubar for your application
	 * @param appController the application controller handling the menu actions
	 */

	public MenuBar(ApplicationController appController) {

		// The controller must be set before initialize, which reads the current user profile from
		// it.
		this.appController = appController;
		initialize();
	}


	public void actionPerformed(ActionEvent e) {

		// Sources are compared by identity with the stored items, so any other source is ignored.
		if(e.getSource() instanceof JMenuItem) {
			
			if(e.getSource() == jmiUsers)
				appController.configureUsers();
			
			if(e.getSource() == jmiUserPreferences)
				appController.configureUserPreferences();
			
			if(e.getSource() == jmiAdvanced)
				appController.configureAdvanced();
			else if(e.getSource() == jmiExit)
				appController.exitApplication();
			else if(e.getSource() == jmiAbout)
				appController.aboutApplication();
			else if(e.getSource() == jmiWebsite)
                appController.showWebsite();
			else if(e.getSource() == jmiWebFAQ)
                appController.showWebFAQ();
		}
	}
}
