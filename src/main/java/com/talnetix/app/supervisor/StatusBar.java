/*
 * Shows two labels separated by " | ", each holding one profile's description, green when that
 * profile is active and red otherwise. Every setStatus call first resets both labels to the red
 * "..." placeholder, then fills them from the first and second array entries.
 */
package com.talnetix.app.supervisor;

import com.talnetix.base.settings.TRProfile;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar extends JPanel {

	private JLabel lblPrimary = null;
	private JLabel lblSecondary = null;

                
	private void initialize() {

		lblPrimary = new JLabel();
		lblSecondary = new JLabel();
		// Both labels must exist before this runs, since it sets their text and colours.
		resetStatus();
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(lblPrimary);
		add(new JLabel(" | "));
		add(lblSecondary);
		validate();
	}
	
	private void resetStatus() {
		lblPrimary.setText("...");
        lblPrimary.setBackground(Color.white);
        lblPrimary.setForeground(Color.red);
        lblSecondary.setText("...");
        lblSecondary.setBackground(Color.white);
        lblSecondary.setForeground(Color.red);
	}



	/**
	 * Constructor: create a new status bar to show various
	 * app status to the user at any given time.
	 */
	public StatusBar() {
		initialize();
	}


	/**
	 * Only indexes 0 and 1 are read, so extra profiles are ignored. With an array of one entry,
	 * the second label keeps the red "..." set by resetStatus. The array must not be null.
	 */
	public void setStatus(TRProfile[] trProfiles) {   
		resetStatus();
        if (trProfiles.length >= 1) {
            lblPrimary.setText(trProfiles[0].getDescription());
        	lblPrimary.setBackground(Color.white);
        	if (trProfiles[0].isActive())
            	lblPrimary.setForeground(new Color(0, 150, 0)); // Green
        	else
            	lblPrimary.setForeground(Color.red);
        }
        if (trProfiles.length >= 2) {
            lblSecondary.setText(trProfiles[1].getDescription());
        	lblSecondary.setBackground(Color.white);
        	if (trProfiles[1].isActive())
            	lblSecondary.setForeground(new Color(0, 150, 0)); // Green
        	else
            	lblSecondary.setForeground(Color.red);
        }
	}
}
