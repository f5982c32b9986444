package com.talnetix.app.remoteui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * The logo, shown in the middle of the screen while the application starts.
 */
public class SplashWindow extends JWindow {

    public SplashWindow(Icon image, Frame owner) {
        super(owner);
        getContentPane().add(new JLabel(image));
        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        setVisible(true);
    }
}
