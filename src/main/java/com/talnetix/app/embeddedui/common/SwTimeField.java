/*
 * Builds a time editor from hour, minute and optional second number fields joined by colon labels,
 * in reverse order for right-to-left languages when asked. Every constructor ends in init, which
 * creates the fields from shared lists of unpadded numbers, sets their text and listens for their
 * focus loss to clamp values.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.common.property.LanguageBundle;

import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;

public class SwTimeField extends SwPanel implements FocusListener  {
 
	private SwNumberField hour;
	private SwNumberField minute; 
	private SwNumberField second; 
	private boolean adjustForRightToLeft;
	/**
	 * Holds "0" to "23" without leading zeros, shared by every instance as the hour choices.
	 */
	private static  String[] HOUR_LIST;
	static {
		HOUR_LIST = new String[24];

		for (int i = 0; i < 24; i++) {
			HOUR_LIST[i] = String.valueOf(i);
	 
		}
	}
	private static  String[] MINUTE_LIST;
	static {
		MINUTE_LIST = new String[60];

		for (int i = 0; i < 60; i++) {
			MINUTE_LIST[i] = String.valueOf(i);
	 
		}
	}

	private static  String[] SECOND_LIST; 
	static {
		SECOND_LIST = new String[60];

		for (int i = 0; i < 60; i++) {
			SECOND_LIST[i] = String.valueOf(i);
	 
		}
	}

	/**
	 * These constants read the lists, so they must stay below the static blocks that fill them;
	 * NINE_AM is "9", FIVE_PM "17" and ZERO "0".
	 */
	public static final String NINE_AM = HOUR_LIST[9];
	public static final String FIVE_PM = HOUR_LIST[17];
	public static final String ZERO = MINUTE_LIST[0];
	public SwTimeField() {
		// A null second leaves no second field, so getSecondField returns null.
		this(HOUR_LIST[0], MINUTE_LIST[0], null);
		
	}
	public SwTimeField(boolean adjustForRightToLeft) {
		// Only this constructor can turn on right-to-left ordering; the others pass false.
		init(HOUR_LIST[0], MINUTE_LIST[0], null, adjustForRightToLeft);
		
	}
	public SwTimeField(String defaultHour) {
		this(defaultHour, MINUTE_LIST[0], null);
		
	}
	public SwTimeField(String defaultHour, String defaultMinute) {
		this(defaultHour, defaultMinute, null);
		
	}
	private void init(String defaultHour,
					  String defaultMinute,
					  String defaultSecond,
					  boolean adjustForRightToLeft) {
		this.adjustForRightToLeft = adjustForRightToLeft;
		hour = new SwNumberField(HOUR_LIST, 2);
		minute = new SwNumberField(MINUTE_LIST, 2);
		if(defaultSecond != null) {
			second = new SwNumberField(SECOND_LIST, 2);
		}
 		
 		hour.setText(defaultHour);
		minute.setText(defaultMinute);
		if(defaultSecond != null) {
			second.setText(defaultSecond);
		}

 		// Reverses only when both the flag and the language bundle ask for it; with seconds the
 		// order becomes second, colon, minute, colon, hour.
 		if (adjustForRightToLeft &&
 			LanguageBundle.getInstance().isRightToLeft()) {
 			setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			if(defaultSecond != null) {
				add(second);
				add(new JLabel(":"));
			}
 			add(minute);
			add(new JLabel(":"));
			add(hour);		  
	 	} else {
	 		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			add(hour);
			add(new JLabel(":"));
 			add(minute); 
			if(defaultSecond != null) {
				add(new JLabel(":"));
				add(second);
			}
		}
		// Listening on each field lets focusLost clamp values whichever field the user leaves.
		hour.addFocusListener(this);
		minute.addFocusListener(this);
		if(second != null) {
			second.addFocusListener(this);
		}		
	}

	public SwTimeField(String defaultHour, String defaultMinute, String defaultSecond) {
	    init(defaultHour, defaultMinute, defaultSecond, false);
	}
	
	
	public SwNumberField getHourField() {
		return hour;
	}


	public SwNumberField getMinuteField() {
		return minute;
	}


	public SwNumberField getSecondField() {
		return second;
	}

	public void setHour(int h) { 
		hour.setText(String.valueOf(h));
	}
	public void setMinute(int m ) {
		minute.setText(String.valueOf(m));
	}
	
	public int getHour() {
		return Integer.parseInt(hour.getText());
	}

	public int getMinute() {
		return Integer.parseInt(minute.getText());
	}

	/**
	 * Missing seconds are filled with "00"; e.g. hour text "9" and minute "30" with no second
	 * field give "9:30:00".
	 */
	public String getTime()
	{
		StringBuffer buf = new StringBuffer();

		buf.append(hour.getText());
		buf.append(":");
		buf.append(minute.getText());
		buf.append(":");
		if(second != null) {
			buf.append(second.getText());
		} else {
			buf.append("00");
		}
		return buf.toString();
	}
    /**
     * Only hour and minute are applied, so "9:30:15" sets 9 and 30; text without a colon or with
     * non-numeric parts throws.
     */
    public void setTime(String time)
    {
        if (time == null || time.equals("")) return;
        String[] timeParts = time.split(":");
        setHour(Integer.parseInt(timeParts[0]));
        setMinute(Integer.parseInt(timeParts[1]));
    }

	public void setEnabled(boolean yesno) {
		hour.setEnabled(yesno);
		minute.setEnabled(yesno);
		if (second != null) {
			second.setEnabled(yesno);
		}
	}
	public void focusGained(FocusEvent e) {
			
	}

	public void focusLost(FocusEvent e) {
		
		System.out.println("TimeField - focus lost"); 
		
		// Only upper bounds are enforced, and non-numeric text makes parseInt throw; e.g. a minute
		// of 75 becomes 59.
		if(Integer.parseInt(hour.getText()) > 23) {
			hour.setText("23");
			
		}
		if(Integer.parseInt(minute.getText()) > 59) {
			minute.setText("59");
		}

		if(second != null  ) {
			if(Integer.parseInt(second.getText()) > 59) {
				second.setText("59");
			}
		}
	}
}
