/*
 * Shows a license key as six input fields of four digits each, joined on screen by dash labels.
 * setLicense fills them from a License object when it matches the given hardware key, and
 * getLicenseKey joins them back without separators.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.base.security.License;

import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LicenseField extends JPanel {

	public static final int MAX_FIELDS = 6;
	public static final int DIGITS_PER_FIELD = 4;
	
	private static final long serialVersionUID = 5454381164582071766L;
	
	private IntegerField[] fields = new IntegerField[MAX_FIELDS]; 
	
	public LicenseField() {
		setLayout(new FlowLayout());
		
		for(int i = 0; i < MAX_FIELDS; i++) {
		    if(i != 0)
		        add(new JLabel(" - "));
			fields[i] = new IntegerField(DIGITS_PER_FIELD);
            // Selecting the whole text on focus lets a new segment be typed over the old one.
            fields[i].addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    IntegerField fld = (IntegerField)e.getSource();
                    fld.setSelectionStart(0);
                    
                    String txt = fld.getText();
                    if(txt != null) {
                        fld.setSelectionEnd(txt.length());
                    }
                }

                public void focusLost(FocusEvent e) {
                }
                
            });
            
            add(fields[i]);
		}
	}	
	
	/**
	 * When the license fails the hardware check, each segment is shown as 0000 instead of the real
	 * key.
	 */
	public void setLicense(License license, String hwKey) {	
		for(int i = 0; i < license.getNumberOfKeySegments(); i++) {
			if(i <= 6) {
				if(license.isValidForHardware(hwKey))
					fields[i].setText(license.getKeySegment(i));
				else
					fields[i].setText("0000");
			}
		}		
	}
	
	/**
	 * Empty fields become 0000, so six full fields yield a 24-digit string.
	 */
	public String getLicenseKey() {		
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < MAX_FIELDS; i++) {
			String filed = fields[i].getText();			
			if(filed.compareTo(new String("")) == 0)
				filed = "0000";
			
			buf.append(filed);
		}		
		return buf.toString();
	}
}
