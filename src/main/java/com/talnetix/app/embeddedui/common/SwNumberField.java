package com.talnetix.app.embeddedui.common;

/**
 * A number field: the digit keys type a number of at most the given number of
 * digits (the first digit is dropped when one more is typed), the Enter key
 * steps to the next value of the list of values.
 */
public class SwNumberField extends SwField {

	private String[] values;
	private int length;

	public SwNumberField(String[] values, int length) {
		super();
		this.values = values;
		this.length = length;
		if (values.length > 0)
			setText(values[0]);
	}

	public void handleNumberKeyPressed(char c) {
		String str = getText() + String.valueOf(c);

		if (str.length() >= length + 1) // just accept n digits
			str = str.substring(str.length() - length);

		setText(str);
	}

	/**
	 * Steps to the value of the list that follows the current one, from the
	 * last value back to the first.
	 */
	public void handleEnterKeyPressed() {
		if (values.length == 0)
			return;

		int next = 0;
		int current = indexOf(getText());
		if (current != -1 && current + 1 < values.length)
			next = current + 1;
		setText(values[next]);
	}

	public int getIntValue() {
		return Integer.parseInt(getText().trim());
	}

	public int getNumber() {
		return getIntValue();
	}

	/**
	 * Shows the value of the list that has this number, else the number.
	 */
	public void setIntValue(int value) {
		int index = indexOf(String.valueOf(value));
		if (index != -1)
			setText(values[index]);
		else
			setText(String.valueOf(value));
	}

	private int indexOf(String text) {
		int number;
		try {
			number = Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
		for (int i = 0; i < values.length; i++) {
			try {
				if (Integer.parseInt(values[i].trim()) == number)
					return i;
			} catch (NumberFormatException e) {
			}
		}
		return -1;
	}
}
