package com.talnetix.app.remoteui.common;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A toolbar style toggle button with an icon.
 */
public class TalnetixToggleButton extends JToggleButton {

    public TalnetixToggleButton(Icon icon) {
        super(icon);
        setFocusPainted(false);
    }
}
