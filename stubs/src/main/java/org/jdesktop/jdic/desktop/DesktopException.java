/*
 * Replacement for org.jdesktop.jdic.desktop.DesktopException of JDIC (JDesktop Integration
 * Components), which no package registry serves: the error of a failed Desktop call.
 */
package org.jdesktop.jdic.desktop;

public class DesktopException extends Exception {

    public DesktopException(String msg) {
	super(msg);
    }
}
