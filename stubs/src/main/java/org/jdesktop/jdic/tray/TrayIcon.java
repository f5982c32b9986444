/*
 * Replacement for org.jdesktop.jdic.tray.TrayIcon of JDIC (JDesktop Integration Components),
 * which no package registry serves: an icon with a tooltip caption, a Swing popup menu and
 * action listeners, shown by SystemTray through a java.awt.TrayIcon made when it is first added
 * (java.awt.TrayIcon cannot be made where the desktop has no tray).
 */
package org.jdesktop.jdic.tray;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class TrayIcon {

    private Icon icon;
    private String caption;
    private JPopupMenu popup;
    private boolean autoSize;
    private List listeners = new ArrayList();

    /** The icon shown in the desktop's tray, made by awtIcon(). */
    java.awt.TrayIcon awtIcon;

    public TrayIcon(Icon icon, String caption, JPopupMenu popup) {
	this.icon = icon;
	this.caption = caption;
	this.popup = popup;
    }

    /** Whether the icon is scaled to the size of the tray. */
    public void setIconAutoSize(boolean autoSize) {
	this.autoSize = autoSize;
	if (awtIcon != null) {
	    awtIcon.setImageAutoSize(autoSize);
	}
    }

    public void addActionListener(ActionListener listener) {
	listeners.add(listener);
	if (awtIcon != null) {
	    awtIcon.addActionListener(listener);
	}
    }

    java.awt.TrayIcon awtIcon() {
	if (awtIcon == null) {
	    awtIcon = new java.awt.TrayIcon(image(), caption);
	    awtIcon.setImageAutoSize(autoSize);
	    for (int i = 0; i < listeners.size(); i++) {
		awtIcon.addActionListener((ActionListener) listeners.get(i));
	    }
	    awtIcon.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
		    showPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
		    showPopup(e);
		}
	    });
	}
	return awtIcon;
    }

    private void showPopup(MouseEvent e) {
	if (popup != null && e.isPopupTrigger()) {
	    // tray icon mouse events carry screen coordinates
	    popup.setLocation(e.getX(), e.getY());
	    popup.setInvoker(popup);
	    popup.setVisible(true);
	}
    }

    private Image image() {
	if (icon instanceof ImageIcon) {
	    return ((ImageIcon) icon).getImage();
	}
	BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
		BufferedImage.TYPE_INT_ARGB);
	Graphics g = img.getGraphics();
	icon.paintIcon(null, g, 0, 0);
	g.dispose();
	return img;
    }
}
