package com.talnetix.app.embeddedui.common.event;

import java.util.EventListener;

/**
 * Receives the selection changes of a SwTextField.
 */
public interface TextFieldListener extends EventListener
{
	public void handleFieldChange(TextFieldEvent e);
}
