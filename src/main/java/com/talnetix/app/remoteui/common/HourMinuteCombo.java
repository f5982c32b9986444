/*
 * Shows two combo boxes, hours 0 to 23 and minutes 0 to 59, each followed by a localized label,
 * and reads the chosen time back as plain ints. The items are boxed Integers, so the getters unbox
 * the selected item directly. Both boxes start at index 0, so an untouched control gives 0:00.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.tech.util.Messages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HourMinuteCombo extends JPanel {
	private JComboBox cboHour, cboMinute;
	
	public HourMinuteCombo() {
		Vector hourList = new Vector();
		Vector minList = new Vector();		
		
		for(int i = 0; i < 24; i++) {
			hourList.add(new Integer(i));
		}
		
		for(int i = 0; i < 60; i++) {
			minList.add(new Integer(i));			
		}
		
		cboHour = new JComboBox(hourList);
		cboMinute = new JComboBox(minList);
		
		cboHour.setMinimumSize(new Dimension(30, 5));
						
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.add(cboHour);		
		this.add(new JLabel(Messages.getString("HourMinuteCombo.Hour_1")));
		this.add(cboMinute);
		this.add(new JLabel(Messages.getString("HourMinuteCombo.Minute_2")));
	}
	
	/**
	 * Passes the flag to every child, which covers the two combos and both labels.
	 */
	public void setEnabled(boolean flag) {
		Component[] list = getComponents();
		for(int i = 0; i < list.length; i++) {
			Component comp = list[i];
			comp.setEnabled(flag);
		}
	}
	
	public int getHour() {
		return ((Integer) cboHour.getSelectedItem()).intValue();
	}
	
	public int getMinute() {
		return ((Integer) cboMinute.getSelectedItem()).intValue();
	}
}
