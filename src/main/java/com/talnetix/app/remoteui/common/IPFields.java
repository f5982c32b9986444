/*
 * Edits an IPv4 address as four text fields separated by dot labels, laid out as a one-row,
 * seven-column grid. This panel gives each field the same key, focus and verifier handling. Key
 * releases color out-of-range input pink and move on after a typed dot. Focus gain selects the
 * text, and the verifier keeps focus in a field until it holds 0 to 255. setAddress and getAddress
 * convert between the fields and a dotted string.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.embeddedui.common.SpringUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Utility class for holding and manipulating IP addresses. This class
 * contains fields with values between 0 and 255, and values outside the
 * "legal" range are tested for.
 */
public class IPFields extends JPanel implements KeyListener, FocusListener {
	public JTextField field1 = new JTextField(), field2 = new JTextField(),
			field3 = new JTextField(), field4 = new JTextField();
  /**
   * Captured once from field1 and used as the normal background whenever a field is reset or
   * becomes valid.
   */
  private Color defaultColor = field1.getBackground();
			
	class IPFieldVerifier extends InputVerifier {
		/**
		 * Swing asks this before focus leaves a field. Empty or non-numeric text fails just as 256
		 * does, so focus stays until a value from 0 to 255 is entered.
		 */
		public boolean verify(JComponent input) {
			JTextField tf = (JTextField) input;
			String text = tf.getText();
			try {
				int val = Integer.valueOf(text).intValue();
				if(val < 0 || val > 255)
					return false;
				else
					return true;
			}
			catch(NumberFormatException e) {
				return false;
			}
		}
	}
	
  private void resetDefaultColors() {
    field1.setBackground(defaultColor);
    field2.setBackground(defaultColor);
    field3.setBackground(defaultColor);
    field4.setBackground(defaultColor);        
  }
	public IPFields(String ipAddress) {
		this();
		setAddress(ipAddress);
	}
	
	public IPFields() {	    
		field1.setColumns(4);
		field2.setColumns(4);
		field3.setColumns(4);
		field4.setColumns(4);
		
		field1.addKeyListener(this);
		field2.addKeyListener(this);
		field3.addKeyListener(this);
		field4.addKeyListener(this);
		
		field1.setInputVerifier(new IPFieldVerifier());
		field2.setInputVerifier(new IPFieldVerifier());
		field3.setInputVerifier(new IPFieldVerifier());
		field4.setInputVerifier(new IPFieldVerifier());
		
		field1.addFocusListener(this);
		field2.addFocusListener(this);
		field3.addFocusListener(this);
		field4.addFocusListener(this);

		add(field1);
		add(new JLabel("."));
		add(field2);
		add(new JLabel("."));
		add(field3);
		add(new JLabel("."));
		add(field4);
		
		// The grid is built over the seven components already added, so this must follow the adds.
		setLayout(new SpringLayout());
		SpringUtilities.makeCompactGrid(this, 1, 7, 10, 10, 5, 3);
	}
	
	public void setEnabled(boolean flag) {
		Component[] list = getComponents();
		for(int i = 0; i < list.length; i++) {
			Component comp = list[i];
			comp.setEnabled(flag);
			if(comp instanceof JTextField)
				comp.setBackground(flag ? Color.white : Color.lightGray);
		}
	}
	/**
	 * Null clears every field. Otherwise the string is split on dots and the first four tokens
	 * fill the fields; with fewer than four, nextToken throws NoSuchElementException.
	 */
	public void setAddress(String ip) {
	  if(ip == null) {
	    clear();
	    return;
	  }
		StringTokenizer st = new StringTokenizer(ip, ".");
		field1.setText(st.nextToken());
		field2.setText(st.nextToken());
		field3.setText(st.nextToken());
		field4.setText(st.nextToken());
		resetDefaultColors();	
	}
	
	public void clear() {
	  field1.setText("");
    field2.setText("");
    field3.setText("");
    field4.setText("");
    resetDefaultColors();
	}
	/**
	 * Blank fields count as 0, so fields 10, blank, 0 and 1 give 10.0.0.1. Non-numeric text makes
	 * parseInt throw NumberFormatException.
	 */
	public String getAddress() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getSegmentValue(field1));  
		buffer.append(".");
		buffer.append(getSegmentValue(field2));
		buffer.append(".");
		buffer.append(getSegmentValue(field3));
		buffer.append(".");
		buffer.append(getSegmentValue(field4));
		return buffer.toString();
	}
	
	private int getSegmentValue(JTextField field) {
	    if(field.getText().length() == 0)
	        return 0;
	    else
	        return Integer.parseInt(field.getText());
	}
	public void keyTyped(KeyEvent e) {
		//Ignore Key Presses
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Runs after each key, so the text already includes the typed character. Typing 19 then a dot
	 * strips the dot and leaves 19; since 19 is in range, focus moves to the next field. Typing
	 * 300 instead turns the field pink and selects it, so the next key replaces it.
	 */
	public void keyReleased(KeyEvent e) {
		JTextField source = (JTextField) e.getSource();
		String text = source.getText();
		
		boolean goToNextField = false;		
						
		if(text.equals("")) {
		    source.setBackground(defaultColor);			
			return;
		}
		
		if(e.getKeyChar() == '.') {
			System.out.println("Text=" + text);
			text = source.getText().replaceAll("\\.", "");						
			source.setText(text);
		    source.setBackground(defaultColor);
		    goToNextField = true;
		}
									
		try {
			int val = Integer.valueOf(text).intValue();
			if(val < 0 || val > 255) {
				source.setBackground(Color.PINK);
				source.selectAll();
			}		
			else {
			    source.setBackground(defaultColor);			    
			    if(goToNextField) {
			        source.transferFocus();
			    }
			    
			}
		}
		catch(NumberFormatException nfe) {
			source.setBackground(Color.PINK);
			source.selectAll();
		}
	}
	
	
	
	

	public void focusGained(FocusEvent e) {
		JTextField source = (JTextField) e.getSource();
		source.selectAll();
	}

	public void focusLost(FocusEvent e) {
		
	}
}
