/*
 * Shows the current date and time on a borderless button that a one-second Swing timer refreshes.
 * Clicking the button flips between a long date-and-time form and a short time-only form. Both
 * events arrive at actionPerformed and are told apart by their source. Each flip rebuilds the
 * locale-aware formatter that the next tick uses.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.Border;

public class ClockPane extends JPanel implements  ActionListener {
	JButton btnTime;

	public final static String LONG = "EEE, d MMM yyyy hh:mm:ss aaa"; //$NON-NLS-1$
	public final static String SHORT = "HH:mm:ss"; //$NON-NLS-1$
	/**
	 * Only ever holds LONG or SHORT, which is why the reference comparisons in updateDateFormat
	 * and actionPerformed work. The pattern text itself is never applied; it only selects a
	 * DateFormat style.
	 */
	private String displayFormat = LONG;
	private DateFormat dateFormat;

	public ClockPane() {
		super();

		btnTime = new JButton();
		btnTime.setFont(new Font("Dialog", Font.BOLD, 15)); //$NON-NLS-1$
		btnTime.setForeground(Color.darkGray);
		btnTime.addActionListener(this);

		Border blankBorder = BorderFactory.createEmptyBorder(0, 10, 0, 10);
		btnTime.setBorder(blankBorder);
		btnTime.setBorderPainted(false);

		btnTime.setToolTipText(Messages.getString("ClockPane.Click_to_change_display_format_4")); //$NON-NLS-1$
		btnTime.setRolloverEnabled(true);

		setLayout(new BorderLayout());
		add(btnTime, BorderLayout.CENTER);

		updateDateFormat();

		int delay = 1000; //milliseconds
		Timer timer = new Timer(delay, this);
		timer.start(); 		
	} 

	private void updateDateFormat() {
		//dateFormat to the current locale
		if(displayFormat == LONG)
			dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, LanguageBundle.getInstance().getCurrentLocale());
		else 	
			dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, LanguageBundle.getInstance().getCurrentLocale());
	}

	public void actionPerformed(ActionEvent evt) {

		if(evt.getSource() instanceof Timer) {
			//Refresh the time
			Calendar c = Calendar.getInstance(); 
			Date timeNow = c.getTime(); 

			StringBuffer sb = new StringBuffer();

			// The FieldPosition only reports where a field falls in the output and is not read
			// afterwards.
			sb = dateFormat.format(timeNow, sb, new FieldPosition(0));

			btnTime.setText(sb.toString());		
			timeNow = null;		
		} else if (evt.getSource() instanceof JButton) {
			//Switch between long and short format
			displayFormat = (displayFormat == LONG ? SHORT : LONG);
			// The label is not redrawn here; the new format appears on the next timer tick, up to
			// a second later.
			updateDateFormat();			
		}
	} 
}
