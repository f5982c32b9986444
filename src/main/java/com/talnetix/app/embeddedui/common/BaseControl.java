/*
 * Base for controllers that keep the TRLanEmbeddedControl passed in at construction and each
 * handle TRKeyEvent key presses themselves.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.TRLanEmbeddedControl;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;

public abstract class BaseControl 
{
	protected TRLanEmbeddedControl appControl;
	
	public BaseControl(TRLanEmbeddedControl control)
	{
		appControl = control;
	}
	
	public abstract void handleTRKeyPress(TRKeyEvent evt);
		
}
