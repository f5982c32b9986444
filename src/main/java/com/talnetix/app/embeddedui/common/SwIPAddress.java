package com.talnetix.app.embeddedui.common;

import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

public class SwIPAddress extends SwPanel implements FocusListener {
	 
	public static  final int RANGE_MAX = 255;
	
	public static final String DEFAULT_IP = "0.0.0.0";
	
	SwAnyNumberField txtIP1;
	SwAnyNumberField txtIP2;
	SwAnyNumberField txtIP3;
	SwAnyNumberField txtIP4;
	
	
	
	public SwIPAddress() { 
		super();
		
		
		setLayout(new GridLayout(1,4,1,0));
	
		
		txtIP1 = new SwAnyNumberField(3);
		txtIP2 = new SwAnyNumberField(3);
		txtIP3 = new SwAnyNumberField(3);
		txtIP4 = new SwAnyNumberField(3);
		
		txtIP1.addFocusListener(this);
		txtIP2.addFocusListener(this);
		txtIP3.addFocusListener(this);
		txtIP4.addFocusListener(this);
		
		add(txtIP1);
		add(txtIP2); 
		add(txtIP3);
		add(txtIP4); 
		setIP(DEFAULT_IP);
	}
	
	public void setIP(String ip) {
		
		// StringTokenizer drops empty tokens, so "10..5" puts "10" and "5" into the first two
		// fields. Fields it does not reach keep their previous text, and any tokens after the
		// fourth are ignored.
		StringTokenizer st = new StringTokenizer(ip,"."); 
		if(st.hasMoreTokens()) {
			txtIP1.setText(st.nextToken());
		}
		if(st.hasMoreTokens()) {
			txtIP2.setText(st.nextToken());
		}
		if(st.hasMoreTokens()) {
			txtIP3.setText(st.nextToken());
		}
		if(st.hasMoreTokens()) {
			txtIP4.setText(st.nextToken());
		}
		
	}
	
	
	public String getIP() {
		
		StringBuffer buf = new StringBuffer();
		
		buf.append(parseOctet(txtIP1.getText()));
		buf.append(".");
		buf.append(parseOctet(txtIP2.getText()));
		buf.append(".");
		buf.append(parseOctet(txtIP3.getText()));
		buf.append(".");
		buf.append(parseOctet(txtIP4.getText()));
		
		return buf.toString();
	}
	
	private static int parseOctet(String str) {
		if(str == null || str.length() == 0) {
			return 0;
		}
		return Integer.parseInt(str);
	}
	
	public void focusGained(FocusEvent e) {
	
		
	}


	public void focusLost(FocusEvent e) {
		
		// The cast relies on this listener being registered only on the four number fields in the
		// constructor.
		SwAnyNumberField field = (SwAnyNumberField)e.getSource();
		
		String str = field.getText();
		
		if(str == null || str.length() == 0) {
			return;
		}
		
		  int value = Integer.parseInt(str);
		  
		  // Only the upper bound is enforced, for example "300" becomes "255".
		  if(value > RANGE_MAX ) {
		  	 field.setText(String.valueOf(RANGE_MAX));
		  }
	 
		
	}




	public SwAnyNumberField getIP1() {
		return txtIP1;
	}


	public SwAnyNumberField getIP2() {
		return txtIP2;
	}


	public SwAnyNumberField getIP3() {
		return txtIP3;
	}


	public SwAnyNumberField getIP4() {
		return txtIP4;
	}
	
	/**
	 * Forwards the state to the four fields only and does not call super.setEnabled.
	 */
	public void setEnabled(boolean yesno) {
	
		txtIP1.setEnabled(yesno);
		txtIP2.setEnabled(yesno);
		txtIP3.setEnabled(yesno);
		txtIP4.setEnabled(yesno);
		
	}
	
}
