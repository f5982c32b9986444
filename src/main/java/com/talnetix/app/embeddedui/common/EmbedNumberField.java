package com.talnetix.app.embeddedui.common;

/**
 * The AWT counterpart of SwNumberField: the digit keys type a number of at
 * most the given number of digits, the Enter key steps to the next value of
 * the list of values.
 */
public class EmbedNumberField extends EmbedField
{
	private String[] values;
	private int length;

	public EmbedNumberField(String[] values, int length)
	{
		super();
		this.values = values;
		this.length = length;
		if (values.length > 0)
			setText(values[0]);
	}

	public void handleNumberKeyPressed(char c)
	{
		String str = getText() + String.valueOf(c);

		if (str.length() >= length + 1) // just accept n digits
			str = str.substring(str.length() - length);

		setText(str);
	}

	/**
	 * Steps to the value of the list that follows the current one, from the
	 * last value back to the first.
	 */
	public void handleEnterKeyPressed()
	{
		if (values.length == 0)
			return;

		int next = 0;
		try
		{
			int number = Integer.parseInt(getText().trim());
			for (int i = 0; i < values.length - 1; i++)
			{
				if (Integer.parseInt(values[i]) == number)
				{
					next = i + 1;
					break;
				}
			}
		}
		catch (NumberFormatException e)
		{
		}
		setText(values[next]);
	}
}
