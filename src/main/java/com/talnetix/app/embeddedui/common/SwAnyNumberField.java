package com.talnetix.app.embeddedui.common;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * A field for any number of at most the given number of digits: the digit
 * keys type it (the first digit is dropped when one more is typed), the Space
 * key clears it. Set to clear on the first key stroke, the first digit typed
 * after the field gains the focus replaces the number.
 */
public class SwAnyNumberField extends SwField {

	private int length;
	private boolean firstKeyStroke = false;
	private boolean clearOnFirstkeyStroke = false;

	public SwAnyNumberField(int aLength) {
		super();
		length = aLength;

		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				firstKeyStroke = true;
			}
			public void focusLost(FocusEvent e) {}
		});
	}

	public void handleNumberKeyPressed(char c) {
		String str = getText();
		if (clearOnFirstkeyStroke && firstKeyStroke)
			str = "";
		firstKeyStroke = false;

		str = str + String.valueOf(c);

		if (str.length() >= length + 1) // just accept n digits
			str = str.substring(1);

		setText(str);
	}

	public void handleSpaceKeyPressed() {
		setText("");
	}

	public int getNumber() {
		return Integer.parseInt(getText());
	}

	public void setClearOnFirstkeyStroke(boolean b) {
		clearOnFirstkeyStroke = b;
	}
}
