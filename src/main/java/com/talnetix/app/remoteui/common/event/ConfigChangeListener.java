package com.talnetix.app.remoteui.common.event;

/**
 * 
 * Listens for changes to config.
 */
public interface ConfigChangeListener {
    
    /**
     * Callback used by listeners to accept changes to the passed in config.
     * 
     * @param cce the change event
     */
    public void configChanged(ConfigChangeEvent cce);
}
