/*
 * Replacement for org.jdesktop.jdic.tray.SystemTray of JDIC (JDesktop Integration Components),
 * which no package registry serves: hands on to java.awt.SystemTray. Where the desktop has no
 * system tray (java.awt.SystemTray.isSupported() is false, e.g. under Xvfb or headless), the
 * default tray still exists and its icons are simply not shown, so the program's windows open
 * as usual.
 */
package org.jdesktop.jdic.tray;

import java.awt.AWTException;

public class SystemTray {

    private static SystemTray defaultTray;

    /** The desktop's tray, null where there is none. */
    private java.awt.SystemTray tray;

    private SystemTray(java.awt.SystemTray tray) {
	this.tray = tray;
    }

    public static synchronized SystemTray getDefaultSystemTray() {
	if (defaultTray == null) {
	    defaultTray = new SystemTray(java.awt.SystemTray.isSupported()
		    ? java.awt.SystemTray.getSystemTray() : null);
	}
	return defaultTray;
    }

    /** Shows icon in the tray. */
    public void addTrayIcon(TrayIcon icon) {
	if (tray == null) {
	    return;
	}
	try {
	    tray.add(icon.awtIcon());
	} catch (AWTException e) {
	    e.printStackTrace();
	}
    }

    /** Takes icon out of the tray. */
    public void removeTrayIcon(TrayIcon icon) {
	if (tray != null && icon != null && icon.awtIcon != null) {
	    tray.remove(icon.awtIcon);
	}
    }
}
