package com.talnetix.app.embeddedui.common.event;

import java.util.EventObject;

/**
 * Sent when the selection of a SwTextField changes: the value and the
 * displayed text of the new selection.
 */
public class TextFieldEvent extends EventObject
{
	private String value;
	private String text;

	public TextFieldEvent(Object source, String value, String text)
	{
		super(source);
		this.value = value;
		this.text = text;
	}

	public String getValue()
	{
		return value;
	}

	public String getText()
	{
		return text;
	}
}
