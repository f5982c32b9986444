/*
 * Displays one row at a time from a table where column 0 is the actual value and column 1 the
 * display text, with currentItem indexing the shown row. Rows are picked by index, value, or whole
 * or partial text, or by cycling with Enter, which also notifies every listener.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.tech.util.StringUtils;

import java.util.Vector;

import org.apache.log4j.Logger;

public class SwTextField extends SwField {

	   
	/**
	 * With an empty table, showing row 0 is only logged as an error, and later reads of the
	 * current row throw.
	 */
	private String[][] selection;
	private int currentItem;
	private Vector listeners = new Vector();

	/**
	 * Constructor for SwTextField
	 */
	public SwTextField(String[][] values) {

		this(values, 0.0F);
		
		
	}
	
	
	public void addTextFieldListener(TextFieldListener il) { 
          
	   listeners.add(il); 
	   
	}
	/**
	 * Constructor for SwTextField
	 */
	public SwTextField(String[][] values, float horizontalAlignment) {

		super();
		selection = values;

		// take first item
		setTextByIndex(0);
		currentItem = 0;
		
	}
	
	public void setValues(String[][] values) {
		selection = values;
		setTextByIndex(0);
		currentItem = 0;
 
	}
	public String getDisplayText() {
		return selection[currentItem][1];
	}
	public int getSelectedIndex() {
		return currentItem;
	}
	public boolean isSpecific() { 
		if(!getActualValue().equals(EmbedConstants.getANY())) {
			return true;
		}
		return false;
	}
	public String getActualValue() {
		return selection[currentItem][0];
	}
	
	public int getActualIntValue() {
		return Integer.parseInt(getActualValue());
		
	}

	public void setTextByIndex(int which) {
		// Only indexes at or past the end are rejected and logged, leaving the current row
		// unchanged, so callers must pass a non-negative index.
		if (which < selection.length) {
			currentItem = which;
			String text = selection[currentItem][1];
			if (padSize != -1)
				text = StringUtils.pad(text,padSize); 
			
			super.setText(text);
		} else {
			logger.error("Invalid index (out of range). " + which);
		}
	}

	/**
	 * Every row is scanned without stopping, so when several rows share the value the last one is
	 * shown.
	 */
	public void setTextByValue(String value) {
		for (int i = 0; i < selection.length; i++) {

			if (selection[i][0].equals(value)) {
				setTextByIndex(i);
			}
		}
	}

	public void setTextByValue(int value) {
		setTextByValue(String.valueOf(value));
	}

	public void setTextByText(String v) {
		for (int i = 0; i < selection.length; i++) {

			if (selection[i][1].equals(v)) {
				setTextByIndex(i);
			}
		}
	}
	/**
	 * Any row whose display text contains v matches, and the last match wins; e.g. typing "1" over
	 * texts "1", "10", "21" shows "21".
	 */
	public void setTextByLikeText(String v) {
		for (int i = 0; i < selection.length; i++) {

			if (selection[i][1].indexOf(v) > -1) {
				setTextByIndex(i);
			}
		}
	}

	public void handleEnterKeyPressed() {
		// Wraps to row 0 after the last row; e.g. with 3 rows, index 2 moves to 0.
		currentItem++;
		if (currentItem >= selection.length)
			currentItem = 0;
		String text = selection[currentItem][1];
		if (padSize != -1)
			text = StringUtils.pad(text,padSize); 
		super.setText(text);

		for (int i = 0; i < listeners.size(); i++) {
			TextFieldListener il = (TextFieldListener) listeners.get(i);
			TextFieldEvent e = new TextFieldEvent(this, selection[currentItem][0], selection[currentItem][1]);
			il.handleFieldChange(e);
		}
	}


	private char digits[] = new char[2];

	private int numberKeySize = -1;

	private int currentDigit = 0;
	
	private int padSize = -1;

	/**
	 * Size 1 searches the single key; sizes 2 and 3 fill a rolling digit buffer and search all of
	 * it, so with size 2 the keys 1, 2, 3 search "12" then "32".
	 */
	public void handleNumberKeyPressed(char key) {
		if (numberKeySize == 1)
			setTextByLikeText(String.valueOf(key));
		else if (numberKeySize == 2) {
			if (currentDigit == 2)
				currentDigit = 0;
			digits[currentDigit++] = key;
			setTextByLikeText(String.valueOf(digits));

		}
		if (numberKeySize == 3) {
			if (currentDigit == 3)
				currentDigit = 0;
			digits[currentDigit++] = key;
			setTextByLikeText(String.valueOf(digits));

		}
	}
	public void setNumberKeySize(int s) {

		numberKeySize = s;
		digits = new char[numberKeySize];

	}

	public void setPadSize(int characters) {
		this.padSize = characters;
		
	}
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common");

}
