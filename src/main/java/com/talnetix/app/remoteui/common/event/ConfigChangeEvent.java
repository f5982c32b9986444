package com.talnetix.app.remoteui.common.event;

import java.util.EventObject;

/**
 * The ConfigChangeEvent is fired when the passed-in Config changes radically
 * (profile changes, reloads configuration, etc.). Use this as a hook if you need to 
 * change radical changes to a config.
 * 
 */

public class ConfigChangeEvent extends EventObject {

	/**
	 * EventObject throws IllegalArgumentException when the source is null.
	 */
	public ConfigChangeEvent(Object source) {
		super(source);
	}
}
