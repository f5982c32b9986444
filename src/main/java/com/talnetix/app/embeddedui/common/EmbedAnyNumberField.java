/*
 * Text field that keeps only the last length characters typed, clears itself on space, and reads
 * its text back as an int.
 */
package com.talnetix.app.embeddedui.common;

public class EmbedAnyNumberField extends EmbedField
{
	private int length;

	public EmbedAnyNumberField(int aLength)
	{
		super();
		length = aLength;
	}

	public void handleNumberKeyPressed(char c)
	{
		String str = getText();
		str = str + String.valueOf(c);

		// Drops the oldest character once the text grows past length; with length 3, "123" plus
		// '4' gives "234".
		if ((str.length()) >= length+1) // just accept n length
			str = str.substring(1);

		super.setText(str);
	}

	public void handleSpaceKeyPressed()
	{
		setText("");
	}

	public int getNumber()
	{
		return Integer.parseInt(super.getText());
	}
}
