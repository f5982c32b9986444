/*
 * Builds a form for choosing a date range and a time range, plus a choice between two time bases,
 * and returns the choices as strings or null. Date buttons are filled by setDefaultDates, while
 * both time buttons share one FromToTimeDlg opened from actionPerformed. Each button shows an icon
 * when empty and its value as text when set, and the getters treat null or blank text as unset.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.remoteui.common.dlg.FromToTimeDlg;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.tech.util.Messages;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Displays a DateFromToPane to select 
 * date + time range.
 */
public class DateFromToPane extends FormPanel implements ActionListener {
	private JRadioButton rdoLocalTime, rdoTRTime;
	private TalnetixDateButton btnDateFrom, btnDateTo;
	private TalnetixButton btnTimeFrom, btnTimeTo;
	private static ImageIcon dateImg = ImageLoader.getIcon("Date.gif");
	private static ImageIcon clockImg = ImageLoader.getIcon("clock.gif");
	
	private JFrame parent;

	public DateFromToPane(JFrame parent) {
		super();
		this.parent = parent;		
		
		rdoLocalTime = new JRadioButton(Messages.getString("DateFromToPane.Mgr_time_3")); //$NON-NLS-1$
		rdoTRTime = new JRadioButton(Messages.getString("DateFromToPane.TR_time_4")); //$NON-NLS-1$
		// TR time is preselected and the other option is disabled, so the user cannot switch to
		// it, and isLocalTime stays false unless other code changes these buttons.
		rdoTRTime.setSelected(true);
		rdoLocalTime.setEnabled(false);
		
		ButtonGroup bg = new ButtonGroup();

		bg.add(rdoLocalTime);
		bg.add(rdoTRTime);
		
		btnDateFrom = new TalnetixDateButton(parent);
		btnDateTo = new TalnetixDateButton(parent);

		btnTimeFrom = new TalnetixButton(clockImg);
		btnTimeTo = new TalnetixButton(clockImg);
		btnTimeFrom.addActionListener(this);
		btnTimeTo.addActionListener(this);
		
		addComponentLine(rdoTRTime, rdoLocalTime);
		addComponentLine(new JLabel(Messages.getString("DateFromToPane.Date_from___5")), btnDateFrom); //$NON-NLS-1$
		addComponentLine(new JLabel(Messages.getString("DateFromToPane.Date_to___6")), btnDateTo); //$NON-NLS-1$
		addComponentLine(new JLabel(Messages.getString("DateFromToPane.Time_from___7")), btnTimeFrom); //$NON-NLS-1$
		addComponentLine(new JLabel(Messages.getString("DateFromToPane.Time_to___8")), btnTimeTo); //$NON-NLS-1$
		finishedAddingComponents(true);
		setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
	}

	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == btnTimeFrom || ae.getSource() == btnTimeTo) {
			// Either time button opens the same dialog showing both current values, so both ends
			// are edited together.
			FromToTimeDlg dlg = new FromToTimeDlg(parent, 
					btnTimeFrom.getText(), btnTimeTo.getText());
			
			// The dialog is placed 83 pixels right of and 2 pixels above the from-button's screen
			// position. getLocationOnScreen needs the button to be showing, which holds because it
			// was just clicked.
			Point p = btnTimeFrom.getLocationOnScreen();
			p.translate(83, -2);
			dlg.setLocation(p);
			
			dlg.show();
			// On OK each end is set on its own, and a null result clears that button back to its
			// clock icon. On cancel both buttons keep their values.
			if(dlg.okPressed()) {
				if(dlg.getFromTime() != null) {
					btnTimeFrom.setText(dlg.getFromTime());
					btnTimeFrom.setIcon(null);
					btnTimeFrom.setValueSet(true);
				} else {
					btnTimeFrom.setIcon(clockImg);
					btnTimeFrom.setText(null);
					btnTimeFrom.setValueSet(false);
				}
				
				if(dlg.getToTime() != null) {
					btnTimeTo.setText(dlg.getToTime());
					btnTimeTo.setIcon(null);
					btnTimeTo.setValueSet(true);
				} else {
					btnTimeTo.setIcon(clockImg);
					btnTimeTo.setText(null);
					btnTimeTo.setValueSet(false);
				}
			}
		}
	}

	/**
	 * A null argument resets that button to the calendar icon with no value, so either end can be
	 * left open.
	 */
	public void setDefaultDates(String from, String to) {
		if(from != null) {
			btnDateFrom.setText(from);
			btnDateFrom.setIcon(null);		
			btnDateFrom.setValueSet(true);
		} else {
			btnDateFrom.setIcon(dateImg);
			btnDateFrom.setText(null);
			btnDateFrom.setValueSet(false);
		}

		if(to != null) {
			btnDateTo.setText(to);
			btnDateTo.setIcon(null);
			btnDateTo.setValueSet(true);
		} else {
			btnDateTo.setIcon(dateImg);
			btnDateTo.setText(null);
			btnDateTo.setValueSet(false);	
		}
	}
	
	public String getDateFrom() {
		// Reads the button's alternate date string rather than its label; null or blank text gives
		// null.
		String time = btnDateFrom.getAltDateString();
		if(time != null && time.trim().length() > 0)
			return(time);
		else
			return(null);
	}
	
	public String getDateTo() {
		String time = btnDateTo.getAltDateString();
		if(time != null && time.trim().length() > 0)
			return(time);
		else
			return(null);
	}

	/**
	 * Example: a label of "  " trims to empty and returns null, the same as an unset button whose
	 * text was cleared to null.
	 */
	public String getTimeFrom() {
		String time = btnTimeFrom.getText();
		if(time != null && time.trim().length() > 0)
			return(time);
		else
			return(null);
	}
	
	public String getTimeTo() {
		String time = btnTimeTo.getText();
		if(time != null && time.trim().length() > 0)
			return(time);
		else
			return(null);
	}

	public boolean isLocalTime() {
		return(rdoLocalTime.isSelected());
	}
	
	/**
	 * True when either end has a date, so a one-sided range counts as set; isTimeSet applies the
	 * same rule to the time buttons.
	 */
	public boolean isDateSet() {
		if(!btnDateFrom.isDateSet() && !btnDateTo.isDateSet())
			return(false);
		else
			return(true);
	}
	
	public boolean isTimeSet() {
		if(!btnTimeFrom.isValueSet() && !btnTimeTo.isValueSet())
			return(false);
		else
			return(true);
	}
}
