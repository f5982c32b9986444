package com.talnetix.app.remoteui.common.util;

import javax.swing.JFrame;

/**
 * 
 * Some components use the application frame as their parent in order to put up their modal
 * dialogs. This class serves up the current application frame for those components.
 */
public class BaseFrame {

    /**
     * Stays null until setFrame is called, so callers asking for a dialog owner may get null.
     */
    private static JFrame frame;

    public BaseFrame() {
    }

    public static JFrame getFrame() {
        return frame;
    }

    public static void setFrame(JFrame aFrame) {
    	frame = aFrame;
    }
}
